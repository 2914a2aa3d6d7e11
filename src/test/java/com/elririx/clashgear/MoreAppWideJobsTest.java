/*
 * Robolectric tests that drive the app's screens through the Ui and AppHost helpers to check
 * interstitial and native ads against served remote config, the storage permission flow, the
 * language preference and analytics log lines. Each test serves its config before home() creates
 * the main screen, so the values are active when that screen is built. Ad state is read back from
 * the default shared preferences and from ShadowLog entries. A finished screen's result reaches
 * its caller only through the shadow's receiveResult, after which AppHost.settle() lets the
 * caller's follow-up work run.
 */
package com.elririx.clashgear;

import static com.elririx.clashgear.Ui.clickButton;
import static com.elririx.clashgear.Ui.follow;
import static com.elririx.clashgear.Ui.home;
import static com.elririx.clashgear.Ui.layOut;
import static com.elririx.clashgear.Ui.openManageTroops;
import static com.elririx.clashgear.Ui.openMore;
import static com.elririx.clashgear.Ui.serveRemoteConfigAndForceFetch;
import static com.elririx.clashgear.Ui.strategyList;
import static com.elririx.clashgear.Ui.tapMoreRow;
import static com.elririx.clashgear.Ui.tapRow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elririx.clashgear.ui.activities.BaseActivity;
import com.elririx.clashgear.ui.activities.LocalStrategiesActivity;
import com.elririx.clashgear.ui.activities.MainActivity;
import com.elririx.clashgear.ui.activities.ManageTroopsActivity;
import com.elririx.clashgear.ui.activities.MoreActivity;
import com.elririx.clashgear.ui.activities.RequestDetailsActivity;
import com.elririx.clashgear.ui.fragments.BrowseRequestFragment;
import com.facebook.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.ui.list.NativeAdsAdapter;
import io.desarrollar.clashgear.R;

/** Jobs 55 (interstitial and native ads), 56 (storage permission, language, analytics). */
@RunWith(RobolectricTestRunner.class)
public class MoreAppWideJobsTest {

    /**
     * Runs before every test, so each one starts from whatever AppHost.reset() restores rather
     * than from what an earlier test left.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    /**
     * fragments[1] is cast to BrowseRequestFragment and its list is passed through layOut, because
     * rowKinds and tapRow look rows up by adapter position.
     */
    private static RecyclerView requestList(MainActivity home) {
        return layOut(((BrowseRequestFragment) home.fragments[1]).recyclerView);
    }

    /** Request tab, a request row, then Back: the request screen's result goes back to home. */
    private static void openRequestAndGoBack(MainActivity home) throws InterruptedException {
        // The request tab must be selected and settled before its list has rows to tap.
        home.requestTab.performClick();
        AppHost.settle();
        tapRow(requestList(home), R.id.fl_li_request_top_container, "r_demo_01");
        // peek, unlike get, leaves the intent queued; the reference is kept because receiveResult
        // needs the original intent to route the result back into home.
        Intent next = shadowOf(home).peekNextStartedActivity();
        RequestDetailsActivity request = follow(home, RequestDetailsActivity.class);
        request.onBackPressed();
        // The request screen's own result code and data, whatever onBackPressed set, are passed on
        // unchanged, and settle then lets home react, for example by counting the visit or showing
        // the ad.
        shadowOf(home).receiveResult(next, shadowOf(request).getResultCode(), shadowOf(request).getResultIntent());
        AppHost.settle();
    }

