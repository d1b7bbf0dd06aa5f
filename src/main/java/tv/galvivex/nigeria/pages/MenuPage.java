/*
 * Shows the content entries under one menu item, or the user's favorites, and places banner and
 * interstitial ads around them. onCreate reads a positional string list from the launching intent,
 * fills the header, and starts GetData. GetData filters the shared StaticData.data_object with a
 * JsonPath query and hands the matching rows to a ListAdapter. Ad settings come from string
 * resources when the intent carries no ads_param extra, and from a per-page GalvivexAds config
 * otherwise. ss and FBInterstitialAd are only created for their own interstitial type, so the
 * lifecycle methods null-check them.
 */
package tv.galvivex.nigeria.pages;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.InterstitialAd;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.plus.PlusOneButton;
import com.jayway.jsonpath.JsonPath;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.galvivex.nigeria.R;
import tv.galvivex.nigeria.ads.GalvivexAds;
import tv.galvivex.nigeria.ads.ShowAds;
import tv.galvivex.nigeria.data.StaticData;
import tv.galvivex.nigeria.plugin.Dialog;
import tv.galvivex.nigeria.plugin.ListAdapter;
import tv.galvivex.nigeria.plugin.ProgressDialogTimer;
import tv.galvivex.nigeria.server.Methods;

