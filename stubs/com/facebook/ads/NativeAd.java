// Stand-in for Facebook Audience Network's NativeAd (not the real SDK): a plain placeholder ad with a
// title and a body; no network.
package com.facebook.ads;

import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase implements Ad {

    private final int number;

    NativeAd(int number) {
        this.number = number;
    }

    public String getAdvertiserName() {
        return "Sample advertiser " + number;
    }

    public String getAdBodyText() {
        return "Placeholder ad shown where the ad network would place one.";
    }

    public String getAdSocialContext() {
        return "";
    }

    public String getAdCallToAction() {
        return "Learn more";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public void registerViewForInteraction(NativeAdLayout adLayout, MediaView mediaView, MediaView iconView,
                                           List<View> clickableViews) {
    }

    public void unregisterView() {
    }
}