    /**
     * The default of -1 tells a missing key apart from a counter that was reset to 0.
     */
    private static int adShowCount(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity).getInt("ad_show_count", -1);
    }

    /**
     * Exact, case-sensitive match of the whole message against every entry logged under the tag;
     * returns false when the tag has no entries.
     */
    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void job55_interstitialShownWhenTheCounterReachesTheInterval() throws Exception {
        // Interval 2 traced: the first visit takes the counter to 1 and shows nothing; the second
        // reaches 2, shows the ad and resets the counter to 0.
        serveRemoteConfigAndForceFetch("{\"interstitial_ads_enabled\":\"true\",\"interstitial_ads_interval\":\"2\"}");
        MainActivity home = home();
        // Kept to compare by identity: the same object means no new ad was loaded, a different one
        // means the shown ad was replaced.
        InterstitialAd first = home.interstitialAd;
        assertTrue(first.isAdLoaded());

        // each request screen counts once; below the interval nothing is shown
        openRequestAndGoBack(home);
        assertEquals(1, adShowCount(home));
        // Below the interval the loaded ad is neither shown nor replaced.
        assertSame(first, home.interstitialAd);
        assertFalse(logged("BaseActivity", "onInterstitialDisplayed"));

        openRequestAndGoBack(home);
        assertTrue(logged("BaseActivity", "onInterstitialDisplayed"));
        // After the display the counter starts again from 0 rather than continuing to 2.
        assertEquals(0, adShowCount(home));
        // dismissed: the next one is loaded at once
        assertNotSame(first, home.interstitialAd);
        assertTrue(home.interstitialAd.isAdLoaded());
    }

    @Test
    public void job55_interstitialForcedAfterPostingAndBeforeLocalStrategies() throws Exception {
        // An interval of 100 cannot be reached in this test, so any ad shown here is forced rather
        // than counted.
        serveRemoteConfigAndForceFetch("{\"interstitial_ads_enabled\":\"true\",\"interstitial_ads_interval\":\"100\"}");
        // Signing in comes first because the new-request button is used below.
        AppHost.signIn();
        MainActivity home = home();
        InterstitialAd first = home.interstitialAd;

        // a posted request (8001 OK) shows the ad whatever the counter
        home.findViewById(R.id.fab_new_request).performClick();
        // Idling 300 ms lets delayed work posted by the button, such as starting the post screen,
        // run before the queue is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // get removes the intent, so the later null check proves nothing else was started after
        // the posting result.
        Intent post = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(post, Activity.RESULT_OK, new Intent());
        AppHost.settle();
        assertTrue(logged("BaseActivity", "onInterstitialDisplayed"));
        assertNotSame(first, home.interstitialAd);
        assertNull(shadowOf(home).getNextStartedActivity());

        // a strategy made for a request (1001 OK): the ad first, Local strategies once it is dismissed
        home.requestTab.performClick();
        AppHost.settle();
        tapRow(requestList(home), R.id.fl_li_request_top_container, "r_demo_01");
        Intent request = shadowOf(home).getNextStartedActivity();
        // Clearing the log makes the dismissed check see only what this second result triggered.
        ShadowLog.clear();
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent());
        AppHost.settle();
        assertTrue(logged("BaseActivity", "onInterstitialDismissed"));
        // Local strategies must be the next started screen, so it opens only after the ad
        // callback.
        assertEquals(LocalStrategiesActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void job55_noInterstitialWhenRemoteConfigSwitchesItOff() throws Exception {
        // Without interstitial_ads_enabled no ad object exists even with interval 1, yet the visit
        // is still counted.
        serveRemoteConfigAndForceFetch("{\"interstitial_ads_interval\":\"1\"}");
        MainActivity home = home();
        openRequestAndGoBack(home);
        assertNull(home.interstitialAd);
        assertEquals(1, adShowCount(home));
    }

    @Test
    public void job55_nativeAdRowsAtTheRemoteFrequency() throws Exception {
        // Frequency 2 traced on the strategy list: two content rows, an ad, two more, an ad, then
        // the last row gives SSASSAS; three request rows give SSAS.
        serveRemoteConfigAndForceFetch("{\"native_ads_frequency\":\"2\"}");
        MainActivity home = home();
        assertEquals("SSASSAS", rowKinds(strategyList(home)));
        home.requestTab.performClick();
        AppHost.settle();
        assertEquals("SSAS", rowKinds(requestList(home)));
    }

    /** S for a content row, A for a filled ad row (placeholder ad of the Audience Network stand-in). */
    private static String rowKinds(RecyclerView list) {
        StringBuilder kinds = new StringBuilder();
        // The loop runs over the adapter's count, which includes the ad rows as well as the
        // content rows.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A position with no laid-out holder gives null and is counted as S, so the list must
            // be laid out for ads to be seen.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder instanceof NativeAdsAdapter.AdViewHolder) {
                NativeAdsAdapter.AdViewHolder ad = (NativeAdsAdapter.AdViewHolder) holder;
                // Each ad row must also be visible and filled with the sample advertiser and the
                // Sponsored label, or the assertion fails inside this helper.
                assertEquals(View.VISIBLE, ad.adContainer.getVisibility());
                assertTrue(ad.adTitleText.getText().toString().startsWith("Sample advertiser"));
                assertEquals("Sponsored", ad.sponsoredLabel.getText().toString());
                kinds.append('A');
            } else {
                kinds.append('S');
            }
        }
        return kinds.toString();
    }

    @Test
    public void job56_storagePermissionRationaleDenyAndGrant() throws Exception {
        ManageTroopsActivity troops = openManageTroops(home());
        View pickBase = troops.findViewById(R.id.fl_pick_base);
        // Both permissions are asked for together, and answerPermissionDialog checks the names in
        // this order.
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // first time: the system asks at once; the user denies
        pickBase.performClick();
        // getLastRequestedPermission records the request code the activity passed when it asked.
        assertEquals(111, shadowOf(troops).getLastRequestedPermission().requestCode);
        answerPermissionDialog(troops, storage, PackageManager.PERMISSION_DENIED);
        // A denial shows the not-granted toast and opens no gallery.
        assertEquals(troops.getString(R.string.permission_not_granted), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(troops).getNextStartedActivity());

        // after a denial the app explains first; Cancel asks nothing, OK hands over to the system
        shadowOf(troops.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        pickBase.performClick();
        assertTrue(troops.permissionDialog.isShowing());
        // Cancel closes the app's dialog without starting the system request.
        clickButton(troops.permissionDialog, R.string.button_text_cancel);
        assertNull(shadowOf(troops).getNextStartedActivity());
        pickBase.performClick();
        clickButton(troops.permissionDialog, R.string.button_text_ok);

        // granted: the gallery opens, and the next tap goes there straight away
        answerPermissionDialog(troops, storage, PackageManager.PERMISSION_GRANTED);
        assertEquals(troops.getString(R.string.permission_external_storage_granted), ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_PICK, shadowOf(troops).getNextStartedActivity().getAction());
        // Once granted, a tap skips both dialogs and starts ACTION_PICK directly.
        pickBase.performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(troops).getNextStartedActivity().getAction());
    }

    /** The system's permission dialog the activity started, answered the same for each permission asked. */
    private static void answerPermissionDialog(Activity activity, String[] asked, int answer) {
        // Robolectric records the system permission prompt as a started activity with the
        // REQUEST_PERMISSIONS action and the asked names as an extra.
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", dialog.getAction());
        assertArrayEquals(asked, dialog.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        // One result per asked name, all set to the same answer, in the order the names were
        // asked.
        int[] results = new int[asked.length];
        java.util.Arrays.fill(results, answer);
        // Only a grant changes the application's permission state, so a later check by the
        // activity sees the permissions as held; a denial leaves the default.
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        }
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void job56_languageFromPreferences() throws Exception {
        // commit writes synchronously, so the value is stored before home() builds the first
        // activity.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("prefs_language", "ar").commit();
        MainActivity home = home();
        Configuration config = home.getResources().getConfiguration();
        assertEquals("ar", config.getLocales().get(0).getLanguage());
        // Arabic is a right-to-left language, so the layout direction flips with it.
        assertEquals(View.LAYOUT_DIRECTION_RTL, config.getLayoutDirection());
        assertTrue(BaseActivity.isRtlLocale());

        // The change applies only to activities created afterwards, which is why the More screen
        // is opened after it and compared with the device locale.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("prefs_language", "system").commit();
        MoreActivity more = openMore(home);
        assertEquals(Resources.getSystem().getConfiguration().getLocales().get(0),
                more.getResources().getConfiguration().getLocales().get(0));
        // isRtlLocale is read statically, so it is checked after the More screen is created and
        // reflects that screen's locale.
        assertFalse(BaseActivity.isRtlLocale());
    }

    @Test
    public void job56_analyticsEventsAndScreensLogged() throws Exception {
        MoreActivity more = openMore(home());
        tapMoreRow(more, "Privacy policy");
        // The messages must match exactly, including the Bundle text, so a change in event name,
        // parameter or its formatting makes this fail.
        assertTrue(logged("FA", "Logging event: name=Navigate MORE, params=Bundle[{category=Navigation}]"));
        assertTrue(logged("FA", "Setting current screen to MoreActivity (MoreActivity)"));
        assertTrue(logged("FA", "Logging event: name=Navigate PRIVACY POLICY, params=Bundle[{category=Navigation}]"));
    }
}
