// Stand-in for AdMob InterstitialAd: loads nothing; a load reports no fill to its listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.postNoFill(listener);
    }

    /** Nothing is ever loaded, so nothing is shown. */
    public void show() {
    }
}
