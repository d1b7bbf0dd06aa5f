/*
 * Puts ads on a page. Banner.show fills the magBanner layout and Interstitial.show runs a
 * full-screen ad, each choosing the network by comparing the type number with the
 * StaticData.ADS_TYPE ids. A page such as ContentPage builds these through a ShowAds instance and,
 * for Facebook interstitials, calls loadFacebookInterstitialAd first and passes that ad along. The
 * state they share is the progress dialog the caller shows: each interstitial route ends in
 * closeDialog, either at once or from the network's failure or close callback. MAG banners also
 * report an impression and clicks to the server through Methods.
 */
package tv.galvivex.nigeria.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.sdk.InterstitialListener;
import com.supersonic.mediationsdk.sdk.Supersonic;

import tv.galvivex.nigeria.R;
import tv.galvivex.nigeria.data.StaticData;
import tv.galvivex.nigeria.server.Methods;
import tv.galvivex.nigeria.server.ServerData;

/**
 * Shows a page's banner and interstitial ads by type (the ids of StaticData.ADS_TYPE; 0 is no ad).
 * AdMob and Facebook classes share names, so the AdMob ones and the Facebook banner ones are
 * written with their packages.
 */
public class ShowAds {

    /**
     * Closes the interstitial progress dialog. Every interstitial path ends here.
     */
    private static void closeDialog(ProgressDialog progress) {
        // Callbacks can arrive when the dialog is already gone; these checks make such calls do
        // nothing, and a null dialog is skipped.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    /**
     * An inner class, so it is built from an instance, as new ShowAds().new Banner(). It holds no
     * state; each show call builds its ad view afresh.
     */
    public class Banner {

        /**
         * Fills magBanner by banner_type. MAG shows image_ads + mag_src in magBannerImg, records an
         * impression, and a tap records a click and opens mag_link. Any type without a banner
         * (0 included) hides magBanner.
         */
        public void show(LinearLayout magBanner, final Activity activity, final Context context, int banner_type, String admob_id, final int mag_ads_id, String mag_src, final String mag_link, final int apps_id, final int content_id, String facebook_placement) {
            // Each call adds a new AdView, so calling show twice on the same magBanner leaves two
            // banners in it.
            if (banner_type == StaticData.ADS_TYPE.ADMOB.getID()) {
                com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
                adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                adView.setAdUnitId(admob_id);
                adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failed load is only logged; magBanner stays visible with the empty
                        // AdView in it.
                        Log.e("ShowAds", "AdMob banner failed: " + errorCode);
                    }
                });
                magBanner.addView(adView);
                adView.loadAd(new AdRequest.Builder().build());
            } else if (banner_type == StaticData.ADS_TYPE.MAG.getID()) {
                ImageView img = (ImageView) magBanner.findViewById(R.id.magBannerImg);
                // The image URL is the server's image_ads prefix followed by mag_src; a prefix P
                // and mag_src "b.png" load P + "b.png".
                Glide.with(context)
                        .load(new ServerData(context).image_ads + mag_src)
                        .into(img);

                // The impression is posted as soon as show runs, not when Glide finishes, so it is
                // counted even if the image fails to load. The arguments follow
                // Methods.insertReport's order: mag_ads_id, email, server_insert, apps_id,
                // content_id.
                new Methods.InsertImpression().execute(
                        String.valueOf(mag_ads_id),
                        Methods.get_email(context),
                        new ServerData(context).server_insert,
                        String.valueOf(apps_id),
                        String.valueOf(content_id)
                );

                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click is recorded before the link opens.
                        new Methods.InsertClick().execute(
                                String.valueOf(mag_ads_id),
                                Methods.get_email(context),
                                new ServerData(context).server_insert,
                                String.valueOf(apps_id),
                                String.valueOf(content_id)
                        );
                        // mag_link is parsed as given, and ACTION_VIEW lets the system pick the
                        // app that handles it.
                        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(mag_link));
                        activity.startActivity(launchBrowser);
                    }
                });
            } else if (banner_type == StaticData.ADS_TYPE.FACEBOOK.getID()) {
                com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity, facebook_placement, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                adView.setAdListener(new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, AdError error) {
                        Log.e("ShowAds", "Facebook banner failed: " + error.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }
                });
                magBanner.addView(adView);
                adView.loadAd();
            } else {
                // Types 0, SUPERSONIC and MOBILECORE all land here, since no banner exists for
                // them.
                magBanner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An inner class built as new ShowAds().new Interstitial(). Its show is called after the
     * caller has put up the progress dialog.
     */
    public class Interstitial {

        /**
         * Shows the interstitial of interstitial_type. Every path closes progress: at once (MAG,
         * none, unknown), or from the ad's callback on failure or close. The Facebook ad was
         * started by loadFacebookInterstitialAd, whose listener closes progress.
         */
        public void show(final Activity activity, Context context, int interstitial_type, String admob_id, int mag_ads_id, String mag_src, String mag_link, int apps_id, int content_id, String supersonic_key, final ProgressDialog progress, final Supersonic supersonic, InterstitialAd facebook_interstitial, String mobilecore_id) {
            if (interstitial_type == StaticData.ADS_TYPE.ADMOB.getID()) {
                // A new AdMob interstitial is made for each call. It is shown from onAdLoaded, so
                // the dialog stays up through the load and the whole time the ad is on screen,
                // until onAdClosed.
                final com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                interstitial.setAdUnitId(admob_id);
                interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        interstitial.show();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("ShowAds", "AdMob interstitial failed: " + errorCode);
                        closeDialog(progress);
                    }

                    @Override
                    public void onAdClosed() {
                        closeDialog(progress);
                    }
                });
                interstitial.loadAd(new AdRequest.Builder().build());
            } else if (interstitial_type == StaticData.ADS_TYPE.MAG.getID()) {
                // The MAG interstitial is its own activity, and these extras carry what it needs.
                // The dialog closes right after the activity starts, not when the user leaves it.
                Intent i = new Intent(activity, InterstitialMAGAds.class);
                i.putExtra("ads_name", mag_src);
                i.putExtra("ads_link", mag_link);
                i.putExtra("mag_ads_id", mag_ads_id);
                i.putExtra("apps_id", apps_id);
                i.putExtra("content_id", content_id);
                activity.startActivity(i);
                closeDialog(progress);
            } else if (interstitial_type == StaticData.ADS_TYPE.SUPERSONIC.getID()) {
                // The listener is set before initInterstitial and loadInterstitial, so the ready
                // and failure callbacks of this load reach it. Readiness shows the ad at once.
                supersonic.setInterstitialListener(new InterstitialListener() {
                    @Override
                    public void onInterstitialReady() {
                        supersonic.showInterstitial();
                    }

                    @Override
                    public void onInterstitialLoadFailed(SupersonicError error) {
                        Log.e("ShowAds", "Supersonic interstitial failed: " + error.getErrorMessage());
                        closeDialog(progress);
                    }

                    @Override
                    public void onInterstitialClose() {
                        closeDialog(progress);
                    }
                });
                // The user id given to Supersonic is the device email from get_email, which is ""
                // when no account matches.
                supersonic.initInterstitial(activity, supersonic_key, Methods.get_email(context));
                supersonic.loadInterstitial();
            } else if (interstitial_type == StaticData.ADS_TYPE.FACEBOOK.getID()) {
                // facebook_interstitial is already loading; its listener closes progress.
            } else if (interstitial_type == StaticData.ADS_TYPE.MOBILECORE.getID()) {
                // MobileCore is initialised on every call, for the interstitial unit only, and the
                // ad is shown with the APP_START trigger.
                MobileCore.init(activity, mobilecore_id, MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.INTERSTITIAL);
                MobileCore.showInterstitial(activity, MobileCore.AD_UNIT_SHOW_TRIGGER.APP_START, new CallbackResponse() {
                    @Override
                    public void onConfirmation(TYPE type) {
                        // Any confirmation type closes the dialog; the type is not checked.
                        closeDialog(progress);
                    }
                });
            } else {
                // Type 0 and any number outside ADS_TYPE land here, so progress never waits on an
                // ad that is not coming.
                closeDialog(progress);
            }
        }
    }

    /**
     * Starts loading a Facebook interstitial. It is shown once loaded; an error or its dismissal
     * closes progress.
     */
    public InterstitialAd loadFacebookInterstitialAd(Context context, String placement, final ProgressDialog progress) {
        // The ad is returned so the caller can keep it. ContentPage passes it to
        // Interstitial.show, which leaves it alone, and destroys it in onDestroy.
        final InterstitialAd interstitialAd = new InterstitialAd(context, placement);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Log.e("ShowAds", "Facebook interstitial failed: " + error.getErrorMessage());
                closeDialog(progress);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                closeDialog(progress);
            }
        });
        interstitialAd.loadAd();
        return interstitialAd;
    }
}
