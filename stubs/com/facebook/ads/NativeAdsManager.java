// Stand-in for Facebook Audience Network's NativeAdsManager (not the real SDK): loadAds completes on the
// main looper with the asked number of placeholder ads, handed out in turn.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The placement id and cache flag are ignored, and no request fails. Each loadAds builds the asked
 * number of ads anew, and nextNativeAd cycles through them, giving null before the first load
 * completes.
 */
public class NativeAdsManager {

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }

    private final int adsToLoad;
    private final List<NativeAd> ads = new ArrayList<>();
    private int next;
    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int adsToLoad) {
        this.adsToLoad = adsToLoad;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds(NativeAdBase.MediaCacheFlag flag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ads.clear();
                for (int i = 1; i <= adsToLoad; i++) {
                    ads.add(new NativeAd(i));
                }
                next = 0;
                if (listener != null) {
                    listener.onAdsLoaded();
                }
            }
        });
    }

    public NativeAd nextNativeAd() {
        if (ads.isEmpty()) {
            return null;
        }
        NativeAd ad = ads.get(next % ads.size());
        next++;
        return ad;
    }
}
