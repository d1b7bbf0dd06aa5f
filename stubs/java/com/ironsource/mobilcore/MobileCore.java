// Stand-in for mobileCore MobileCore: loads nothing; a load reports no fill to its listener.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MobileCore {

    public enum LOG_TYPE {
        PRODUCTION
    }

    public enum AD_UNITS {
        INTERSTITIAL
    }

    public enum AD_UNIT_SHOW_TRIGGER {
        APP_START
    }

    public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS adUnit) {
    }

    /** Posts INTERSTITIAL_NOT_SHOWN to the main looper: nothing was loaded, so nothing is shown. */
    public static void showInterstitial(Activity activity, AD_UNIT_SHOW_TRIGGER trigger, final CallbackResponse callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onConfirmation(CallbackResponse.TYPE.INTERSTITIAL_NOT_SHOWN);
            }
        });
    }
}
