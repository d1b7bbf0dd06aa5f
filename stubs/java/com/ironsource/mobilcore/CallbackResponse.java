// Stand-in for mobileCore CallbackResponse: loads nothing; a load reports no fill to its listener.
package com.ironsource.mobilcore;

public interface CallbackResponse {

    enum TYPE {
        INTERSTITIAL_NOT_SHOWN
    }

    void onConfirmation(TYPE type);
}
