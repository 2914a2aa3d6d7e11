/*
 * Robolectric tests of push handling, token storage, remote config topics, update dialogs, deep
 * links and tapped pushes. push delivers a data message built from alternating keys and values;
 * its result shows up in the tray read from the NotificationManager shadow and in the local table.
 * tap finds a tray notification by title and returns the intent its content PendingIntent would
 * start, so routing is checked without starting anything. Config is served before app.onCreate so
 * it is fetched at process start, and links are delivered to MainActivity either at start or
 * through newIntent.
 */
package com.elririx.clashgear;

import static com.elririx.clashgear.Ui.bellBadge;
import static com.elririx.clashgear.Ui.clickButton;
import static com.elririx.clashgear.Ui.documentData;
import static com.elririx.clashgear.Ui.follow;
import static com.elririx.clashgear.Ui.localNotificationIds;
import static com.elririx.clashgear.Ui.push;
import static com.elririx.clashgear.Ui.serveRemoteConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.elririx.clashgear.ui.activities.MainActivity;
import com.elririx.clashgear.ui.activities.RNActivity;
import com.elririx.clashgear.ui.activities.RequestDetailsActivity;
import com.elririx.clashgear.ui.activities.StrategyDetailsActivity;
import com.elririx.clashgear.ui.activities.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Set;

