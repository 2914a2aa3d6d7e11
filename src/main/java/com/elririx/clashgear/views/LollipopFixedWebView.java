/*
 * Builds the WebView on a context made by createConfigurationContext with an empty Configuration,
 * instead of on the context passed in; attrs are passed through unchanged.
 */
package com.elririx.clashgear.views;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(context.createConfigurationContext(new Configuration()), attrs);
    }

}
