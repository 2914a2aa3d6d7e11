// Stand-in for Facebook Audience Network's AdOptionsView (not the real SDK): the small "Ad" marker.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdOptionsView extends TextView {

    public AdOptionsView(Context context, NativeAd ad, NativeAdLayout layout) {
        super(context);
        setText("Ad");
    }
}
