package tv.galvivex.nigeria.pages;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.InterstitialAd;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import tv.galvivex.nigeria.R;
import tv.galvivex.nigeria.ads.GalvivexAds;
import tv.galvivex.nigeria.ads.ShowAds;
import tv.galvivex.nigeria.data.StaticData;
import tv.galvivex.nigeria.plugin.ProgressDialogTimer;
import tv.galvivex.nigeria.server.Methods;

/**
 * Shows one content entry from the "param" extra (0 content_id, 4 description, 7 created date,
 * 10 image URL or "no img"), steps to its neighbours in StaticData.content_list, saves it to or
 * removes it from the favorites, and runs the page's banner and interstitial from "ads_param".
 */
@EActivity
public class ContentPage extends AppCompatActivity {

    @ViewById
    LinearLayout magBanner;
    @ViewById
    TextView txtTitle,txtDate;
    @ViewById
    ImageView imgContent,magBannerImg;
    @ViewById
    Button btnPrevious,btnNext,btnFavorite;

    ArrayList paramFromActivity,AdsParam;
    int content_id;
    /**
     * This is the position of this entry in StaticData.content_list, or -1 when it is not there.
     */
    int list_index;
    GalvivexAds page_ads;
    Supersonic ss;
    InterstitialAd FBInterstitialAd;
    ProgressDialog progress_ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setContentView(R.layout.activity_content_page);

        paramFromActivity = getIntent().getStringArrayListExtra("param");
        AdsParam = getIntent().getStringArrayListExtra("ads_param");
        content_id = Integer.valueOf(paramFromActivity.get(0).toString());
        String description = String.valueOf(paramFromActivity.get(4));

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(description);

        txtTitle.setText(description);
        txtDate.setText(String.valueOf(paramFromActivity.get(7)));

        // "no img" shows the app icon; a failed load falls back to it as well.
        if (paramFromActivity.get(10).toString().equals("no img")) {
            imgContent.setImageResource(R.drawable.icon);
        } else {
            Glide.with(getApplicationContext())
                    .load(paramFromActivity.get(10).toString())
                    .error(R.drawable.icon)
                    .into(imgContent);
        }

        // The entry is found by its content_id at index 0. The buttons at either end of the list,
        // or both when the entry is not in it, are disabled.
        list_index = -1;
        for (int i = 0; i < StaticData.content_list.size(); i++) {
            if (String.valueOf(((ArrayList) StaticData.content_list.get(i)).get(0)).equals(String.valueOf(paramFromActivity.get(0)))) {
                list_index = i;
                break;
            }
        }
        btnPrevious.setEnabled(list_index > 0);
        btnNext.setEnabled(list_index != -1 && list_index < StaticData.content_list.size() - 1);

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContent(list_index - 1);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContent(list_index + 1);
            }
        });

        btnFavorite.setText(getFavorites().contains("'" + content_id + "'") ? "Unfavorite" : "Favorite");
        btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> favorites = getFavorites();
                String id = "'" + content_id + "'";
                if (favorites.contains(id)) {
                    favorites.remove(id);
                    btnFavorite.setText("Favorite");
                } else {
                    favorites.add(id);
                    btnFavorite.setText("Unfavorite");
                }
                saveFavorites(TextUtils.join(",", favorites));
            }
        });

        // Ads load only with connectivity, as on MenuPage. Offline the banner is hidden.
        if (Methods.hasInternet(this)) {
            progress_ads = ProgressDialogTimer.show(this, "Loading", "Loading");
            int apps_id = Integer.valueOf(getString(R.string.apps_id));
            page_ads = new GalvivexAds(AdsParam, StaticData.config_object);
            if (page_ads.banner_type == 0) {
                magBanner.setVisibility(View.GONE);
            } else {
                new ShowAds().new Banner().show(magBanner, this, getApplicationContext(), page_ads.banner_type, page_ads.admob_banner, page_ads.mag_ads_banner.mag_ads_id, page_ads.mag_ads_banner.mag_ads_image_src, page_ads.mag_ads_banner.mag_ads_link, apps_id, content_id, page_ads.facebook_banner_placement);
            }
            if (page_ads.interstitial_type == StaticData.ADS_TYPE.SUPERSONIC.getID()) {
                ss = SupersonicFactory.getInstance();
            } else if (page_ads.interstitial_type == StaticData.ADS_TYPE.FACEBOOK.getID()) {
                if (page_ads.facebook_interstitial_placement.equals("")) {
                    FBInterstitialAd = new ShowAds().loadFacebookInterstitialAd(getApplicationContext(), getString(R.string.facebook_interstitial_placement), progress_ads);
                } else {
                    FBInterstitialAd = new ShowAds().loadFacebookInterstitialAd(getApplicationContext(), page_ads.facebook_interstitial_placement, progress_ads);
                }
            }
            new ShowAds().new Interstitial().show(this, getApplicationContext(), page_ads.interstitial_type, page_ads.admob_interstitial, page_ads.mag_ads_interstitial.mag_ads_id, page_ads.mag_ads_interstitial.mag_ads_image_src, page_ads.mag_ads_interstitial.mag_ads_link, apps_id, content_id, page_ads.supersonic_key, progress_ads, ss, FBInterstitialAd, page_ads.mobilecore_id);
        } else {
            magBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the entry at the given index of StaticData.content_list with its ads from the same
     * index of content_list_ads, and closes this page.
     */
    void openContent(int index) {
        Intent i = new Intent(ContentPage.this, ContentPage_.class);
        i.putStringArrayListExtra("param", (ArrayList) StaticData.content_list.get(index));
        i.putStringArrayListExtra("ads_param", (ArrayList) StaticData.content_list_ads.get(index));
        startActivity(i);
        finish();
    }

    /**
     * Reads StaticData.favorites, quoted ids joined by commas such as "'3','7'", into a list. The
     * '\n' that SplashScreen appends when reading favorites.json is dropped.
     */
    ArrayList<String> getFavorites() {
        ArrayList<String> favorites = new ArrayList<String>();
        if (StaticData.favorites != null) {
            for (String id : StaticData.favorites.split(",")) {
                if (!id.trim().equals("")) {
                    favorites.add(id.trim());
                }
            }
        }
        return favorites;
    }

    /**
     * Keeps the new favorites text in StaticData for MenuPage and writes it to favorites.json,
     * which SplashScreen reads at the next launch.
     */
    void saveFavorites(String favorites) {
        StaticData.favorites = favorites;
        try {
            FileOutputStream outputStream = openFileOutput("favorites.json", Context.MODE_PRIVATE);
            outputStream.write(favorites.getBytes());
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ss != null) {
            ss.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ss != null) {
            ss.onPause(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (FBInterstitialAd != null) {
            FBInterstitialAd.destroy();
        }
        imgContent.setImageDrawable(null);
        magBannerImg.setImageDrawable(null);
    }
}
