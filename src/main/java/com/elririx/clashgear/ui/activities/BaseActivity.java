/*
 * Serves as the shared parent for the app's screens, bundling dialogs, navigation, sharing,
 * analytics, ads and locale handling. onCreate builds the storage permission dialog and obtains
 * the analytics and auth instances that the logging helpers and permission flow rely on, so
 * subclasses should call super.onCreate before using them. checkAppStatus compares the installed
 * version code with a value read under app_version_code and either shows an upgrade prompt whose
 * cancel listener finishes the activity, or defers to checkAppUpdate, which paces prompts with
 * counters in default SharedPreferences. Interstitial display is paced by the ad_show_count
 * preference, and the dismissal listener consults currentScreen. attachBaseContext applies the
 * stored language before anything else, and that choice also drives isRtlLocale.
 */
package com.elririx.clashgear.ui.activities;

import android.Manifest;
import android.app.AlarmManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import c.a.a.d.c_2;
import c.a.a.f.d_2;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;

import d.b.a.b_2;
import d.b.a.g_2;
import app.model.ItemStore;
import app.model.ListItem;
import app.model.StrategyIndex;
import app.ui.listeners.DenyStoragePermissionDialogListener;
import app.ui.listeners.ProceedStoragePermissionDialogListener;
import app.util.Dialogs;
import app.util.Preconditions;

