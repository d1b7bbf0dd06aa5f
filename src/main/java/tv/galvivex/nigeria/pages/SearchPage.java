/*
 * Shows search results for the "query" extra of the starting intent. GetData filters the cached
 * data JSON in StaticData.data_object on a background thread, keeping entries whose
 * content_description contains the query. Its onPostExecute then inflates one clickable row per
 * match into the container. A row's click opens MenuPage or ContentPage_ and passes that row's
 * fields as list extras. Every image view is recorded in imagesOnActivity so onDestroy can drop
 * the drawables, and the banner setup is read from StaticData.config_object.
 */
package tv.galvivex.nigeria.pages;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.jayway.jsonpath.Criteria;
import com.jayway.jsonpath.Filter;
import com.jayway.jsonpath.JsonPath;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import tv.galvivex.nigeria.R;
import tv.galvivex.nigeria.ads.GalvivexAds;
import tv.galvivex.nigeria.ads.ShowAds;
import tv.galvivex.nigeria.data.StaticData;
import tv.galvivex.nigeria.plugin.ClickListener;
import tv.galvivex.nigeria.server.ServerData;

public class SearchPage extends Activity{
	CircularImageView imgTitle;
	TextView txtMenuName, txtError;
	LinearLayout container;
	View menu;
	/**
	 * Holds every ImageView this activity shows, the title icon plus one per result row, so
	 * onDestroy can clear each drawable.
	 */
	ArrayList imagesOnActivity;
	LinearLayout magBanner;
	RelativeLayout line;
	String query;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.activity_search);
		
		imagesOnActivity = new ArrayList();
		txtMenuName = (TextView)findViewById(R.id.txtMenuName);
		txtError	= (TextView)findViewById(R.id.txtError);
		txtMenuName.setText("Search Result");
		imgTitle = (CircularImageView)findViewById(R.id.imgMenu);
		imgTitle.setImageDrawable(getResources().getDrawable(R.drawable.search));
		imagesOnActivity.add(imgTitle);
		container = (LinearLayout)findViewById(R.id.container);
		// Starts the first search as soon as the container is found; the result rows are added to
		// it later, on the UI thread.
		handleIntent(getIntent());
		magBanner = (LinearLayout)findViewById(R.id.magBanner);
		line = (RelativeLayout)findViewById(R.id.line);
    	GalvivexAds page_ads = new GalvivexAds(StaticData.config_object);
    	// With banner type 0 the banner area and its divider line are hidden; any other type is
    	// passed to ShowAds together with the matching ad fields.
    	if (page_ads.banner_type == 0){
			line.setVisibility(View.GONE);
			magBanner.setVisibility(View.GONE);
		}else{
			new ShowAds().new Banner().show(magBanner, this, getApplicationContext(), page_ads.banner_type, page_ads.admob_banner, page_ads.mag_ads_banner.mag_ads_id, page_ads.mag_ads_banner.mag_ads_image_src, page_ads.mag_ads_banner.mag_ads_link, Integer.valueOf(getString(R.string.apps_id)), 0, page_ads.facebook_banner_placement);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
	    // If the extra is missing, query is null, and String.valueOf in doInBackground turns it
	    // into the literal text "null", which is then searched for.
	    query = intent.getStringExtra("query");
	    new GetData().execute();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (Object iv : imagesOnActivity) {
		    if (iv instanceof ImageView) {
		        ((ImageView)iv).setImageDrawable(null);
		    }
		}
		Runtime.getRuntime().gc();
	}
	
	public class GetData extends AsyncTask<Void, Void, List<Map<String, Object>>> {
	    	    
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	    }
	 
	    @Override
	    protected List<Map<String, Object>> doInBackground(Void... arg0) {
	    	// Case-insensitive match of the query against each entry's description
	    	Pattern pattern = Pattern.compile(".*" + Pattern.quote(String.valueOf(query)) + ".*", Pattern.CASE_INSENSITIVE);
	    	// Pattern.quote makes the user's text literal, so characters such as "." or "(" match
	    	// only themselves, and the surrounding ".*" let it sit anywhere in the description.
	    	// For example, query "news" matches "Evening NEWS Live".
	    	Filter descriptionFilter = Filter.filter(Criteria.where("content_description").regex(pattern));
	    	// Returns each element of the top-level data array that passes the filter, as a map
	    	// from field name to value.
	    	List<Map<String, Object>> data = JsonPath.parse(StaticData.data_object).read("$.data[?]", descriptionFilter);
	    	return data;
	    }
	 
	    @Override
	    protected void onPostExecute(List<Map<String, Object>> result) {
	        super.onPostExecute(result);
	        TextView tv1;
	        // txtError is hidden only when something matched, so an empty result leaves the error
	        // text visible.
	        if (result.size() > 0){ txtError.setVisibility(View.GONE); }
        	ImageView iv;
        	for(Map<String, Object> content_row:result){
        		// param_1 keeps the row's fields in a fixed order: 0 content_id, 1 apps_id, 2
        		// content_type, 3 content_as, 4 content_description, 5 content_headid, 6
        		// content_order, 7 created_date, 8 the "From Menu" label, 9 the value 1, and 10
        		// the image URL or "no img". The click handler reads index 3.
        		final ArrayList param_1	= new ArrayList();
    	    	// Holds the banner, interstitial and native settings, in that order.
    	    	final ArrayList ads_param_1	= new ArrayList();
        		Object content_id = content_row.get("content_id");
        		Object apps_id = content_row.get("apps_id");
        		Object content_type = content_row.get("content_type");
        		Object content_as = content_row.get("content_as");
        		Object content_description = content_row.get("content_description");
        		Object content_headid = content_row.get("content_headid");
        		Object content_order = content_row.get("content_order");
        		Object created_date = content_row.get("created_date");
        		Object content_banner = content_row.get("banner");
        		Object content_interstitial = content_row.get("interstitial");
        		Object content_native = content_row.get("native");
        		LayoutInflater li = getLayoutInflater();
        		menu = li.inflate(R.layout.search_box, container, false);
        		String images = (String) content_row.get("images");
        		tv1 = (TextView)menu.findViewById(R.id.txtShortDesc);
        		tv1.setText((String) content_row.get("content_description"));
        		param_1.add(content_id);
        		param_1.add(apps_id);
        		param_1.add(content_type); 
        		param_1.add(content_as);
        		param_1.add(content_description);
        		param_1.add(content_headid);
        		param_1.add(content_order);
        		param_1.add(created_date);
        		param_1.add("From Menu");
        		param_1.add(1);
        		ads_param_1.add(content_banner);
        		ads_param_1.add(content_interstitial);
        		ads_param_1.add(content_native);
        		iv = (ImageView)menu.findViewById(R.id.imgType);
        		// images is either "no data" or a comma-separated list. Only the first entry is
        		// shown, prefixed with the server's original-image folder, and Glide falls back to
        		// the arrow drawable if loading fails.
        		if (images.equals("no data") != true){
        			String[] image_data = images.split(",");
        			String img_string = new ServerData(getApplicationContext()).image_original_folder + image_data[0];
        			param_1.add(img_string);
        			Glide.with(getApplicationContext())
						 .load(img_string)
						 .error(R.drawable.arrow)
						 .into(iv);
        		}else{
        			param_1.add("no img");
        		}
        		imagesOnActivity.add(iv);
        		// Rows with content_as "2" are also recorded in StaticData.content_list. Because
        		// contains compares lists element by element, a row already recorded by an earlier
        		// search is not added twice. The ads list is appended in step, so both lists share
        		// indices.
        		if(((String) content_row.get("content_as")).equals("2")){
        			if (StaticData.content_list.contains(param_1) != true){
        				StaticData.content_list.add(param_1);
        				StaticData.content_list_ads.add(ads_param_1);
        			}
        		}
        		menu.setOnClickListener(new ClickListener(param_1, ads_param_1){
					@Override
					public void onClick(View sender) {
						ArrayList param = extra_variable;
						ArrayList ads_param = extra_variable_ads;
						// Index 3 is content_as: "1" opens MenuPage, and any other value opens
						// ContentPage_, each receiving both lists as extras.
						if (String.valueOf(param.get(3)).equals("1")){
							Intent i = new Intent(SearchPage.this, MenuPage.class);
							i.putStringArrayListExtra("param", param);
							i.putStringArrayListExtra("ads_param", ads_param);
			            	startActivity(i);
						}else{
							Intent i = new Intent(SearchPage.this, ContentPage_.class);
			            	i.putStringArrayListExtra("param", param);
			            	i.putStringArrayListExtra("ads_param", ads_param);
			            	startActivity(i);
						}
					}
		        });
        		// menu is reassigned for every row, but each listener was built with its own row's
        		// lists, so later rows do not change what earlier rows open.
        		container.addView(menu);
        	}
	   }
	}

}
