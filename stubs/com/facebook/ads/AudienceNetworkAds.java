// Stand-in for Facebook Audience Network's AudienceNetworkAds (not the real SDK; no ad server here).
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
        Log.d("AudienceNetworkAds", "initialized");
    }
}
