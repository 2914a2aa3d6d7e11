/*
 * Shows a single web page whose URL and toolbar title come from intent extras, with JavaScript
 * enabled, and displays the installed app's version name below it.
 */
package com.elririx.clashgear.ui.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elririx.clashgear.views.LollipopFixedWebView;

import io.desarrollar.clashgear.R;

public class WebViewActivity extends BaseActivity {
    public static final String TAG12 = WebViewActivity.class.getSimpleName();

    public TextView versionText;
    public LollipopFixedWebView webView;
    public String webUrl = "";
    public String screenTitle = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        screenTitle = getIntent().getStringExtra("extra_screen_title");
        webUrl = getIntent().getStringExtra("extra_web_url");

        setupToolbar(screenTitle, true);

        webView = (LollipopFixedWebView) findViewById(R.id.wv_common);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes followed links load in this view instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(webUrl);

        versionText = (TextView) findViewById(R.id.tv_app_version);
        try {
            // If the package lookup throws, the exception is only printed and the label keeps its
            // layout text.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionText.setText("App version: "+versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        if (firebaseAnalytics != null) {
            firebaseAnalytics.setCurrentScreen(this, TAG12, null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, and every other item goes to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
