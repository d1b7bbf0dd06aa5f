/*
 * Holds one app's ad settings: integer type codes for the banner, interstitial and native slots,
 * string keys and placement ids, and two MAG_ADS records that each carry an id, an image source
 * and a link. A settings object can come from nullObject's empty defaults, from a map of strings,
 * from a list of strings plus a map, or from a server fetch keyed by apps_id and content_id.
 * SaveToPreferences and GetFromPreferences copy the fields to and from the private "appsajaads"
 * preferences file. asArrayList flattens the fields into a string list in a fixed order.
 * MAG_ADS(int) reads the enclosing object's context, so context must be assigned before that
 * constructor runs with a nonzero id.
 */
package tv.galvivex.nigeria.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.galvivex.nigeria.server.Methods;
import tv.galvivex.nigeria.server.ServerData;

public class GalvivexAds {

    /**
     * Only the network constructor and GetFromPreferences assign these two ids; every other
     * construction path leaves them at 0.
     */
    public int apps_id;
    public int content_id;
    /**
     * Assigned only by the network constructor. MAG_ADS(int) hands it to ServerData through the
     * enclosing instance.
     */
    public Context context;

    /**
     * Slot type codes. 0 is nullObject's value, and in the list constructor a 0 in the map keeps
     * the slot at 0 without reading the list.
     */
    public int banner_type;
    public int interstitial_type;
    public int native_type;

    public String admob_banner;
    public String admob_interstitial;
    public String admob_native;
    public String supersonic_key;
    public String facebook_app_id;
    public String facebook_banner_placement;
    public String facebook_interstitial_placement;
    public String facebook_native_placement;
    public String mobilecore_id;

    /**
     * Both references stay null until a constructor or nullObject assigns them, and
     * SaveToPreferences and asArrayList dereference them.
     */
    public MAG_ADS mag_ads_banner;
    public MAG_ADS mag_ads_interstitial;

    /**
     * Resets every ad field to 0 or an empty string and both MAG_ADS records to id 0. MAG_ADS(0)
     * makes no server call, so this works without a context; context, apps_id and content_id are
     * left untouched.
     */
    void nullObject(){
        this.banner_type = 0;
        this.interstitial_type = 0;
        this.native_type = 0;

        this.admob_banner = "";
        this.admob_interstitial = "";
        this.admob_native = "";
        this.supersonic_key = "";
        this.mag_ads_banner = new MAG_ADS(0);
        this.mag_ads_interstitial = new MAG_ADS(0);

        this.facebook_app_id = "";
        this.facebook_banner_placement = "";
        this.facebook_interstitial_placement = "";
        this.facebook_native_placement = "";
        this.mobilecore_id = "";
    }

    public GalvivexAds(){
        nullObject();
    }

    /**
     * Expects every value to be a String, so a non-String value throws ClassCastException. A
     * missing or non-numeric type or mag id value makes Integer.valueOf throw
     * NumberFormatException, and nothing here catches it.
     */
    public GalvivexAds(Map<String, Object> data){

        this.banner_type = Integer.valueOf((String)data.get("banner_type"));
        this.interstitial_type = Integer.valueOf((String)data.get("interstitial_type"));

        this.admob_banner = (String)data.get("admob_banner");
        this.admob_interstitial = (String)data.get("admob_interstitial");
        this.supersonic_key = (String)data.get("supersonic_key");

        // The no-arg MAG_ADS avoids a server call, so the name and description of both records
        // stay null.
        this.mag_ads_banner = new MAG_ADS();
        this.mag_ads_banner.mag_ads_id = Integer.valueOf((String)data.get("mag_ads_banner"));
        this.mag_ads_banner.mag_ads_image_src = (String)data.get("mag_ads_banner_src");
        this.mag_ads_banner.mag_ads_link = (String)data.get("mag_ads_banner_link");

        this.mag_ads_interstitial = new MAG_ADS();
        this.mag_ads_interstitial.mag_ads_id = Integer.valueOf((String)data.get("mag_ads_interstitial"));
        this.mag_ads_interstitial.mag_ads_image_src = (String)data.get("mag_ads_interstitial_src");
        this.mag_ads_interstitial.mag_ads_link = (String)data.get("mag_ads_interstitial_link");

        this.facebook_app_id = (String)data.get("facebook_app_id");
        this.facebook_banner_placement= (String)data.get("facebook_banner_placement");
        this.facebook_interstitial_placement = (String)data.get("facebook_interstitial_placement");
        this.mobilecore_id = (String)data.get("mobilecore_id");

        this.native_type = Integer.valueOf((String)data.get("native_type"));
        this.admob_native = (String)data.get("admob_native");
        this.facebook_native_placement = (String)data.get("facebook_native_placement");
    }

