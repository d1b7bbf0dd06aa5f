/*
 * Reads the app's settings from string resources on each construction. It builds the server
 * endpoint and image folder URLs by putting the apps_server base in front of each path resource.
 */
package tv.galvivex.nigeria.server;

import android.content.Context;

import tv.galvivex.nigeria.R;

public class ServerData {

    public String apps_id;
    public String apps_server;
    public String server_get;
    public String server_get_v2;
    public String server_update;
    public String server_insert;
    public String server_delete;
    public String image_original_folder;
    public String image_thumbnail_folder;
    public String image_ads;
    public String admob_unit_id;
    public String admob_unit_id_banner;

    public ServerData(Context context) {

        // The ad unit ids and apps_id are taken as they are; only the endpoint and folder values
        // get the base prefix.
        admob_unit_id = context.getString(R.string.admob_unit_id);
        admob_unit_id_banner = context.getString(R.string.admob_unit_id_banner);
        apps_id = context.getString(R.string.apps_id);
        apps_server = context.getString(R.string.apps_server);
        server_get = apps_server + context.getString(R.string.server_get);
        server_get_v2 = apps_server + context.getString(R.string.server_get_v2);
        server_update = apps_server + context.getString(R.string.server_update);
        server_insert = apps_server + context.getString(R.string.server_insert);
        server_delete = apps_server + context.getString(R.string.server_delete);
        // Plain concatenation with no separator added: a base of host/ and a folder of img/ gives
        // host/img/, to which ListAdapter appends a file name.
        image_original_folder = apps_server + context.getString(R.string.image_original_folder);
        image_thumbnail_folder = apps_server + context.getString(R.string.image_thumbnail_folder);
        image_ads = apps_server + context.getString(R.string.image_ads);
    }
}
