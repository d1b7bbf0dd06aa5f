// Stand-in for AdMob AdSize: loads nothing; a load reports no fill to its listener.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
