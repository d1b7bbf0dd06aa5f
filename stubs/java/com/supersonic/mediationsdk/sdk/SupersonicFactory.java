// Stand-in for Supersonic SupersonicFactory: loads nothing; a load reports no fill to its listener.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.supersonic.mediationsdk.logger.SupersonicError;

public class SupersonicFactory {

    private static Supersonic instance;

    public static synchronized Supersonic getInstance() {
        if (instance == null) {
            instance = new NoFillSupersonic();
        }
        return instance;
    }

    private static class NoFillSupersonic implements Supersonic {

        private InterstitialListener listener;

        @Override
        public void onResume(Activity activity) {
        }

        @Override
        public void onPause(Activity activity) {
        }

        @Override
        public void setInterstitialListener(InterstitialListener listener) {
            this.listener = listener;
        }

        @Override
        public void initInterstitial(Activity activity, String appKey, String userId) {
        }

        /** Posts onInterstitialLoadFailed (no fill) to the main looper, as a network reply would arrive. */
        @Override
        public void loadInterstitial() {
            final InterstitialListener l = listener;
            if (l == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onInterstitialLoadFailed(new SupersonicError("No fill"));
                }
            });
        }

        /** Nothing is ever loaded, so nothing is shown. */
        @Override
        public void showInterstitial() {
        }
    }
}
