// Stand-in for Supersonic (mediation SDK entry point): loads nothing; a load reports no fill to its listener.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

public interface Supersonic {

    void onResume(Activity activity);

    void onPause(Activity activity);

    void setInterstitialListener(InterstitialListener listener);

    void initInterstitial(Activity activity, String appKey, String userId);

    void loadInterstitial();

    void showInterstitial();
}
