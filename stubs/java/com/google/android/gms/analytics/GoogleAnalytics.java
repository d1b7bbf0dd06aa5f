// Stand-in for Google Analytics (a Google service that cannot be had here): hands out Trackers
// that record nothing remote.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    // The resource id names the tracker configuration; the stand-in reads none.
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
