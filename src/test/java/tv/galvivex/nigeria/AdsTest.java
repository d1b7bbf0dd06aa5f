/*
 * Exercises the app's ad code under the shared Robolectric harness: the MAG banner and
 * interstitial against the test server's impression and click counters, interstitial and banner
 * dispatch by ad type, loading dialogs, and how the ad config is fetched, saved to preferences and
 * narrowed by a page's own settings. Counters are read before acting and compared afterwards, so
 * results from earlier tests on the shared server do not matter.
 */
package tv.galvivex.nigeria;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import tv.galvivex.nigeria.ads.GalvivexAds;
import tv.galvivex.nigeria.ads.InterstitialMAGAds;
import tv.galvivex.nigeria.ads.ShowAds;
import tv.galvivex.nigeria.data.StaticData;
import tv.galvivex.nigeria.pages.MainMenu_;
import tv.galvivex.nigeria.plugin.ProgressDialogTimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AdsTest extends AppTest {

    @Test
    public void theMagBannerShowsTheServersImageAndATapIsCountedAndOpensTheLink() throws Exception {
        // The server starts once per class, so its counts build up across tests and only the
        // increase of one is asserted.
        int impressions = server.impressions(1);
        int clicks = server.clicks(1);
        MainMenu_ menu = mainMenu();
        ImageView banner = (ImageView) menu.findViewById(R.id.magBannerImg);

        // The image loads off the main thread. await polls up to 200 times, 25 ms apart, idling
        // the looper each time, so it gives up after about five seconds.
        await(() -> banner.getDrawable() != null);
        assertEquals(impressions + 1, server.impressions(1));
        banner.performClick();
        assertEquals(clicks + 1, server.clicks(1));
        // started drains every recorded activity start and keeps the last ACTION_VIEW one, so this
        // checks the intent from the click even if other pages were started.
        assertEquals("http://example.com/ad1?v=2", started(Intent.ACTION_VIEW).getDataString());
    }

    @Test
    public void theMagInterstitialRecordsItsImpressionAndItsClick() {
        int impressions = server.impressions(2);
        int clicks = server.clicks(2);
        // Launching onto the main menu starts the interstitial page by itself. The id extra of 2
        // matches the server record whose counters are checked.
        open(MainMenu_.class, launch());
        Intent ad = started(InterstitialMAGAds.class);
        assertEquals(2, ad.getIntExtra("mag_ads_id", 0));
        InterstitialMAGAds page = open(InterstitialMAGAds.class, ad);

        assertEquals(impressions + 1, server.impressions(2));
        page.findViewById(R.id.imgAds).performClick();
        assertEquals(clicks + 1, server.clicks(2));
        assertEquals("http://example.com/ad2", started(Intent.ACTION_VIEW).getDataString());
        // A tap must both open the link and finish the interstitial page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void everyOtherInterstitialTypeRunsItsStandInAndClosesTheDialog() {
        MainMenu_ menu = mainMenu();
        // The list skips 2. Each type gets a fresh dialog, and after idling it must be dismissed;
        // the failure message names the type that left it showing.
        for (int type : new int[]{0, 1, 3, 4, 5}) {
            ProgressDialog progress = ProgressDialog.show(menu, "Loading", "Loading");
            ShowAds ads = new ShowAds();
            // Only the Facebook type gets a loaded interstitial object. Every other type passes
            // null.
            com.facebook.ads.InterstitialAd facebook = type == StaticData.ADS_TYPE.FACEBOOK.getID() ? ads.loadFacebookInterstitialAd(menu, "fb_placement", progress) : null;
            ads.new Interstitial().show(menu, menu, type, "ca-app-pub-test", 0, "", "", 1, 0, "key", progress, SupersonicFactory.getInstance(), facebook, "mobilecore_id");
            idle();
            assertFalse("type " + type, progress.isShowing());
        }
    }

    @Test
    public void aLoadingDialogIsNotCancelledWhenAnotherIsShown() throws Exception {
        MainMenu_ menu = mainMenu();
        ProgressDialog first = ProgressDialogTimer.show(menu, "Loading", "Loading");
        ProgressDialog second = ProgressDialogTimer.show(menu, "Loading", "Loading");
        // The half-second sleep, followed by idling the looper, lets any delayed work from the two
        // shows run before checking that neither dialog was dismissed.
        Thread.sleep(500);
        idle();
        assertTrue(first.isShowing() && second.isShowing());
    }

    @Test
    public void bannerTypeZeroHidesTheBannerAndANetworkTypeAddsItsView() {
        MainMenu_ menu = mainMenu();
        LinearLayout banner = (LinearLayout) menu.findViewById(R.id.magBanner);
        // The child count is read first, so the assertion proves exactly one view was added,
        // whatever the menu had already put there.
        int views = banner.getChildCount();
        new ShowAds().new Banner().show(banner, menu, menu, StaticData.ADS_TYPE.ADMOB.getID(), "ca-app-pub-test", 0, "", "", 1, 0, "fb_placement");
        assertEquals(views + 1, banner.getChildCount());
        // A banner type of 0 with empty ids must hide the whole layout instead of adding a view.
        new ShowAds().new Banner().show(banner, menu, menu, 0, "", 0, "", "", 1, 0, "");
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void theConfigLoadsFromTheServerAndComesBackFromThePreferences() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric gives each test fresh app storage, so no config has been saved yet.
        assertNull(GalvivexAds.GetFromPreferences(context));
        // With these arguments the server answers with banner type 2 and both MAG records.
        GalvivexAds ads = new GalvivexAds(context, 1, 0);

        assertEquals(2, ads.banner_type);
        assertEquals("banner1.png", ads.mag_ads_banner.mag_ads_image_src);
        assertEquals("http://example.com/ad2", ads.mag_ads_interstitial.mag_ads_link);
        GalvivexAds.SaveToPreferences(context, ads);
        // The round trip is checked by comparing the asArrayList forms of the saved and the
        // restored objects.
        assertEquals(ads.asArrayList(), GalvivexAds.GetFromPreferences(context).asArrayList());

        // A second argument of 3 yields a config with no banner and an empty interstitial link.
        GalvivexAds none = new GalvivexAds(context, 1, 3);
        assertEquals(0, none.banner_type);
        assertEquals("", none.mag_ads_interstitial.mag_ads_link);
    }

    @Test
    public void aPagesAdTypesApplyOnlyWhereTheConfigTurnsThemOn() {
        // launch fills StaticData.config_object, which the next line edits.
        launch();
        // The global interstitial_type is set to 0 while the page's own list asks for 1, 4, 4. The
        // page's interstitial value must therefore drop to 0, while banner and native keep the
        // page's values.
        StaticData.config_object.put("interstitial_type", "0");
        GalvivexAds ads = new GalvivexAds(new ArrayList<>(Arrays.asList("1", "4", "4")), StaticData.config_object);

        assertEquals(1, ads.banner_type);
        assertEquals(0, ads.interstitial_type);
        assertEquals(4, ads.native_type);
    }
}
