/*
 * Builds the About screen. It reports the screen to Firebase Analytics when that is available,
 * sets up the toolbar, fills in the app's label and version name from the package manager, and
 * makes links in the content-policy text tappable. Each lookup has its own try block, so if one
 * fails, only its text view keeps the layout's default text.
 */
package com.elririx.clashgear.ui.activities;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.Nullable;

import io.desarrollar.clashgear.R;

public class AboutActivity extends BaseActivity {

    public static final String TAG2 = AboutActivity.class.getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        String screenName = TAG2;
        // firebaseAnalytics comes from BaseActivity and may be null, in which case screen
        // reporting is skipped.
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setCurrentScreen(this, screenName, null);
        }

        setupToolbar(getString(R.string.toolbar_title_about), true);

        try {
            ApplicationInfo applicationInfo = getApplicationInfo();
            PackageManager packageManager = getPackageManager();
            // loadLabel returns a CharSequence that is cast to String here; any exception in this
            // block, including one from the cast, is printed and the name view is left unchanged.
            String applicationName =
                    (String) applicationInfo.loadLabel(packageManager);
            TextView text = (TextView) findViewById(R.id.tv_app_name);
            text.setText("" + applicationName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_app_version)).setText("App version: " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        TextView textView = findViewById(R.id.tv_ac_about_supercell_content_policy);
        // Without a movement method, links in this text would be displayed but not respond to
        // taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // Runs on every creation, including when the activity is recreated after a configuration
        // change.
        incrementAdShowCount();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home button closes the activity; all other items are handled by the
            // base class.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