public class MenuPage extends AppCompatActivity {
	/**
	 * Request code passed to the +1 button each time the page resumes.
	 */
	private static final int PLUS_ONE_REQUEST_CODE = 0;
	PlusOneButton pob;
	/**
	 * Both lists come straight from the intent's string-list extras. paramFromActivity is read by
	 * position, and the code reads up to index 10.
	 */
	public ArrayList paramFromActivity,AdsParam;
	int content_id;
	String is_from_menu;
	Tracker mTracker;
	GalvivexAds page_ads;
	Supersonic ss;
	InterstitialAd FBInterstitialAd;
	/**
	 * Views whose drawables are released in onDestroy; the same list is also handed to
	 * ListAdapter.
	 */
	ArrayList imagesOnActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(R.anim.slidein, R.anim.slideout);
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.activity_menu_page);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(getString(R.string.app_name));
		imagesOnActivity = new ArrayList();
		imagesOnActivity.add(findViewById(R.id.imgMenu));
		imagesOnActivity.add(findViewById(R.id.magBannerImg));
		pob = (PlusOneButton) findViewById(R.id.plus_one_button);

		// Index 0 holds the menu's content id, 4 its display name, 8 the source tag, 9 a message,
		// and 10 an image URL or "no img". Integer.valueOf throws if index 0 is not numeric.
		this.paramFromActivity = getIntent().getStringArrayListExtra("param");
		AdsParam = getIntent().getStringArrayListExtra("ads_param");
		// The apps_id string resource must parse as an integer, or the page fails here.
		int apps_id = Integer.valueOf(getString(R.string.apps_id));
		this.content_id = Integer.valueOf(this.paramFromActivity.get(0).toString());

		TextView txtMenuName=(TextView)findViewById(R.id.txtMenuName);
	    txtMenuName.setText((String)this.paramFromActivity.get(4));
		this.is_from_menu = String.valueOf(this.paramFromActivity.get(8));
		// "no img" keeps the layout's default image. A failed load shows the app icon instead.
		if (!this.paramFromActivity.get(10).toString().equals("no img")) {
			CircularImageView imgMenu = (CircularImageView)findViewById(R.id.imgMenu);

			Glide.with(getApplicationContext())
					.load(this.paramFromActivity.get(10).toString())
					.error(R.drawable.icon)

					.into(imgMenu);
		}
    // Source "GCM" opens a Dialog activity showing the message at index 9. On API 16 and up it
    // scales up from the menu image.
    if (this.is_from_menu.equals("GCM") ) {
			Intent in = new Intent(this, Dialog.class);

			View imgView = findViewById(R.id.imgMenu);
			Bundle scaleBundle = null;
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
				scaleBundle = ActivityOptions.makeScaleUpAnimation(imgView, 0, 0, imgView.getWidth(), imgView.getHeight()).toBundle();
			}
			in.putExtra("message",String.valueOf(this.paramFromActivity.get(9)));
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
				startActivity(in, scaleBundle);
			}else {
				startActivity(in);
			}

			} else if(this.is_from_menu.equals("Favorites")) {
			CircularImageView imgMenu = (CircularImageView)findViewById(R.id.imgMenu);


			imgMenu.setImageDrawable(getResources().getDrawable(R.drawable.favorites));
		}

		TextView txtConn=(TextView)findViewById(R.id.txtError);
		Button btnRetryMenu=(Button)findViewById(R.id.btnRetry);
		txtConn.setVisibility(View.GONE);
		btnRetryMenu.setVisibility(View.GONE);
		// The shared static content lists start empty for this page.
		StaticData.content_list = new ArrayList();
		StaticData.content_list_ads = new ArrayList();
		// Started only after is_from_menu and content_id are set, because doInBackground reads
		// both.
		new GetData().execute();
		// Ads show
		LinearLayout magBanner = (LinearLayout)findViewById(R.id.magBanner);
		LinearLayout container = (LinearLayout)findViewById(R.id.container);

		// Without internet the banner is hidden and the container's margins are zeroed, so the
		// list takes the banner's space.
		if (Methods.hasInternet(this)) {
			// This one dialog is passed to both the Facebook interstitial loader and the
			// interstitial display call.
			progress_ads = ProgressDialogTimer.show(this, "Loading", "Loading");
			// With no ads_param extra, ad types, unit ids and keys come from string resources. The
			// content id and the mag ad id are passed as 0, and the image and link as empty
			// strings.
			if (this.AdsParam == null) {
				new ShowAds().new Banner().show(magBanner,
						this,
						getApplicationContext(),
						Integer.parseInt(getString(R.string.banner_type)),
						getString(R.string.admob_unit_id_banner),
						0,
						"",
						"",
						Integer.valueOf(getString(R.string.apps_id)),
						0,
						getString(R.string.facebook_banner_placement));
				// The interstitial type decides which SDK object is prepared. For any other type,
				// ss and FBInterstitialAd stay null and are passed on as null.
				if (Integer.parseInt(getString(R.string.interstitial_type)) == StaticData.ADS_TYPE.SUPERSONIC.getID()) {
					ss = SupersonicFactory.getInstance();
				} else if (Integer.parseInt(getString(R.string.interstitial_type)) == StaticData.ADS_TYPE.FACEBOOK.getID()) {
					FBInterstitialAd = new ShowAds().loadFacebookInterstitialAd(getApplicationContext(),
							getString(R.string.facebook_interstitial_placement),progress_ads);
				}
				new ShowAds().new Interstitial().show(this, getApplicationContext(),
						Integer.parseInt(getString(R.string.interstitial_type)),
						getString(R.string.admob_unit_id),
						0,
						"",
						"",
						Integer.valueOf(getString(R.string.apps_id)),
						0,
						getString(R.string.supersonic_key),progress_ads,ss,FBInterstitialAd,getString(R.string.mobilecore_id));
			} else {
				// Per-page ad settings are built from the intent list together with
				// StaticData.config_object. A banner_type of 0 hides the banner in the same way as
				// the offline case.
				this.page_ads = new GalvivexAds(this.AdsParam, StaticData.config_object);
				if (this.page_ads.banner_type == 0) {
					magBanner.setVisibility(View.GONE);
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)container.getLayoutParams();lp.setMargins(0, 0, 0, 0);container.setLayoutParams(lp);
				} else {
					new ShowAds().new Banner().show(magBanner,
							this,
							getApplicationContext(),
							this.page_ads.banner_type,
							this.page_ads.admob_banner,
							this.page_ads.mag_ads_banner.mag_ads_id,
							this.page_ads.mag_ads_banner.mag_ads_image_src,
							this.page_ads.mag_ads_banner.mag_ads_link,
							apps_id,this.content_id,this.page_ads.facebook_banner_placement);
				}
				if(this.page_ads.interstitial_type == StaticData.ADS_TYPE.SUPERSONIC.getID()) {
					ss = SupersonicFactory.getInstance();
				} else if(this.page_ads.interstitial_type == StaticData.ADS_TYPE.FACEBOOK.getID()) {
					// An empty page placement falls back to the placement from string resources.
					if (this.page_ads.facebook_interstitial_placement.equals("")) {
						FBInterstitialAd = new ShowAds().loadFacebookInterstitialAd(getApplicationContext(),
								getString(R.string.facebook_interstitial_placement),progress_ads);
					} else {
						FBInterstitialAd = new ShowAds().loadFacebookInterstitialAd(getApplicationContext(),
								this.page_ads.facebook_interstitial_placement,progress_ads);
					}

				}
				new ShowAds().new Interstitial().show(this,
						getApplicationContext(),
						this.page_ads.interstitial_type,
						this.page_ads.admob_interstitial,
						this.page_ads.mag_ads_interstitial.mag_ads_id,
						this.page_ads.mag_ads_interstitial.mag_ads_image_src,
						this.page_ads.mag_ads_interstitial.mag_ads_link,
						apps_id,
						this.content_id,
						this.page_ads.supersonic_key,progress_ads,ss,FBInterstitialAd,page_ads.mobilecore_id);
			}
		} else {
			magBanner.setVisibility(View.GONE);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)container.getLayoutParams();lp.setMargins(0, 0, 0, 0);container.setLayoutParams(lp);
		}
	
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Forwarded only when the Supersonic instance was created in onCreate.
		if(ss != null)ss.onResume(this);
		pob.initialize("https://market.android.com/details?id="+ getApplicationContext().getPackageName(), PLUS_ONE_REQUEST_CODE);
		// A new tracker is built on every resume, so each return to the page sends one screen
		// view. For example, app name "X" and menu name "News" are sent as "X ~ News (Menu)".
		mTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
		mTracker.setScreenName(getString(R.string.app_name)+" ~ "+ (String)this.paramFromActivity.get(4) + " (" + "Menu"+")");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

	}
	@Override
	protected void onPause() {
		super.onPause();
		if(ss != null)ss.onPause(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The Up arrow behaves like Back, and every item is reported as handled.
			case android.R.id.home:

				onBackPressed();
				break;
		}
		return true;
	}
	@Override
	public void onBackPressed() {
		// Pages opened with source "GCM" also start MainMenu_ before finishing.
		super.onBackPressed();
		overridePendingTransition(R.anim.slideinright, R.anim.slideoutright);
		if (this.is_from_menu.equals("GCM")) {
			Intent i = new Intent(this,MainMenu_.class);
			startActivity(i);
			}
		finish();
		Runtime.getRuntime().gc();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// Reloads the param list from the same intent extra that onCreate read.
		this.paramFromActivity = getIntent().getStringArrayListExtra("param");
	 MenuItem share_item = menu.findItem(R.id.menu_item_share);
	 share_item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
		 public boolean onMenuItemClick(MenuItem item) {
			 Intent sIntent = new Intent();
			 sIntent.setAction(Intent.ACTION_SEND);
			 // The shared text carries the menu name at index 4 and a web store link for this
			 // package.
			 sIntent.putExtra(Intent.EXTRA_TEXT,"Hi, I like to share with you "+ MenuPage.this.paramFromActivity.get(4).toString()+" from "+getString(R.string.app_name)+"\nfor futher information you can download "+getString(R.string.app_name)+" Apps at playstore\n"+Uri.parse("http://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName()));
			 sIntent.setType("text/plain");
			 startActivity(Intent.createChooser(sIntent,"Share this Content"));
			 // Returning false lets the normal menu-item handling run after the chooser starts.
			 return false;
		 }
	 });
		MenuItem rate_item = menu.findItem(R.id.menu_item_rate);
		rate_item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {

				// Tries the store app's market URI first. If no activity handles it, the web store
				// page opens instead.
				Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
						Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
				}

				return false;
			}
		});
		// Connects the action bar search view to this activity's searchable configuration.
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
			    SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
			    searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
	    
		return true;
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroyed only when a Facebook interstitial was loaded.
		if(FBInterstitialAd != null) FBInterstitialAd.destroy();
		// The instanceof check skips null entries and any view that is not an ImageView, such as a
		// lookup that found nothing.
		for (Object iv : this.imagesOnActivity) {
			if(iv instanceof  ImageView)((ImageView)iv).setImageDrawable(null);
		}
		Runtime.getRuntime().gc();
	}
	/**
	 * Assigned in onCreate only when internet is available; otherwise it stays null.
	 */
	ProgressDialog progress_ads;
	public class GetData extends AsyncTask<Void, Void, List<Map<String, Object>>>{
	    	@Override
	    	protected void onPreExecute() {
	    		super.onPreExecute();

	    	}
	    	@Override
	    	protected List<Map<String, Object>> doInBackground(Void... params) {
				List<Map<String, Object>> data;
				// For Favorites, the comma list in StaticData.favorites goes into an IN filter:
				// "3,7" gives $.data[?(@.content_id IN [3,7])]. Other sources match content_headid
				// to this page's id, so 12 gives $.data[?(@.content_headid == 12)].
				if(MenuPage.this.is_from_menu.equals("Favorites")) {
					data = JsonPath.parse(StaticData.data_object).read("$.data[?(@.content_id IN ["+StaticData.favorites+"])]");
				} else {
					data = JsonPath.parse(StaticData.data_object).read("$.data[?(@.content_headid == "+content_id+")]");
				}
	    		return data;
	    	}
	    	@Override
	    	protected void onPostExecute(List<Map<String, Object>> result) {
	    		super.onPostExecute(result);
	    		ListView listContent=(ListView)findViewById(R.id.listContent);

	    		// An empty result shows "No Data" in the error text and hides the list; the retry
	    		// button stays hidden.
	    		if (result.size() == 0) {
	    			TextView txtConn=(TextView)findViewById(R.id.txtError);
	    			txtConn.setVisibility(View.VISIBLE);
	    			txtConn.setText("No Data");
	    			listContent.setVisibility(View.GONE);
	    			}
	    		 else 
	    		{
	    			// Passes imagesOnActivity to the adapter so onDestroy can clear images on the
	    			// same list.
	    			listContent.setAdapter(new ListAdapter(MenuPage.this,result,imagesOnActivity));
	    	  	}
	    	}
	    }

}
