/*
 * Builds one row per menu map, showing its description and the first listed image, and packs the
 * map's fields into a param list and an ads list. Rows whose content_as is 2 also register both
 * lists in StaticData's shared lists. Tapping a row sends both lists as extras to MenuPage when
 * content_as is 1, and to ContentPage_ otherwise.
 */
package tv.galvivex.nigeria.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.galvivex.nigeria.R;
import tv.galvivex.nigeria.data.StaticData;
import tv.galvivex.nigeria.pages.ContentPage_;
import tv.galvivex.nigeria.pages.MenuPage;
import tv.galvivex.nigeria.server.ServerData;

public class ListAdapter extends BaseAdapter {


    List<Map<String, Object>> data_menu;

    Context context;

    private LayoutInflater inflater = null;
    /**
     * Receives each row's icon view, or null for rows without images, on every getView call, so
     * the same position can be added more than once.
     */
    ArrayList imagesOnActivity;


    public ListAdapter(Activity mainActivity, List<Map<String, Object>> data_menu,
                       ArrayList imagesOnActivity) {
        this.data_menu = data_menu;
        context = mainActivity;

        this.imagesOnActivity = imagesOnActivity;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return data_menu.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the row's map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        ImageView img;
        TextView tv;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder = new Holder();
        View rowView;

        // A fresh row is inflated on every call, and convertView is not used.
        rowView = inflater.inflate(R.layout.menu_left, null);


        holder.tv = (TextView) rowView.findViewById(R.id.txtContentDescription);
        holder.tv.setText((String) data_menu.get(position).get("content_description"));


        String images = (String) data_menu.get(position).get("images");


        // param is read by index: 0 content_id, 1 apps_id, 2 content_type, 3 content_as, 4
        // content_description, 5 content_headid, 6 content_order, 7 created_date, 8 the text From
        // Menu, 9 the integer 1, and 10 the image URL or no img.
        final ArrayList param = new ArrayList();
        final ArrayList ads_param = new ArrayList();
        param.add((String) data_menu.get(position).get("content_id"));
        param.add((String) data_menu.get(position).get("apps_id"));
        param.add((String) data_menu.get(position).get("content_type"));
        param.add((String) data_menu.get(position).get("content_as"));
        param.add((String) data_menu.get(position).get("content_description"));
        param.add((String) data_menu.get(position).get("content_headid"));
        param.add((String) data_menu.get(position).get("content_order"));
        param.add((String) data_menu.get(position).get("created_date"));
        param.add("From Menu");
        param.add(1);

        // ads_param holds the banner, interstitial and native values, in that order.
        ads_param.add((String) data_menu.get(position).get("banner"));
        ads_param.add((String) data_menu.get(position).get("interstitial"));
        ads_param.add((String) data_menu.get(position).get("native"));


        // The images value must be present, and the text no data marks a row without an image; in
        // that case holder.img stays null.
        if (!images.equals("no data")) {
            holder.img = (ImageView) rowView.findViewById(R.id.imgMenuIcon);
            String img_string;
            // Only the first comma-separated name is used: for a1.jpg,a2.jpg the URL is
            // image_original_folder followed by a1.jpg.
            String[] img_all = images.split(",");

            img_string = new ServerData(context).image_original_folder + img_all[0];
            param.add(img_string);

            // If loading fails, Glide shows the arrow drawable instead.
            Glide.with(context)
                    .load(img_string)
                    .error(R.drawable.arrow)
                    .into(holder.img);

        } else {
            param.add("no img");
        }


        imagesOnActivity.add(holder.img);


        // contains compares lists element by element, so a row built again on a later getView call
        // is not added twice. The ads list is added only together with param, which keeps both
        // StaticData lists index-aligned.
        if (((String) data_menu.get(position).get("content_as")).equals("2")) {
            if (!StaticData.content_list.contains(param)) {
                StaticData.content_list.add(param);
                StaticData.content_list_ads.add(ads_param);
            }
        }


        rowView.setOnClickListener(new ClickListener(param, ads_param) {
            public void onClick(View sender) {
                // These are the lists captured through the ClickListener constructor, and index 3
                // is content_as.
                ArrayList param = extra_variable;
                ArrayList ads_param = extra_variable_ads;
                if (String.valueOf(param.get(3)).equals("1")) {
                    Intent i = new Intent(context, MenuPage.class);
                    i.putStringArrayListExtra("param", param);
                    i.putStringArrayListExtra("ads_param", ads_param);
                    context.startActivity(i);
                } else {
                    Intent i = new Intent(context, ContentPage_.class);
                    i.putStringArrayListExtra("param", param);
                    i.putStringArrayListExtra("ads_param", ads_param);
                    context.startActivity(i);
                }
            }
        });
        return rowView;
    }
}