/** Jobs 4-9: push messages, token refresh, remote config and topics, app status, deep links, tapped pushes. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private List<Notification> tray() {
        // Every notification posted so far, read from the NotificationManager shadow.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** What Android starts when the user taps the tray notification with this title. */
    private Intent tap(String title) {
        // The first notification whose content title equals the given title wins; none matching
        // throws AssertionError.
        for (Notification n : tray()) {
            if (title.equals(shadowOf(n).getContentTitle().toString())) return shadowOf(n.contentIntent).getSavedIntent();
        }
        throw new AssertionError("no notification " + title);
    }

    @Test
    public void pushMessageShowsTrayNotificationAndStoresRow() throws Exception {
        Activity main = AppHost.launch().get();
        push("notification_type", "new_request", "id", "n_push_1", "title", "New request",
                "body", "A chief needs a plan", "request_id", "r_demo_02",
                "image_url", "file:///android_asset/stickers/troops/balloon.png");

        assertEquals(1, tray().size());
        // An image_url makes the notification carry a big picture in its extras.
        assertNotNull(tray().get(0).extras.get(Notification.EXTRA_PICTURE));
        Intent tap = tap("New request");
        assertEquals(RequestDetailsActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("r_demo_02", tap.getStringExtra("EXTRA_REQUEST_ID"));
        // The pushed row is stored unread under its own id.
        assertEquals(List.of("n_push_1"), localNotificationIds(" WHERE is_read = 0"));
        // signed out, the home screen's bell counts the stored row
        assertEquals("1", bellBadge(main));
    }

    @Test
    public void pushRulesVersionFilterStrategyTargetAndUnknownType() throws Exception {
        AppHost.launch();
        // below the minimum version: dropped, nothing shown or stored
        push("notification_type", "new_request", "id", "n_old", "title", "T", "body", "B",
                "request_id", "r_demo_01", "minimum_version_code", "2");
        // an unknown type is dropped too
        push("notification_type", "no_such_type", "id", "n_unknown", "title", "T", "body", "B");
        // Neither dropped push reaches the tray or the table.
        assertEquals(0, tray().size());
        assertTrue(localNotificationIds("").isEmpty());
        // at the minimum version, a strategy type opens the strategy
        push("notification_type", "strategy_approved", "id", "n_s", "title", "Approved", "body", "B",
                "strategy_id", "s_demo_02", "minimum_version_code", "1");
        Intent tap = tap("Approved");
        assertEquals(StrategyDetailsActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("s_demo_02", tap.getStringExtra("EXTRA_STRATEGY_ID"));
        assertEquals(List.of("n_s"), localNotificationIds(""));
    }

    @Test
    public void tokenGivenAtStartIsStoredAtSignIn() throws Exception {
        AppHost.launch();
        AppHost.signIn();

        // The token is written to preferences at start, before any sign-in.
        String token = PreferenceManager.getDefaultSharedPreferences(app).getString("prefs_fcm_token", null);
        assertNotNull(token);
        // At sign-in the stored token becomes the only entry of the user's fcm_tokens list.
        assertEquals(List.of(token), documentData("users/u_demo_1").get("fcm_tokens"));
    }

    @Test
    public void configFetchActivatesValuesAndSyncsTopics() throws Exception {
        // Seeds a previous subscription of general and old, with both topics flagged as
        // subscribed.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("SUBSCRIPTION_VIA_CONFIG", "general,old").putBoolean("subscribed_topic_old", true)
                .putBoolean("subscribed_topic_general", true).commit();
        // Running onCreate again triggers a config fetch, and settle lets it activate and sync
        // topics.
        app.onCreate();
        AppHost.settle();

        assertEquals("general,news", d.k.c.x.f_2.d().f("subscription"));
        Set<String> topics = Ui.topics();
        // Against the seeded general,old: general stays, old is unsubscribed and its flag set
        // false, and news is added.
        assertTrue(topics.contains("news"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("subscribed_topic_old", true));
        // The stored subscription list is replaced with the new one.
        assertEquals("general,news", PreferenceManager.getDefaultSharedPreferences(app).getString("SUBSCRIPTION_VIA_CONFIG", ""));
    }

    @Test
    public void configRulesPushMarksStaleOrFetchesAtOnce() throws Exception {
        // Preferences are cleared first so a true CONFIG_STALE can only come from the push.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        push("notification_type", "fetch_config", "id", "n_1", "title", "T", "body", "B");
        // fetch_config only marks the config stale.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("CONFIG_STALE", false));
        push("notification_type", "fetch_config_instant", "id", "n_2", "title", "T", "body", "B");
        // fetch_config_instant fetches at once and syncs the topics general and news.
        assertTrue(Ui.topics().containsAll(List.of("general", "news")));
    }

    @Test
    public void forceUpgradeDialogBlocksTheApp() throws Exception {
        // app_version_code 2 is above the installed version and app_force_upgrade is true.
        serveRemoteConfig("{\"app_version_code\":\"2\",\"app_force_upgrade\":\"true\"}", app::onCreate); // served, fetched at the process start
        Activity main = AppHost.launch().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog cannot be cancelled, so the app stays blocked until a button is used.
        assertFalse(shadowOf(dialog).isCancelable());
        clickButton(dialog, "Update");
        // Update opens the store page for this package.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        clickButton(dialog, "Cancel");
        // Cancel finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateRulesOptionalDialogAndUpToDate() throws Exception {
        // same version: no dialog
        AppHost.launch();
        assertNull(ShadowDialog.getLatestDialog());
        // newer version without force: the optional dialog on the first counted launch; Later resets the count
        serveRemoteConfig("{\"app_version_code\":\"2\",\"app_force_upgrade\":\"false\"}", app::onCreate); // served, fetched at the process start
        ActivityController<? extends Activity> main = AppHost.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        clickButton(dialog, "Later");
        assertFalse(dialog.isShowing());
        assertFalse(main.get().isFinishing());
        // After Later the stored launch count is 1.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("app_update_launch_count", 0));
        // the next resume counts a second launch and shows nothing
        main.pause().resume();
        // The pause and resume count a second launch, 2, and the dialog stays hidden.
        assertFalse(dialog.isShowing());
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("app_update_launch_count", 0));
    }

    @Test
    public void strategyLinkOpensStrategyDetails() throws Exception {
        AppHost.launch();
        // A plain link with path /home/strategies/ followed by an id, aimed at MainActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://clashgear.example/home/strategies/s_demo_02"))
                .setClass(app, MainActivity.class);
        // follow starts MainActivity from this intent, the way the system would open it from a
        // link.
        Activity main = follow(link, MainActivity.class);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StrategyDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s_demo_02", next.getStringExtra("EXTRA_STRATEGY_ID"));
    }

    @Test
    public void linkRulesRequestProfileLeaderboardAndUnknown() throws Exception {
        ActivityController<? extends Activity> main = AppHost.launch();
        // Each case holds the link path, the screen class expected, the extra key and its expected
        // value.
        String[][] cases = {
                {"/home/requests/r_demo_01", RequestDetailsActivity.class.getName(), "EXTRA_REQUEST_ID", "r_demo_01"},
                {"/profile/u_demo_1", RNActivity.class.getName(), "uid", "u_demo_1"},
                {"/leaderboard/strategy", RNActivity.class.getName(), "board_id", "strategy"},
        };
        for (String[] c : cases) {
            // Each link is wrapped as the link parameter of a short link and delivered to the
            // running home screen through newIntent.
            main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://clashgear.page.link/?link=https://clashgear.example" + c[0])));
            AppHost.settle();
            Intent next = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(c[1], next.getComponent().getClassName());
            // Native screens carry the value as a plain extra; React Native screens carry it
            // inside the params bundle.
            String value = next.hasExtra(c[2]) ? next.getStringExtra(c[2]) : next.getBundleExtra("params").getString(c[2]);
            assertEquals(c[3], value);
        }
        // A path no rule matches starts nothing.
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://clashgear.example/shop/items/1")));
        AppHost.settle();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    /** Starts the home screen from a tray notification, as a tap does; returns what it opened. */
    private Intent tapAndFollow(String title) throws Exception {
        // Starts MainActivity with the notification's intent and returns what it starts next, so
        // these pushes are routed through the home screen.
        return shadowOf(follow(tap(title), MainActivity.class)).getNextStartedActivity();
    }

    @Test
    public void tappedWebPushOpensWebPage() throws Exception {
        AppHost.launch();
        push("notification_type", "web_url", "id", "n_web", "title", "Patch notes", "body", "Read them",
                "web_url", "https://clashgear.example/news");

        Intent next = tapAndFollow("Patch notes");
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The page address and title both come from the push, the title from its title field.
        assertEquals("https://clashgear.example/news", next.getStringExtra("extra_web_url"));
        assertEquals("Patch notes", next.getStringExtra("extra_screen_title"));
    }

    @Test
    public void tappedPushRulesPageVideoRate() throws Exception {
        AppHost.launch();
        push("notification_type", "facebook_page", "id", "n_fb", "title", "Page", "body", "B", "page_name", "clashgear");
        // The page address is built from page_name.
        assertEquals("https://www.facebook.com/clashgear", tapAndFollow("Page").getDataString());
        push("notification_type", "youtube_video", "id", "n_yt", "title", "Video", "body", "B", "video_id", "abc123");
        // The video link is built from video_id.
        assertEquals("vnd.youtube:abc123", tapAndFollow("Video").getDataString());
        push("notification_type", "rate_app", "id", "n_rate", "title", "Rate", "body", "B");
        // rate_app falls through to the store notification, which replaces the one opening the app;
        // with no store app on the device it opens the store's web page
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(), tap("Rate").getDataString());
    }
}
