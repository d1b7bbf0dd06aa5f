// Stand-in for Facebook Audience Network AdSize: loads nothing; a load reports no fill to its listener.
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
