// Stand-in for Facebook Audience Network's NativeAdBase (not the real SDK).
package com.facebook.ads;

public abstract class NativeAdBase {

    public enum MediaCacheFlag {
        ALL
    }
}
