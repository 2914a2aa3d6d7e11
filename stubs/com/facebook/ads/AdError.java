// Stand-in for Facebook Audience Network's AdError (not the real SDK).
package com.facebook.ads;

public class AdError {
}
