// Stand-in for Facebook Audience Network AdChoicesView: loads nothing; a load reports no fill to its listener.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
