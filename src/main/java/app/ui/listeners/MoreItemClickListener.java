/*
 * Handles taps on the four entries of the More screen list. Position 0 opens the page logged as
 * CONNECT_WITH_US, 1 and 2 open the help and privacy pages in the in-app web view, and 3 starts
 * the About screen. Each branch logs a navigation event first; any other position does nothing.
 */
package app.ui.listeners;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.elririx.clashgear.ui.activities.MoreActivity;

import io.desarrollar.clashgear.R;

public class MoreItemClickListener implements AdapterView.OnItemClickListener {

    private final MoreActivity activity;

    public MoreItemClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    // AdapterView.OnItemClickListener Methods
    ///////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i(MoreActivity.TAG, "onItemClick : called");
        switch(position) {

            case 0:
                activity.logEvent("Navigate CONNECT_WITH_US", "Navigation");
                Uri uri = Uri.parse("https://www.facebook.com/ExamplePage");
                // The web address is the default; it is replaced by the app scheme only when the
                // package is enabled and its versionCode meets the threshold. A disabled package
                // skips the version lookup.
                try {
                    PackageManager packageManager = activity.getPackageManager();
                    // open the page in the Facebook app when a recent enough version is enabled
                    if (packageManager.getApplicationInfo("com.facebook.katana", 0).enabled
                            && packageManager.getPackageInfo("com.facebook.katana", 0).versionCode >= 3002850) {
                        uri = Uri.parse("fb://page/FACEBOOK_PAGE_ID");
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e(MoreActivity.TAG, "NameNotFoundException : error ");
                }
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;

            case 1:
                activity.logEvent("Navigate HELP n FAQ", "Navigation");
                activity.startWebViewActivity(activity.getString(R.string.toolbar_title_text_help),
                        "http://docs.example/help.html");
                break;

            case 2:
                activity.logEvent("Navigate PRIVACY POLICY", "Navigation");
                activity.startWebViewActivity(activity.getString(R.string.toolbar_title_text_privacy_policy),
                        "http://docs.example/privacy.html");
                break;

            case 3:
                activity.logEvent("Navigate ABOUT", "Navigation");
                // About is started with an empty Bundle, so it receives no extra arguments.
                activity.startReactNativeActivity("About", new Bundle());
                break;

        }
    }
}
