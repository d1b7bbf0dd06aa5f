// Stand-in for Facebook Audience Network AdListener: loads nothing; a load reports no fill to its listener.
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