    /**
     * Takes each slot type from the list only when that slot's map type is nonzero; positions 0, 1
     * and 2 hold banner, interstitial and native. For example, map banner_type "0" gives 0
     * whatever ads.get(0) holds, while "3" with ads.get(0) = "1" gives 1. A nonzero map type needs
     * the list to reach that position, or get throws IndexOutOfBoundsException.
     */
    public GalvivexAds(ArrayList<String> ads, Map<String, Object> data) {

        if(Integer.valueOf((String)data.get("banner_type")) == 0) {
            this.banner_type = 0;
        } else {
            String banner = ads.get(0);
            this.banner_type = Integer.valueOf(banner);
        }

        if(Integer.valueOf((String)data.get("interstitial_type")) == 0) {
            this.interstitial_type = 0;
        } else {
            String interstitial = ads.get(1);
            this.interstitial_type = Integer.valueOf(interstitial);
        }
        if(Integer.valueOf((String)data.get("native_type")) == 0) {
            this.native_type = 0;
        } else {
            String native_type = ads.get(2);
            this.native_type = Integer.valueOf(native_type);
        }

        // The remaining fields are copied from the map exactly as in the map-only constructor,
        // with the same exceptions on bad values.
        this.admob_banner = (String)data.get("admob_banner");
        this.admob_interstitial = (String)data.get("admob_interstitial");
        this.supersonic_key = (String)data.get("supersonic_key");

        this.mag_ads_banner = new MAG_ADS();
        this.mag_ads_banner.mag_ads_id = Integer.valueOf((String)data.get("mag_ads_banner"));
        this.mag_ads_banner.mag_ads_image_src = (String)data.get("mag_ads_banner_src");
        this.mag_ads_banner.mag_ads_link = (String)data.get("mag_ads_banner_link");

        this.mag_ads_interstitial = new MAG_ADS();
        this.mag_ads_interstitial.mag_ads_id = Integer.valueOf((String)data.get("mag_ads_interstitial"));
        this.mag_ads_interstitial.mag_ads_image_src = (String)data.get("mag_ads_interstitial_src");
        this.mag_ads_interstitial.mag_ads_link = (String)data.get("mag_ads_interstitial_link");

        this.facebook_app_id = (String)data.get("facebook_app_id");
        this.facebook_banner_placement = (String)data.get("facebook_banner_placement");
        this.facebook_interstitial_placement = (String)data.get("facebook_interstitial_placement");
        this.mobilecore_id = (String)data.get("mobilecore_id");

        this.admob_native = (String)data.get("admob_native");
        this.facebook_native_placement = (String)data.get("facebook_native_placement");
    }

    /**
     * Fills the fields from the first record of the server's apps_ads response for this app and
     * content.
     */
    public GalvivexAds(Context context, int apps_id, int content_id){
        try {
            // Context is stored first because the MAG_ADS(int) calls below read it through this
            // enclosing instance.
            this.context = context;
            this.content_id = content_id;
            this.apps_id = apps_id;

            ServerData serverData = new ServerData(this.context);

            // For example, apps_id 5 and content_id 9 append
            // "?kind=apps_ads&apps_id=5&content_id=9" to server_get.
            String link = serverData.server_get+"?kind=apps_ads&apps_id="+apps_id+"&content_id="+content_id;

            String data_ads = Methods.getJSONFromUrl(link);
            JSONObject apps_ads = new JSONObject(data_ads);

            // json_code "0" is only logged. The fields then keep Java defaults (0 and null,
            // including both MAG_ADS references), not nullObject's empty values.
            if (apps_ads.getString("json_code").equals("0")) {
                Log.e("ERROR_ON_LOAD_DATA", apps_ads.getString("error_message"));
            } else {
                String data = apps_ads.getString("data");
                // The literal "no data" payload gives the same empty settings as nullObject.
                if(data.equals("no data")){
                    nullObject();
                } else {
                    JSONArray dataCollection = new JSONArray(data);
                    // Only element 0 of the array is read, and any further records are ignored.
                    JSONObject appsajaads = new JSONObject(dataCollection.getString(0));

                    this.banner_type = appsajaads.getInt("banner_type");
                    this.interstitial_type = appsajaads.getInt("interstitial_type");
                    this.native_type = appsajaads.getInt("native_type");

                    this.admob_banner = appsajaads.getString("admob_banner");
                    this.admob_interstitial = appsajaads.getString("admob_interstitial");
                    this.admob_native = appsajaads.getString("admob_native");
                    this.supersonic_key = appsajaads.getString("supersonic_key");

                    // Each nonzero id triggers a second mag_ads_info request from inside
                    // MAG_ADS(int).
                    this.mag_ads_banner = new MAG_ADS(appsajaads.getInt("mag_ads_banner"));
                    this.mag_ads_interstitial = new MAG_ADS(appsajaads.getInt("mag_ads_interstitial"));

                    this.facebook_app_id = appsajaads.getString("facebook_app_id");
                    this.facebook_banner_placement = appsajaads.getString("facebook_banner_placement");
                    this.facebook_interstitial_placement = appsajaads.getString("facebook_interstitial_placement");
                    this.facebook_native_placement = appsajaads.getString("facebook_native_placement");
                    this.mobilecore_id = appsajaads.getString("mobilecore_id");
                }
            }
        } catch (Exception ex){
            // Any exception from the network, the JSON parsing or a missing key overwrites
            // whatever was partly filled with nullObject's defaults.
            nullObject();
        }
    }

