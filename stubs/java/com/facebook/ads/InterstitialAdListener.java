// Stand-in for Facebook Audience Network InterstitialAdListener: loads nothing; a load reports no fill to its listener.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
