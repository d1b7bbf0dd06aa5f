/*
 * Builds the app's top-level menu screen. A background task pulls each entry whose content_headid
 * is 0 out of the shared JSON in StaticData and lays the entries out two per row. Each tile opens
 * either MenuPage or ContentPage_, with its fields packed into a positional list. Around that
 * grid, onCreate wires a navigation drawer, rate, search and favorites buttons, and, when the
 * device is online, a banner and an interstitial chosen by the ad config in
 * StaticData.config_object. Lifecycle callbacks forward resume and pause to the Supersonic handle
 * when one exists, send an analytics screen view on each resume, and release ads and tracked image
 * drawables on destroy.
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
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.transition.Slide;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.plus.PlusOneButton;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.ReadContext;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import tv.galvivex.nigeria.R;
import tv.galvivex.nigeria.ads.GalvivexAds;
import tv.galvivex.nigeria.ads.ShowAds;
import tv.galvivex.nigeria.data.StaticData;
import tv.galvivex.nigeria.plugin.ClickListener;
import tv.galvivex.nigeria.plugin.Dialog;
import tv.galvivex.nigeria.plugin.MenuAdapter;
import tv.galvivex.nigeria.plugin.NavItem;
import tv.galvivex.nigeria.plugin.SearchBox;
import tv.galvivex.nigeria.server.Methods;
import tv.galvivex.nigeria.server.ServerData;

@EActivity
public class MainMenu extends AppCompatActivity {

    /**
     * Injected views are looked up by field name as layout id and stay null until the content view
     * is set.
     */
    @ViewById
    LinearLayout magBanner,container;
    @ViewById
    RelativeLayout line,searchBox,favoritesBox;
    @ViewById
    ScrollView mainScroll;
    @ViewById
    TextView txtAN,txtAppsName;
    @ViewById
    ImageView imgRate,imgSearch,imgFavorites;

    /**
     * The drawer click handler indexes this list by the clicked row position, so its order must
     * match the order the adapter shows.
     */
    ArrayList<NavItem> mNavItems = new ArrayList<NavItem>();
    RelativeLayout mDrawerPane;
    DrawerLayout mDrawerLayout;
    ListView mDrawerList;
    ActionBarDrawerToggle mDrawerToggle;
    PlusOneButton pob;
    /**
     * Holds the most recently inflated grid row; the native ad callbacks read it after GetData has
     * finished its loop.
     */
    View menu;
    Tracker mTracker;
    NativeAd nativeAd;
    GalvivexAds page_ads;
    Supersonic ss;
    InterstitialAd FBInterstitialAd;
    private static final int PLUS_ONE_REQUEST_CODE = 0;
    SearchView searchView;
    /**
     * Created at most once, on the first native ad load, so repeated loads do not stack several
     * AdChoices views in the row.
     */
    AdChoicesView adChoicesView;
    /**
     * Raw list of views whose drawables are cleared in onDestroy; onPostExecute appends each tile
     * image it builds.
     */
    ArrayList imagesOnActivity;
    Menu mainmenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the orientation so rotation sensors cannot turn the screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        // The home button shows the menulist icon, and its taps reach the drawer toggle through
        // onOptionsItemSelected.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.menulist);

        setContentView(R.layout.activity_main_menu);
        setupWindowAnimations();

        // Fixed views are registered here; grid tiles are added later as GetData builds them.
        imagesOnActivity = new ArrayList();
        imagesOnActivity.add(findViewById(R.id.imgRate));
        imagesOnActivity.add(findViewById(R.id.iconDrawer));
        imagesOnActivity.add(findViewById(R.id.magBannerImg));
        imagesOnActivity.add(findViewById(R.id.imgSearch));
        imagesOnActivity.add(findViewById(R.id.imgFavorites));

        pob = (PlusOneButton) findViewById(R.id.plus_one_button);

        this.txtAppsName.setText("Main Menu");
        this.txtAN.setText(getString(R.string.app_name));

        // Started before page_ads is assigned, which still works because onPostExecute is
        // delivered on the main thread only after onCreate returns, by which time page_ads is set.
        new GetData().execute();

        page_ads = new GalvivexAds(StaticData.config_object);
        if (Methods.hasInternet(this)) {
            // The dialog is passed to the Facebook interstitial loader and to the interstitial
            // show call, which receive it with the ad handles.
            ProgressDialog progress_ads = ProgressDialog.show(MainMenu.this, "Loading", "Loading");

            // A banner_type of 0 means no banner: the divider and banner area are hidden, and the
            // scroll view takes the container's layout params with all margins set to zero.
            if (page_ads.banner_type == 0) {
                line.setVisibility(View.GONE);
                magBanner.setVisibility(View.GONE);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
                lp.setMargins(0, 0, 0, 0);
                mainScroll.setLayoutParams(lp);
            } else {
                // The apps_id string resource is parsed with Integer.valueOf, so it must hold a
                // decimal integer or a NumberFormatException is thrown here.
                new ShowAds().new Banner().show(magBanner, MainMenu.this, getApplicationContext(), page_ads.banner_type, page_ads.admob_banner, page_ads.mag_ads_banner.mag_ads_id, page_ads.mag_ads_banner.mag_ads_image_src, page_ads.mag_ads_banner.mag_ads_link, Integer.valueOf(getString(R.string.apps_id)), 0, page_ads.facebook_banner_placement);
            }
            // The Supersonic handle is kept in ss so onResume and onPause can forward to it; for
            // other interstitial types ss stays null and those calls are skipped.
            if (page_ads.interstitial_type == StaticData.ADS_TYPE.SUPERSONIC.getID()) {
                ss = SupersonicFactory.getInstance();
            } else if (page_ads.interstitial_type == StaticData.ADS_TYPE.FACEBOOK.getID()) {
                // An empty configured placement falls back to the placement id stored in the
                // string resources.
                if (page_ads.facebook_interstitial_placement.equals("")) {
                    FBInterstitialAd = new ShowAds().loadFacebookInterstitialAd(getApplicationContext(), getString(R.string.facebook_interstitial_placement), progress_ads);
                } else {
                    FBInterstitialAd = new ShowAds().loadFacebookInterstitialAd(getApplicationContext(), page_ads.facebook_interstitial_placement, progress_ads);
                }
            }

            // Called for every interstitial type; ss and FBInterstitialAd are still null unless
            // their matching branch above ran.
            new ShowAds().new Interstitial().show(MainMenu.this, getApplicationContext(), page_ads.interstitial_type, page_ads.admob_interstitial, page_ads.mag_ads_interstitial.mag_ads_id, page_ads.mag_ads_interstitial.mag_ads_image_src, page_ads.mag_ads_interstitial.mag_ads_link, Integer.valueOf(getString(R.string.apps_id)), 0, page_ads.supersonic_key, progress_ads, ss, FBInterstitialAd, page_ads.mobilecore_id);

        }else{
            // Offline, the layout collapses the same way as for banner_type 0 and no ad objects
            // are created, so ss and FBInterstitialAd stay null.
            line.setVisibility(View.GONE);
            magBanner.setVisibility(View.GONE);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            mainScroll.setLayoutParams(lp);
        }

        // About Us has an empty link because position 0 is handled by the dialog branch and its
        // link is never parsed.
        mNavItems.add(new NavItem("About Us", R.drawable.about, ""));
        mNavItems.add(new NavItem("Free Apps & Games", R.drawable.more, "http://play.google.com/store/apps/developer?id=Sampleco"));
        mNavItems.add(new NavItem("Rate ", R.drawable.rateblack, "market://details?id=" + getApplicationContext().getPackageName()));

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        mDrawerPane = (RelativeLayout) findViewById(R.id.drawerPane);
        mDrawerList = (ListView) findViewById(R.id.navList);

        MenuAdapter adapter = new MenuAdapter(this, mNavItems);
        mDrawerList.setAdapter(adapter);

        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 opens the Dialog activity with a fixed message; every other position
                // opens its stored link.
                if (position == 0) {
                    String message = "All rights reserved © 2016 Sampleco";
                    Intent in = new Intent(MainMenu.this, Dialog.class);
                    View imgView = findViewById(R.id.txtAppsName);
                    Bundle scaleBundle = null;

                    // ActivityOptions scale-up needs API 16, so older devices start the dialog
                    // without the animation bundle.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        scaleBundle = ActivityOptions.makeScaleUpAnimation(imgView, 0, 0,
                                imgView.getWidth(), imgView.getHeight()).toBundle();
                    }

                    in.putExtra("message", message);
                    in.putExtra("galvivex", "Sampleco");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        MainMenu.this.startActivity(in, scaleBundle);
                    } else {
                        startActivity(in);
                    }
                } else {
                    // Position 1 opens the developer page on the web and position 2 opens the
                    // market URI built for this package.
                    String url = mNavItems.get(position).link;
                    Uri uriUrl = Uri.parse(url);
                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                    MainMenu.this.startActivity(launchBrowser);
                }
            }
        });

        // Both drawer callbacks invalidate the options menu so it is rebuilt to match the drawer
        // state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                invalidateOptionsMenu();
            }

        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // A launch intent carrying a "message" extra shows the Dialog at once over the menu; the
        // "No Message" default applies only when the key is present but its value is null or not a
        // String.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("message")) {
            String message = extras.getString("message", "No Message");
            Intent in = new Intent(MainMenu.this, Dialog.class);
            // The scale-up animation grows from the rate icon's bounds.
            View imgView = findViewById(R.id.imgRate);
            Bundle scaleBundle = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                scaleBundle = ActivityOptions.makeScaleUpAnimation(imgView, 0, 0,
                        imgView.getWidth(), imgView.getHeight()).toBundle();
            }

            in.putExtra("message", message);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivity(in, scaleBundle);
            } else {
                startActivity(in);
            }

        }

        // Tries the market scheme first; if no installed activity handles it,
        // ActivityNotFoundException switches to the web store page for the same package.
        imgRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store activity out of the back stack once left, and
                // MULTIPLE_TASK lets it open as its own task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
            }
        });


        // Opens SearchBox with a scale-up from the search icon on API 16 and later, or a plain
        // start below that.
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(MainMenu.this, SearchBox.class);
                final View imgView = findViewById(R.id.imgSearch);
                Bundle scaleBundle = null;

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    scaleBundle = ActivityOptions.makeScaleUpAnimation(imgView, 0, 0,
                            imgView.getWidth(), imgView.getHeight()).toBundle();
                }

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    MainMenu.this.startActivity(in, scaleBundle);
                } else {
                    startActivity(in);
                }
            }
        });

        // Builds a param list shaped like a grid tile's, with content_as at index 3 set to "1" and
        // the label "Favorites", and opens MenuPage directly.
        imgFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList param_1 = new ArrayList();
                ArrayList ads_param_1 = new ArrayList();

                param_1.add("0");
                param_1.add("0");
                param_1.add("1");
                param_1.add("1");
                param_1.add("Favorites");
                param_1.add("0");
                param_1.add("0");
                param_1.add("0");
                param_1.add("Favorites");
                // Index 9 is the Integer 1, the same value grid tiles put at that position.
                param_1.add(1);
                param_1.add("no img");

                // The ad settings come from the global config rather than from a content entry, in
                // the same banner, interstitial, native order the tiles use.
                ads_param_1.add(StaticData.config_object.get("banner_type"));
                ads_param_1.add(StaticData.config_object.get("interstitial_type"));
                ads_param_1.add(StaticData.config_object.get("native_type"));

                Intent i = new Intent(MainMenu.this, MenuPage.class);
                i.putStringArrayListExtra("param", param_1);
                i.putStringArrayListExtra("ads_param", ads_param_1);
                startActivity(i);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ss != null) {
            ss.onResume(MainMenu.this);
        }
        // The +1 button is initialised again on every resume with this package's store URL and
        // request code 0.
        pob.initialize("https://market.android.com/details?id=" + getApplicationContext().getPackageName(), PLUS_ONE_REQUEST_CODE);
        // A new tracker is created on each resume and sends one screen view named after the app
        // with a Main Menu suffix.
        mTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        mTracker.setScreenName(getString(R.string.app_name)+" ~ (Main Menu)");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ss != null) {
            ss.onPause(MainMenu.this);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Runs the default back handling, then finish and a garbage collection request.
        super.onBackPressed();
        this.finish();
        Runtime.getRuntime().gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the item first so home-button taps open or close the drawer;
        // anything else falls through to the default handling.
        return (mDrawerToggle.onOptionsItemSelected(item)) ? true : super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        // Keeps the inflated menu; the listeners below are attached again each time the menu is
        // rebuilt after invalidateOptionsMenu.
        mainmenu = menu;
        MenuItem share_item = menu.findItem(R.id.menu_item_share);
        share_item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent sIntent = new Intent();
                sIntent.setAction(Intent.ACTION_SEND);
                // Shares plain text naming the app with its web store link for this package.
                sIntent.putExtra(Intent.EXTRA_TEXT, "Hi, I like to share with you " + getString(R.string.app_name) + " from " + getString(R.string.app_name) + "\nfor futher information you can download " + getString(R.string.app_name) + " Apps at playstore\n" + Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
                sIntent.setType("text/plain");
                startActivity(Intent.createChooser(sIntent, "Share this Content"));
                // Returning false lets the selection also reach onOptionsItemSelected.
                return false;
            }
        });

        MenuItem rate_item = menu.findItem(R.id.menu_item_rate);
        rate_item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Same market-then-web fallback as the rate icon in onCreate.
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

        // Binds the action-bar SearchView to the searchable configuration declared for this
        // activity's component.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        return true;
    }

    /**
     * On Lollipop and later, sets a one-second slide as the exit transition for activities
     * launched from this screen; older versions keep the default.
     */
    private void setupWindowAnimations() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slide = new Slide();
            slide.setDuration(1000);
            getWindow().setExitTransition(slide);
        }
    }

    /**
     * Destroys the Facebook interstitial and native ads if they were created, then drops the
     * drawables of the tracked images before requesting a garbage collection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (FBInterstitialAd != null) {
            FBInterstitialAd.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // The instanceof test skips null entries and any tracked view that is not an ImageView.
        for(Object iv : imagesOnActivity){
            if(iv instanceof ImageView){
                ((ImageView) iv).setImageDrawable(null);
            }
        }
        Runtime.getRuntime().gc();
    }

    /**
     * Runs the JSON query off the main thread, then builds the grid rows in onPostExecute on the
     * main thread.
     */
    public class GetData extends AsyncTask<Void, Void, List<Map<String, Object>>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<Map<String, Object>> doInBackground(Void... arg0) {
            // Parses the shared data JSON held in StaticData.data_object.
            final ReadContext ctx = JsonPath.parse(StaticData.data_object);
            // Selects every element of the data array whose content_headid equals 0, returning
            // each as a key-to-value map in document order.
            return ctx.read("$.data[?(@.content_headid == 0)]");
        }

        @Override
        protected void onPostExecute(List<Map<String, Object>> result) {
            super.onPostExecute(result);

            // Steps two entries per row; with 5 results i takes 0, 2 and 4, giving rows (0,1),
            // (2,3) and (4 plus a native ad).
            for (int i = 0; i < result.size(); i = i + 2) {
                LayoutInflater li = getLayoutInflater();
                // Inflated without attaching so the row can be filled first and added to container
                // at the end of the pass; the menu field is replaced on every pass.
                menu = li.inflate(R.layout.main_menu_box, container, false);

                Map<String, Object> content_box1 = result.get(i);
                // The images value is a comma-separated list, or the text "no data" when the entry
                // has no image.
                final String images_1 = (String) content_box1.get("images");
                TextView tv1 = (TextView) menu.findViewById(R.id.txtBox1);
                tv1.setText((String) content_box1.get("content_description"));

                final ArrayList param_1 = new ArrayList();
                final ArrayList ads_param_1 = new ArrayList();

                // Fixed positional layout read by MenuPage and ContentPage_: 0 content_id, 1
                // apps_id, 2 content_type, 3 content_as, 4 description, 5 headid, 6 order, 7
                // created_date, 8 source label, 9 the value 1, 10 image URL or "no img".
                param_1.add(content_box1.get("content_id"));
                param_1.add(content_box1.get("apps_id"));
                param_1.add(content_box1.get("content_type"));
                param_1.add(content_box1.get("content_as"));
                param_1.add(content_box1.get("content_description"));
                param_1.add(content_box1.get("content_headid"));
                param_1.add(content_box1.get("content_order"));
                param_1.add(content_box1.get("created_date"));
                param_1.add("From Menu");

                param_1.add(1);

                // Ad settings are kept in banner, interstitial, native order, matching the
                // favorites list.
                ads_param_1.add(content_box1.get("banner"));
                ads_param_1.add(content_box1.get("interstitial"));
                ads_param_1.add(content_box1.get("native"));

                ImageView iv = (ImageView) menu.findViewById(R.id.imgBox1);
                // Only the first image is used, for example "a.jpg,b.jpg" loads the server's
                // original-image folder plus "a.jpg"; Glide shows the arrow drawable if loading
                // fails.
                if (!images_1.equals("no data")) {
                    String image_data[] = images_1.split(",");
                    String img_string = new ServerData(getApplicationContext()).image_original_folder+image_data[0];
                    param_1.add(img_string);
                    Glide.with(getApplicationContext())
                            .load(img_string)
                            .error(R.drawable.arrow)
                            .into(iv);
                } else {
                    // No placeholder is set for this tile, so the layout's own image stays.
                    param_1.add("no img");
                }

                // ClickListener carries the two lists into extra_variable and extra_variable_ads,
                // so each tile keeps its own data.
                iv.setOnClickListener(new ClickListener(param_1,ads_param_1) {
                    @Override
                    public void onClick(View sender) {
                        ArrayList param = extra_variable;
                        ArrayList ads_param = extra_variable_ads;
                        // String.valueOf turns a non-String content_as, such as the Integer 1,
                        // into "1"; only "1" opens MenuPage and every other value opens
                        // ContentPage_.
                        if(String.valueOf(param.get(3)).equals("1")) {
                            Intent i = new Intent(MainMenu.this, MenuPage.class);
                            i.putStringArrayListExtra("param", param);
                            i.putStringArrayListExtra("ads_param", ads_param);
                            startActivity(i);
                        }else{
                            Intent i = new Intent(MainMenu.this, ContentPage_.class);
                            i.putStringArrayListExtra("param", param);
                            i.putStringArrayListExtra("ads_param", ads_param);
                            startActivity(i);
                        }
                    }
                });
                // Raises the image above its siblings in the tile.
                iv.bringToFront();
                imagesOnActivity.add(iv);

                // Entries whose content_as is "2" are collected once; contains compares lists
                // element by element, so rebuilding the grid adds no duplicates, and both global
                // lists grow together so their indices stay paired.
                if(((String) content_box1.get("content_as")).equals("2") && !StaticData.content_list.contains(param_1)) {
                    StaticData.content_list.add(param_1);
                    StaticData.content_list_ads.add(ads_param_1);
                }

                // The second tile is filled from the next entry only when one exists; otherwise
                // the slot is given to a native ad.
                if ((i+1)<result.size()) {
                    Map<String, Object> content_box2 = result.get(i + 1);
                    final String images_2 = (String) content_box2.get("images");
                    TextView tv_2 = (TextView) menu.findViewById(R.id.txtBox2);
                    tv_2.setText((String) content_box2.get("content_description"));

                    final ArrayList param_2 = new ArrayList();
                    final ArrayList ads_param_2 = new ArrayList();

                    param_2.add(content_box2.get("content_id"));
                    param_2.add(content_box2.get("apps_id"));
                    param_2.add(content_box2.get("content_type"));
                    param_2.add(content_box2.get("content_as"));
                    param_2.add(content_box2.get("content_description"));
                    param_2.add(content_box2.get("content_headid"));
                    param_2.add(content_box2.get("content_order"));
                    param_2.add(content_box2.get("created_date"));
                    param_2.add("From Menu");

                    param_2.add(1);

                    ads_param_2.add(content_box2.get("banner"));
                    ads_param_2.add(content_box2.get("interstitial"));
                    ads_param_2.add(content_box2.get("native"));

                    ImageView iv_2 = (ImageView) menu.findViewById(R.id.imgBox2);
                    if (!images_2.equals("no data")) {
                        String image_data[] = images_2.split(",");
                        String img_string = new ServerData(getApplicationContext()).image_original_folder+image_data[0];
                        param_2.add(img_string);
                        Glide.with(getApplicationContext())
                                .load(img_string)
                                .error(R.drawable.arrow)
                                .into(iv_2);
                    } else {
                        // Without an image, the second tile shows the arrow drawable.
                        iv_2.setImageDrawable(getResources().getDrawable(R.drawable.arrow));
                        param_2.add("no img");
                    }

                    iv_2.setOnClickListener(new ClickListener(param_2,ads_param_2) {
                        @Override
                        public void onClick(View sender) {
                            ArrayList param = extra_variable;
                            ArrayList ads_param = extra_variable_ads;
                            if(String.valueOf(param.get(3)).equals("1")) {
                                Intent i = new Intent(MainMenu.this, MenuPage.class);
                                i.putStringArrayListExtra("param", param);
                                i.putStringArrayListExtra("ads_param", ads_param);
                                startActivity(i);
                            }else{
                                Intent i = new Intent(MainMenu.this, ContentPage_.class);
                                i.putStringArrayListExtra("param", param);
                                i.putStringArrayListExtra("ads_param", ads_param);
                                startActivity(i);
                            }
                        }
                    });
                    iv_2.bringToFront();
                    imagesOnActivity.add(iv_2);

                    if(((String) content_box2.get("content_as")).equals("2") && !StaticData.content_list.contains(param_2)) {
                        StaticData.content_list.add(param_2);
                        StaticData.content_list_ads.add(ads_param_2);
                    }
                }else {
                    // Only the final pass can reach this branch, so menu still points to that last
                    // row when the ad callbacks run.
                    nativeAd = new NativeAd(getApplicationContext(), page_ads.facebook_native_placement);
                    nativeAd.setAdListener(new AdListener() {
                        @Override
                        public void onError(Ad ad, AdError error) {
                            // On a load error the empty slot gets the back drawable, stretched to
                            // fill with no padding.
                            Log.e("nE", error.getErrorMessage());
                            ImageView iv_2 = (ImageView) menu.findViewById(R.id.imgBox2);
                            iv_2.setImageDrawable(getResources().getDrawable(R.drawable.back));
                            iv_2.setScaleType(ImageView.ScaleType.FIT_XY);
                            iv_2.setPadding(0,0,0,0);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            try {
                                // Ignores callbacks for any ad other than the one currently held
                                // in nativeAd.
                                if (ad != nativeAd) {
                                    return;
                                }
                                RelativeLayout mainview = (RelativeLayout) menu.findViewById(R.id.box2);
                                ImageView nativeAdImage = (ImageView) menu.findViewById(R.id.imgBox2);
                                TextView nativeAdSocialContext = (TextView) menu.findViewById(R.id.txtBox2);

                                String ad_title = nativeAd.getAdTitle();
                                // Titles over 20 characters are cut; a 25-character title shows
                                // its first 20 characters followed by " ...".
                                if (ad_title.length() > 20) {
                                    ad_title = ad_title.substring(0, 20) + " ...";
                                }
                                nativeAdSocialContext.setText(ad_title);
                                // Downloading and setting the ad icon.
                                NativeAd.Image adIcon = nativeAd.getAdIcon();
                                // Fetches the ad icon into the tile image the second entry would
                                // otherwise use.
                                NativeAd.downloadAndDisplayImage(adIcon, nativeAdImage);

                                if (adChoicesView == null) {
                                    adChoicesView = new AdChoicesView(getApplicationContext(), nativeAd, true);
                                    mainview.addView(adChoicesView, 0);
                                    adChoicesView.bringToFront();
                                }
                                // Wire up the View we created in the layout.
                                nativeAd.registerViewForInteraction(mainview);
                            } catch (Exception ex) {
                                // Any failure while filling the ad views is only printed, leaving
                                // the slot as it was.
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }
                    });
                    // Loading is asynchronous; the listener above fills or falls back later.
                    nativeAd.loadAd();

                }

                // The row is attached only after both slots are set up; the native ad slot fills
                // in once its callback arrives.
                container.addView(menu);
            }
        }
    }

}