import io.desarrollar.clashgear.R;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    /**
     * Identifies which screen a call comes from; the launch helpers send its name via toString
     * under EXTRA_SOURCE_SCREEN, and the ad dismissal listener switches on currentScreen to decide
     * whether to reopen the local strategies list.
     */
    public enum ScreenType {
        LocalStrategyScreen,
        RemoteStrategyScreen,
        RequestStrategyScreen,
        FavouriteScreen,
        StrategyUploadScreen,
        RequestUploadScreen,
        NotificationCenter,
        HomeScreen,

    }

    /* Storage Permissions variables */
    public static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String TAG = BaseActivity.class.getSimpleName();
    public boolean showPermissionDialog = true;

    /**
     * Read by checkPermission after both storage permissions are granted to pick which c_2 entry
     * runs.
     */
    public boolean useStorageAction = true;
    public boolean useAlternateStorageAction = false;

    /* Custom variables */
    public StrategyIndex appConfig;
    /**
     * Must be set before startStrategyPostActivity, which reads its tags list to build the extras.
     */
    public ItemStore currentUser;

    /**
     * Replaced on every loadInterstitialAd call; the previous instance is destroyed first.
     */
    public InterstitialAd interstitialAd;

    /**
     * Filled lazily by setupToolbar from the layout's toolbar view on its first call.
     */
    public Toolbar toolbar;

    // Dialogs
    public g_2 permissionDialog;

    /**
     * Both are obtained in onCreate; the log helpers check firebaseAnalytics for null, so events
     * logged before onCreate are dropped.
     */
    public FirebaseAuth firebaseAuth;
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * Read by the interstitial dismissal listener; stays HomeScreen unless a subclass assigns it.
     */
    public ScreenType currentScreen = ScreenType.HomeScreen;
    public ScreenType previousScreen;

    // Dialogs
    public g_2 forceUpgradeDialog;
    /**
     * Both dialogs are created on first need and kept, so repeated checks reuse the same instance
     * and call show only when it is not already showing.
     */
    public g_2 updateDialog;

    /**
     * Written by checkAppStatus from values read under app_force_upgrade and app_version_code;
     * they keep their previous values if that read throws first.
     */
    public boolean forceUpgrade = false;
    public int latestVersionCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The rationale dialog is built once here so requestStoragePermission can show it later;
        // the Proceed listener goes in z and the Deny listener in A, each holding this activity.
        g_2.a_2 permissionDialogBuilder = new g_2.a_2(BaseActivity.this);
        permissionDialogBuilder.i(R.string.permission_external_storage_rationale_title);
        permissionDialogBuilder.a(R.string.permission_external_storage_rationale_content);
        permissionDialogBuilder.g(R.string.button_text_ok);
        permissionDialogBuilder.z = new ProceedStoragePermissionDialogListener(BaseActivity.this);
        // The return value of f is kept and A is set on it, and that same reference is what g_2 is
        // built from.
        permissionDialogBuilder = permissionDialogBuilder.f(R.string.button_text_cancel);
        permissionDialogBuilder.A = new DenyStoragePermissionDialogListener(BaseActivity.this);
        permissionDialog = new g_2(permissionDialogBuilder);

        firebaseAuth = FirebaseAuth.getInstance();
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // This static switch affects vector drawable loading for the whole process, not just this
        // activity.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * It checks app version if its less than web version and checks app force upgrade if its true
     * then shows non cancelable force upgrade dialog otherwise checks app upgrades
     */
    public void checkAppStatus() {
        // Any failure, such as a non-numeric version string throwing NumberFormatException, lands
        // in the outer catch, which prints the trace and skips the remaining checks.
        try {
            // get latest version
            String apkVersionCodeString = d.k.c.x.f_2.d().f("app_version_code");
            latestVersionCode = Integer.parseInt(apkVersionCodeString);

            // get forceUpgrade value
            forceUpgrade = d.k.c.x.f_2.d().c("app_force_upgrade");

            // getting app current version code
            int currentAppVersionCode = 0;
            // If the package lookup fails the current code stays 0, so any positive latest code
            // counts as newer and the upgrade path runs.
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                currentAppVersionCode = pInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // The comparison below is strict: installed 10 with latest 12 enters the upgrade
            // branch, while installed 12 with latest 12 falls to the else branch and only logs.
            Log.e(TAG, "checkAppStatus : versionCode: " + latestVersionCode + " upgrade : "
                    + forceUpgrade + " currentAppVersionCode : " + currentAppVersionCode);

            // check app version
            if (currentAppVersionCode < latestVersionCode) {
                Log.e(TAG, "appVersion : LESS");
                // App has new upgrade or updates
                if (forceUpgrade) {
                    Log.e(TAG, "appForceUpgrade : POSITIVE");
                    // We need to upgrade then stop the user use of the app
                    // show non cancelable upgrade dialog
                    if (forceUpgradeDialog == null) {
                        // Built on the first forced check only; later forced checks reach the else
                        // branch and reshow the same instance if it is not showing.
                        g_2.a_2 forceUpgradeBuilder = new g_2.a_2(BaseActivity.this);
                        forceUpgradeBuilder.i(R.string.dialog_app_update_title);
                        forceUpgradeBuilder.a(R.string.dialog_app_update_content);
                        forceUpgradeBuilder.g(R.string.button_text_update);
                        forceUpgradeBuilder = forceUpgradeBuilder.f(R.string.button_text_cancel);
                        // The z listener opens this package's store details page through a market
                        // URI and does not itself call dismiss.
                        forceUpgradeBuilder.z = new g_2.i_2() {
                            @Override
                            public void a(g_2 dialog, b_2 which) {
                                // Take the user to the app page in the store
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id="
                                                + getPackageName())));
                            }
                        };
                        // Cancelling in the forced case closes this activity, so the user cannot
                        // continue past this screen without updating.
                        forceUpgradeBuilder.A = new g_2.i_2() {
                            @Override
                            public void a(g_2 dialog, b_2 which) {
                                dialog.dismiss();
                                // Activity will be exit after tapping cancel
                                finish();
                            }
                        };
                        forceUpgradeBuilder.K = false;
                        forceUpgradeBuilder.L = false;
                        forceUpgradeDialog = new g_2(forceUpgradeBuilder);
                        if (!forceUpgradeDialog.isShowing()) {
                            forceUpgradeDialog.show();
                        }
                    } else {
                        if (!forceUpgradeDialog.isShowing()) {
                            forceUpgradeDialog.show();
                        }
                    }
                } else {
                    // If the flag turns false while a forced dialog from an earlier check is still
                    // up, it is dismissed before the optional flow so the two prompts do not
                    // overlap.
                    Log.e(TAG, "appForceUpgrade : NEGATIVE");
                    // we can optionally update/upgrade, we need to confirm from user

                    // dismiss previous dialog instance
                    if (forceUpgradeDialog != null) {
                        if (forceUpgradeDialog.isShowing()) {
                            forceUpgradeDialog.dismiss();
                            Log.e(TAG, "forceUpgradeDialog : dismiss");
                        }
                    }

                    // show simple update dialog
                    checkAppUpdate(BaseActivity.this);
                }
            } else {
                Log.e(TAG, "appVersion : GREATER");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paces the optional update prompt with two preferences, a call counter and a timestamp. The
     * counter is incremented and committed on every call before any decision, and the timestamp is
     * seeded with the current time when found at 0. Trace: call 1 gives count 1 and shows
     * updateDialog; calls 2 to 5 show nothing; from call 6 on, Dialogs.showUpdateDialog runs once
     * at least a day has passed since the stored time, which is then moved to now.
     */
    public void checkAppUpdate(final Context context) {
        Log.i(TAG, "checkAppUpdate : called");
        try {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            int launch_count = prefs.getInt("app_update_launch_count", 0);
            launch_count++;
            // commit writes synchronously, so the new count is stored before the dialog decision;
            // in this method the count only grows, apart from the A listener writing 1.
            prefs.edit().putInt("app_update_launch_count", launch_count).commit();

            long date_firstLaunch = prefs.getLong("app_update_first_launch_date", 0);

            if (date_firstLaunch == 0) {
                date_firstLaunch = System.currentTimeMillis();
                prefs.edit().putLong("app_update_first_launch_date", date_firstLaunch).commit();
            }

            Log.i(TAG, "launchCount : " + launch_count);

            // Show update dialog on the first counted launch
            if (launch_count == 1) {
                if (updateDialog == null) {
                    g_2.a_2 updateBuilder = new g_2.a_2(BaseActivity.this);
                    updateBuilder.i(R.string.dialog_app_update_title);
                    updateBuilder.a(R.string.dialog_app_update_content);
                    updateBuilder = updateBuilder.f(R.string.button_text_later);
                    updateBuilder.g(R.string.button_text_update);
                    updateBuilder.z = new g_2.i_2() {
                        @Override
                        public void a(g_2 dialog, b_2 which) {
                            // Take the user to the app page in the store
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id="
                                            + getPackageName())));
                        }
                    };
                    // Writing 1 puts the counter back at its first-launch value; the next call
                    // increments it to 2, which falls in the silent range until the count passes
                    // 5.
                    updateBuilder.A = new g_2.i_2() {
                        @Override
                        public void a(g_2 dialog, b_2 which) {
                            prefs.edit().putInt("app_update_launch_count", 1).commit();
                            dialog.dismiss();
                        }
                    };
                    updateBuilder.K = false;
                    updateBuilder.L = false;
                    updateDialog = new g_2(updateBuilder);
                    if (!updateDialog.isShowing()) {
                        updateDialog.show();
                    }
                } else {
                    if (!updateDialog.isShowing()) {
                        updateDialog.show();
                    }
                }

            } else if (launch_count > 5) {
                // Show update dialog every 24 hours
                if (System.currentTimeMillis() >= date_firstLaunch + AlarmManager.INTERVAL_DAY) {
                    // Moving the stored time forward restarts the one-day window, so with frequent
                    // launches this dialog appears at most once per INTERVAL_DAY.
                    prefs.edit().putLong("app_update_first_launch_date", System.currentTimeMillis())
                            .commit();

                    Dialogs.showUpdateDialog(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Check for appropriate storage permissions and then call the appropriate action.
     */
    public void checkPermission() {
        Log.i(TAG, "checkPermission : called");

        // Check for both read and write storage permissions
        int permissionRead = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        int permissionWrite = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Both permissions must be granted; if either is missing the request path runs, and the
        // system request asks for both together.
        if (permissionRead == PackageManager.PERMISSION_GRANTED
                && permissionWrite == PackageManager.PERMISSION_GRANTED) {

            // One action runs per call: the alternate flag is consulted just when useStorageAction
            // is false, and with both flags false nothing happens after the grant check.
            if (useStorageAction)
                c_2.B0(this);
            else if (useAlternateStorageAction)
                c_2.A0(this);

        } else {
            Log.i(TAG, "checkPermission : " + "Storage permissions has NOT been granted. Requesting permissions.");

            // Request permission to read and write external storage
            requestStoragePermission();
        }
    }

    /**
     * Chooses between the app's rationale dialog and the system prompt.
     * shouldShowRequestPermissionRationale returns true when the user has denied a permission
     * before without blocking further prompts, so then permissionDialog is shown and its listeners
     * take over; otherwise the system dialog is requested directly. An analytics event is logged
     * on entry and again for whichever path is taken.
     */
    public void requestStoragePermission() {

        logEventWithAction("Ask Storage Permission", "Dialogs", "Ask Storage Permission");

        // Permission has not been granted and must be requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest
                .permission.READ_EXTERNAL_STORAGE)
                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest
                .permission.WRITE_EXTERNAL_STORAGE)) {

            /*
             * Provide an additional dialog explaining why the permission
             * is needed. This helps the user to understand before the
             * system permission dialog is shown.
             */
            Log.w(TAG, "permissionDialog : called");

            // The rationale dialog is shown only if onCreate has built it and it is not already
            // up, so repeated calls neither stack dialogs nor double-log the show event.
            if (permissionDialog != null) {
                if (!permissionDialog.isShowing()) {
                    permissionDialog.show();

                    logEventWithAction("Show Storage Permission App Dialog", "Dialogs", "Show Storage Permission App Dialog");
                }
            }

        } else {
            /*
             * Read and Write permissions have not been granted, has not been
             * requested, or the user has denied it previously. Request the
             * permission.
             */
            Log.d(TAG, "askExternalStoragePermission : called");

            logEventWithAction("Ask Storage Permission System Dialog", "Dialogs", "Ask Storage Permission System Dialog");

            // Request code 111 identifies this request in onRequestPermissionsResult; both entries
            // of storagePermissions are requested in one prompt.
            ActivityCompat.requestPermissions(this,
                    storagePermissions,
                    111);

        }

    }

    /**
     * The view only supplies its window token; any view attached to the window that holds the
     * keyboard works.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Errors are caught and printed, so callers get no signal if the copy fails; the clip label is
     * the fixed string text.
     */
    public void copyToClipboard(String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clip = ClipData.newPlainText("text", text);
                if (clip != null) {
                    clipboard.setPrimaryClip(clip);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers the installed Facebook app's page URI and falls back to the web page. The app URI is
     * used when com.facebook.katana is installed, enabled and reports a version code of at least
     * 3002850; a missing package raises NameNotFoundException, which is logged and leaves the web
     * URI in place. The context argument is used for the package lookup, while the intent starts
     * from this activity.
     */
    public void launchFacebookPage(Context context, String pageName) {
        Log.e(TAG, "launchFacebookPage : pageName : " + pageName);

        Intent intent;
        String facebookUrl = "https://www.facebook.com/" + pageName;
        Uri uri = Uri.parse(facebookUrl);

        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
                if (versionCode >= 3002850) {
                    facebookUrl = "fb://page/" + pageName;
                    uri = Uri.parse(facebookUrl);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "NameNotFoundException : error ");
        }

        if (uri != null) {
            Log.e(TAG, "launchFacebookPage  uri : " + uri.toString());
        }

        // Unlike launchBrowser, startActivity here is not wrapped, so an ActivityNotFoundException
        // reaches the caller.
        intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Any failure to start a viewer, including a URL no app can handle, is caught and printed.
     */
    public void launchBrowser(String url) {
        Log.e(TAG, "launchBrowser : " + url);
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries the store app first through a market URI; if no activity handles it,
     * ActivityNotFoundException triggers the web store URL for the same package, and that second
     * start is not caught.
     */
    public void openAppStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * The chooser lets the user pick a target each time; the subject is fixed to the app name and
     * the text extra carries the caller's string.
     */
    public void shareText(String text) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Clash Gear");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    /**
     * FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read a content URI it could not
     * otherwise open; the wildcard image type lets any image-capable target appear.
     */
    public void shareImage(Uri imageFileUri) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, imageFileUri);
        startActivity(Intent.createChooser(share, "Share Strategy"));
    }

    /**
     * Both intents are built up front; the web one is started only if no app handles the
     * vnd.youtube scheme.
     */
    public void launchYoutubeVideo(String videoId) {
        Log.e(TAG, "launchYoutubeVideo : " + videoId);

        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("vnd.youtube:" + videoId));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + videoId));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            startActivity(webIntent);
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing StrategyDetailsActivity in the task to the front
     * and finishes the activities above it instead of stacking a second copy. The caller's
     * request_code comes back in onActivityResult to tell this result apart.
     */
    public void startStrategyDetailsActivity(ScreenType screen, String strategyId,
                                             int request_code) {
        Intent intent = new Intent(this, StrategyDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_SOURCE_SCREEN", screen.toString());
        intent.putExtra("EXTRA_STRATEGY_ID", strategyId);
        startActivityForResult(intent, request_code);
    }

    /**
     * The caller's bundle is copied in first, so the source screen and strategy id put afterwards
     * override any same-named keys in it. Results return under request code 5001.
     */
    public void startStrategyAnimationActivity(ScreenType screen, String strategyId, Bundle bundle) {
        Intent intent = new Intent(this, StrategyAnimationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        intent.putExtra("EXTRA_SOURCE_SCREEN", screen.toString());
        intent.putExtra("EXTRA_STRATEGY_ID", strategyId);
        startActivityForResult(intent, 5001);
    }

    /**
     * Same pattern as the strategy details launcher, but carries EXTRA_REQUEST_ID instead of a
     * strategy id.
     */
    public void startRequestDetailsActivity(ScreenType screen, String request_id,
                                            int request_code) {
        Intent intent = new Intent(this, RequestDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_SOURCE_SCREEN", screen.toString());
        intent.putExtra("EXTRA_REQUEST_ID", request_id);
        startActivityForResult(intent, request_code);
    }

    /**
     * The bundle is nested whole under params rather than merged into the extras, so the receiver
     * reads it with getBundleExtra; no result is expected.
     */
    public void startReactNativeActivity(String initialScreen, Bundle bundle) {
        Intent intent = new Intent(this, RNActivity.class);
        intent.putExtra("initialScreen", initialScreen);
        intent.putExtra("params", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

    /**
     * Copies currentUser.tags element by element into an array for the extra, so currentUser must
     * be set first; an empty tag list sends an empty array. Results come back under 7001.
     */
    public void startStrategyPostActivity(String strategyId) {
        Intent intent = new Intent(this, StrategyPostActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_STRATEGY_ID", strategyId);
        final String[] tags = new String[currentUser.tags.size()];
        for (int i = 0; i < currentUser.tags.size(); i++) {
            tags[i] = currentUser.tags.get(i);
        }
        intent.putExtra("EXTRA_STRATEGY_TAGS", tags);
        startActivityForResult(intent, 7001);
    }

    public void startLocalStrategiesActivity() {
        Intent intent = new Intent(this, LocalStrategiesActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Results return under request code 1001 with the strategy id and source screen name.
     */
    public void startManageTroopsActivity(String strategyId, ScreenType screen) {
        Intent intent = new Intent(this, ManageTroopsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_STRATEGY_ID", strategyId);
        intent.putExtra("EXTRA_SOURCE_SCREEN", screen.toString());
        startActivityForResult(intent, 1001);
    }


    /**
     * The instruction code travels as an int extra and no result is expected.
     */
    public void startInstructionActivity(int instructionCode) {
        Intent intent = new Intent(this, InstructionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_INSTRUCTION_CODE", instructionCode);
        startActivity(intent);
    }

    /**
     * The caller's bundle supplies all settings for the crop screen; results return under request
     * code 201.
     */
    public void startCropImageActivity(Bundle bundle) {
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        startActivityForResult(intent, 201);
    }

    /**
     * Only item.id is passed, under the strategy id key, together with the source screen name.
     */
    public void startCommentsActivity(ListItem item, ScreenType screen) {
        Intent intent = new Intent(BaseActivity.this, CommentsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_STRATEGY_ID", item.id);
        intent.putExtra("EXTRA_SOURCE_SCREEN", screen.toString());
        startActivity(intent);
    }

    /**
     * Title and URL go under lower-case extra keys, unlike the EXTRA_ keys used by the other
     * launchers.
     */
    public void startWebViewActivity(String screenTitle, String webUrl) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra_screen_title", screenTitle);
        intent.putExtra("extra_web_url", webUrl);
        startActivity(intent);
    }

    /**
     * Looks up and installs the toolbar on the first call only, so the content view containing
     * R.id.toolbar must already be set; later calls change just the title and back button. The
     * back arrow image follows isRtlLocale, pointing right for right-to-left locales.
     */
    public void setupToolbar(String title, boolean showBackButton) {

        if (toolbar == null) {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
        }

        getSupportActionBar().setTitle(title);

        if (showBackButton) {
            // Show the back button on the toolbar
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (!isRtlLocale()) {
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_arrow_left);
            } else {
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_arrow_right);
            }

        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        }
    }

    /**
     * Builds a c.a.a.h.f_2 from this activity and passes it description, title and the target view
     * wrapped in c.a.a.g.b_2; the listener is attached only when non-null, and w is set true when
     * isRtlLocale is false. j is called last with this activity, after every setting is applied.
     */
    public void showTooltip(View view, String title, String description, boolean cancelOutside,
                            c.a.a.d.f_2 listener) {

        c.a.a.h.f_2 tooltipView = new c.a.a.h.f_2(BaseActivity.this);
        c.a.a.h.f_2.c(tooltipView, c.a.a.f.c_2.CENTER);
        c.a.a.h.f_2.b(tooltipView, c.a.a.f.b_2.MINIMUM);
        c.a.a.h.f_2.a(tooltipView, 200);
        tooltipView.d = true;
        c.a.a.h.f_2.i(tooltipView, cancelOutside);
        tooltipView.u = true;
        c.a.a.h.f_2.e(tooltipView, description);
        c.a.a.h.f_2.d(tooltipView, new c.a.a.g.b_2(view));
        c.a.a.h.f_2.f(tooltipView, title);
        if (listener != null) {
            c.a.a.h.f_2.g(tooltipView, listener);
        }

        if (!isRtlLocale()) {
            tooltipView.w = true;
        }

        // Create the highlight shape around the target when none was set
        if (!tooltipView.G) {
            // When F equals CIRCLE an a_2 is built, and any other value gives d_2, both from the
            // same fields i, g, h and n.
            c.a.a.h.f_2.h(tooltipView,
                    tooltipView.F == c.a.a.f.f_2.CIRCLE
                            ? new c.a.a.f.a_2(tooltipView.i, tooltipView.g, tooltipView.h, tooltipView.n)
                            : new d_2(tooltipView.i, tooltipView.g, tooltipView.h, tooltipView.n));
        }
        c.a.a.h.f_2.j(tooltipView, this);
    }

    /**
     * Each commit is synchronous, so showOnlyInterstitialAd reading ad_show_count right after sees
     * the new value.
     */
    public void incrementAdShowCount() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int adShowCount = prefs.getInt("ad_show_count", 0);
        adShowCount++;
        prefs.edit().putInt("ad_show_count", adShowCount).commit();
    }

    public void resetAdShowCount() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putInt("ad_show_count", 0).commit();
    }

    /**
     * Gated by the interstitial_ads_enabled flag. With forceShow the counter is ignored; otherwise
     * the ad shows once ad_show_count reaches the interstitial_ads_interval value. Example:
     * interval 3 and count 3 shows a loaded ad and resets the count to 0; if the ad is not loaded
     * a fresh load starts and the count stays at 3, so the next call tries again.
     */
    public void showOnlyInterstitialAd(boolean forceShow) {

        if (d.k.c.x.f_2.d().c("interstitial_ads_enabled")) {
            if (forceShow) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();

                    // Reset counter to '0'
                    resetAdShowCount();
                } else {
                    // Ad was not loaded then reload it
                    loadInterstitialAd();
                }
            } else {
                // get counter
                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                int adShowCount = prefs.getInt("ad_show_count", 0);

                // An interval of 0 makes every call eligible, since the stored count starts at 0.
                int interstitialAdShowCounter = (int) d.k.c.x.f_2.d().e("interstitial_ads_interval");

                Log.e("showOnlyInterstitialAd", "counter : " + adShowCount);
                if (adShowCount >= interstitialAdShowCounter) {

                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        interstitialAd.show();

                        // Reset counter to '0'
                        resetAdShowCount();
                    } else {
                        // Ad was not loaded then reload it
                        loadInterstitialAd();
                    }
                }
            }
        }
    }

    /**
     * Judges direction from the first character of the default locale's display name, which is
     * written in that locale's own language; a name starting with a Hebrew or Arabic letter yields
     * true. Because attachBaseContext sets the default locale, the result follows the app's
     * language preference.
     */
    public static boolean isRtlLocale() {
        boolean rtl = false;
        Locale locale = Locale.getDefault();

        byte directionality = Character.getDirectionality(locale.getDisplayName().charAt(0));
        if (directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT || directionality == Character
                .DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
            rtl = true;
        }
        return rtl;
    }

    /**
     * Destroys any previous ad before creating a new one, then loads asynchronously; nothing
     * happens when interstitial_ads_enabled is false.
     */
    public void loadInterstitialAd() {

        if (d.k.c.x.f_2.d().c("interstitial_ads_enabled")) {
            // A non-null interstitial ad has to be destroyed. Otherwise, it cannot be garbage
            // collected and will leak the parent Activity.
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }

            // Create the interstitial ad.
            interstitialAd = new InterstitialAd(BaseActivity.this, "YOUR_PLACEMENT_ID");

            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                    Log.i(TAG, "onInterstitialDisplayed");
                }

                // Reloading here keeps an ad ready for the next showOnlyInterstitialAd call.
                // Afterwards, if currentScreen is LocalStrategyScreen, the local strategies list
                // is opened; any other screen stays where it is.
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    Log.i(TAG, "onInterstitialDismissed");
                    loadInterstitialAd();

                    switch (currentScreen) {
                        case LocalStrategyScreen:
                            startLocalStrategiesActivity();
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.i(TAG, "onError");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.i(TAG, "onAdLoaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.i(TAG, "onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.i(TAG, "v");
                }
            };
            // The listener is attached before loadAd so the load and error callbacks are not
            // missed.
            interstitialAd.setAdListener(interstitialAdListener);

            interstitialAd.loadAd();
        }
    }

    /**
     * Runs before onCreate, when the activity first receives its context. A stored preference of
     * system takes the device's first locale, reading getLocales on API 24 and later and the older
     * locale field before that; any other value is treated as a language code. The default locale
     * is set for the whole process, which isRtlLocale and other locale-dependent formatting then
     * read.
     */
    @Override
    public void attachBaseContext(Context newBase) {

        final String lang = Preconditions.getLanguagePreference(newBase);

        Locale locale;
        if (lang.equals("system")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = Resources.getSystem().getConfiguration().getLocales().get(0);
            } else {
                locale = Resources.getSystem().getConfiguration().locale;
            }
        } else {
            locale = new Locale(lang);
        }
        Locale.setDefault(locale);

        Configuration mConfig;
        Resources resources;

        // On API 24 and later a new configuration context carries the locale; older versions
        // update the existing resources in place. Both paths also set layout direction so
        // right-to-left languages mirror the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            mConfig = newBase.getResources().getConfiguration();
            mConfig.setLocale(locale);

            mConfig.setLayoutDirection(locale);

            newBase = newBase.createConfigurationContext(mConfig);
        } else {
            resources = newBase.getResources();
            mConfig = resources.getConfiguration();
            mConfig.locale = locale;

            mConfig.setLayoutDirection(locale);

            resources.updateConfiguration(mConfig, resources.getDisplayMetrics());
        }

        // Wrap the localized context before attaching it
        super.attachBaseContext(new h.a.a.a.g_2(newBase, null));
    }

    /**
     * Each log helper builds a fresh Bundle with the given keys and skips silently when
     * firebaseAnalytics has not been set by onCreate.
     */
    public void logEvent(String event, String category) {
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("category", category);
            firebaseAnalytics.logEvent(event, bundle);
        }
    }

    public void logEventWithValue(String event, String category, long value) {
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("category", category);
            bundle.putLong("value", value);
            firebaseAnalytics.logEvent(event, bundle);
        }
    }

    public void logEventWithAction(String event, String category, String action) {
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("category", category);
            bundle.putString("action", action);
            firebaseAnalytics.logEvent(event, bundle);
        }
    }

    /**
     * Carries all four parameters; value is stored as a long, matching logEventWithValue.
     */
    public void logEventWithLabel(String event, String category, String action, String label, long value) {
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("category", category);
            bundle.putString("action", action);
            bundle.putString("label", label);
            bundle.putLong("value", value);
            firebaseAnalytics.logEvent(event, bundle);
        }
    }

    /**
     * Ties the screen name to this activity in analytics; it does nothing before onCreate.
     */
    public void setScreenName(String screenName) {
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setCurrentScreen(this, screenName, null);
        }
    }
}