    /**
     * Writes each field under a fixed key. The mag ids go under mag_ads_banner_id and
     * mag_ads_interstitial_id, and MAG_ADS name and description are not stored. Both MAG_ADS
     * references must be non-null, or reading their fields throws NullPointerException.
     */
    public static void SaveToPreferences(Context context, GalvivexAds ads){
        SharedPreferences sp = context.getSharedPreferences("appsajaads", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("apps_id", ads.apps_id);
        editor.putInt("content_id", ads.content_id);

        editor.putInt("banner_type", ads.banner_type);
        editor.putInt("interstitial_type", ads.interstitial_type);
        editor.putInt("native_type", ads.native_type);

        editor.putString("admob_banner", ads.admob_banner);
        editor.putString("admob_interstitial", ads.admob_interstitial);
        editor.putString("admob_native", ads.admob_native);
        editor.putString("supersonic_key", ads.supersonic_key);
        editor.putString("facebook_app_id", ads.facebook_app_id);
        editor.putString("facebook_banner_placement", ads.facebook_banner_placement);
        editor.putString("facebook_interstitial_placement", ads.facebook_interstitial_placement);
        editor.putString("facebook_native_placement", ads.facebook_native_placement);

        editor.putString("mobilecore_id", ads.mobilecore_id);

        editor.putInt("mag_ads_banner_id", ads.mag_ads_banner.mag_ads_id);
        editor.putString("mag_ads_banner_src", ads.mag_ads_banner.mag_ads_image_src);
        editor.putString("mag_ads_banner_link", ads.mag_ads_banner.mag_ads_link);

        editor.putInt("mag_ads_interstitial_id", ads.mag_ads_interstitial.mag_ads_id);
        editor.putString("mag_ads_interstitial_src", ads.mag_ads_interstitial.mag_ads_image_src);
        editor.putString("mag_ads_interstitial_link", ads.mag_ads_interstitial.mag_ads_link);

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a GetFromPreferences call right after already sees these values.
        editor.apply();
    }

    /**
     * Rebuilds an object with no context and no server calls. Missing ints become -1 and missing
     * strings become null; the method returns null when no apps_id is stored.
     */
    public static GalvivexAds GetFromPreferences(Context context){
        GalvivexAds ads = null;
        SharedPreferences sp = context.getSharedPreferences("appsajaads", Context.MODE_PRIVATE);

        int apps_id = sp.getInt("apps_id", -1);
        // -1 marks absence, so an object saved with apps_id -1 also reads back as null.
        if(apps_id == -1){
            ads = null;
        } else {
            ads = new GalvivexAds();
            ads.apps_id = apps_id;
            ads.content_id = sp.getInt("content_id", -1);

            ads.banner_type= sp.getInt("banner_type", -1);
            ads.interstitial_type= sp.getInt("interstitial_type", -1);
            ads.native_type= sp.getInt("native_type", -1);

            ads.admob_banner= sp.getString("admob_banner", null);
            ads.admob_interstitial = sp.getString("admob_interstitial", null);
            ads.admob_native = sp.getString("admob_native", null);
            ads.supersonic_key = sp.getString("supersonic_key", null);
            ads.facebook_app_id = sp.getString("facebook_app_id", null);
            ads.facebook_banner_placement = sp.getString("facebook_banner_placement", null);
            ads.facebook_interstitial_placement = sp.getString("facebook_interstitial_placement", null);
            ads.facebook_native_placement = sp.getString("facebook_native_placement", null);

            ads.mobilecore_id = sp.getString("mobilecore_id", null);

            // MAG_ADS is an inner class and needs an enclosing instance. The no-arg MAG_ADS never
            // uses that instance's context.
            ads.mag_ads_banner = ads.new MAG_ADS();
            ads.mag_ads_banner.mag_ads_id = sp.getInt("mag_ads_banner_id", -1);
            ads.mag_ads_banner.mag_ads_image_src = sp.getString("mag_ads_banner_src", null);
            ads.mag_ads_banner.mag_ads_link = sp.getString("mag_ads_banner_link", null);

            ads.mag_ads_interstitial = ads.new MAG_ADS();
            ads.mag_ads_interstitial.mag_ads_id = sp.getInt("mag_ads_interstitial_id", -1);
            ads.mag_ads_interstitial.mag_ads_image_src = sp.getString("mag_ads_interstitial_src", null);
            ads.mag_ads_interstitial.mag_ads_link = sp.getString("mag_ads_interstitial_link", null);
        }
        return ads;
    }

    /**
     * Order: banner_type, interstitial_type, admob_banner, admob_interstitial, supersonic_key,
     * then banner id, src and link, then the same three for interstitial, then facebook_app_id,
     * both facebook placements, mobilecore_id, native_type, admob_native and
     * facebook_native_placement. That makes 18 entries, with native_type at index 15. Null strings
     * are added as null, and the ints pass through String.valueOf.
     */
    public ArrayList<String> asArrayList(){
        ArrayList<String> result = new ArrayList<String>();
            result.add(String.valueOf(banner_type));
            result.add(String.valueOf(interstitial_type));
            result.add(admob_banner);
            result.add(admob_interstitial);
            result.add(supersonic_key);
            result.add(String.valueOf(mag_ads_banner.mag_ads_id));
            result.add(mag_ads_banner.mag_ads_image_src);
            result.add(mag_ads_banner.mag_ads_link);
            result.add(String.valueOf(mag_ads_interstitial.mag_ads_id));
            result.add(mag_ads_interstitial.mag_ads_image_src);
            result.add(mag_ads_interstitial.mag_ads_link);
            result.add(facebook_app_id);
            result.add(facebook_banner_placement);
            result.add(facebook_interstitial_placement);
            result.add(mobilecore_id);
            result.add(String.valueOf(native_type));
            result.add(admob_native);
            result.add(facebook_native_placement);
        return result;
    }

    /**
     * Inner class, so lookups in MAG_ADS(int) use the enclosing GalvivexAds's context.
     */
    public class MAG_ADS {

        /**
         * Filled either directly by callers or by MAG_ADS(int) from a mag_ads_info response.
         */
        public int mag_ads_id;
        public String mag_ads_description;
        public String mag_ads_image_src;
        public String mag_ads_link;
        public String mag_ads_name;

        /**
         * Leaves every field at Java defaults so callers can assign them directly, as the map and
         * preference readers do.
         */
        public MAG_ADS(){
        }

        /**
         * Id 0 gives empty strings with no request. Any other id requests the ad's name,
         * description, link and image with a mag_ads_info query, using the enclosing object's
         * context.
         */
        public MAG_ADS(int mag_ads_id){
            this.mag_ads_id = mag_ads_id;
            if(mag_ads_id == 0){
                this.mag_ads_name = "";
                this.mag_ads_description = "";
                this.mag_ads_link = "";
                this.mag_ads_image_src = "";
            } else {
                try {
                    ServerData serverData = new ServerData(context);
                    // For example, id 12 appends "?kind=mag_ads_info&mag_ads_id=12" to server_get.
                    String link = serverData.server_get + "?kind=mag_ads_info&mag_ads_id=" + mag_ads_id;

                    String data_ads = Methods.getJSONFromUrl(link);
                    JSONObject apps_ads = new JSONObject(data_ads);

                    // On json_code "0" the four strings stay null, unlike the empty strings set
                    // for "no data" or on an exception.
                    if (apps_ads.getString("json_code").equals("0")) {
                        Log.e("ERROR_ON_LOAD_DATA", apps_ads.getString("error_message"));
                    } else {
                        String data = apps_ads.getString("data");
                        if(data.equals("no data")){
                            this.mag_ads_name = "";
                            this.mag_ads_description = "";
                            this.mag_ads_link = "";
                            this.mag_ads_image_src = "";
                        } else {
                            // Here data is parsed as a single JSON object, not as the array used
                            // in the apps_ads response.
                            JSONObject appsajaads = new JSONObject(data);
                            this.mag_ads_name = appsajaads.getString("mag_ads_name");
                            this.mag_ads_description = appsajaads.getString("mag_ads_description");
                            this.mag_ads_link = appsajaads.getString("mag_ads_link");
                            // The response key is mag_ads_image, but the value is stored as
                            // mag_ads_image_src.
                            this.mag_ads_image_src = appsajaads.getString("mag_ads_image");
                        }
                    }

                } catch (Exception ex){
                    // Any failure leaves empty strings and prints the stack trace; mag_ads_id
                    // keeps the value that was passed in.
                    this.mag_ads_name = "";
                    this.mag_ads_description = "";
                    this.mag_ads_link = "";
                    this.mag_ads_image_src = "";
                    ex.printStackTrace();
                }
            }
        }
    }
}
