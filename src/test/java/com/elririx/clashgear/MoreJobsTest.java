/*
 * Robolectric tests of the More screen's rows, the help and privacy web pages, the React Native
 * screens and the instruction screens. Screens are opened with the Ui helpers and followed with
 * follow, which returns the activity started by the given one. React Native screens are checked
 * through rnScreen, which reads the single text the root view shows: the screen name, then one
 * "key: value" line per param. callFromJs calls a native module method as JavaScript would, so
 * native screens can be opened from the front React Native screen.
 */
package com.elririx.clashgear;

import static com.elririx.clashgear.Ui.callFromJs;
import static com.elririx.clashgear.Ui.drawerRow;
import static com.elririx.clashgear.Ui.follow;
import static com.elririx.clashgear.Ui.home;
import static com.elririx.clashgear.Ui.openManageTroops;
import static com.elririx.clashgear.Ui.openMore;
import static com.elririx.clashgear.Ui.strategyList;
import static com.elririx.clashgear.Ui.tapMoreRow;
import static com.elririx.clashgear.Ui.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elririx.clashgear.ui.activities.InstructionActivity;
import com.elririx.clashgear.ui.activities.LoginActivity;
import com.elririx.clashgear.ui.activities.MainActivity;
import com.elririx.clashgear.ui.activities.ManageTroopsActivity;
import com.elririx.clashgear.ui.activities.MoreActivity;
import com.elririx.clashgear.ui.activities.RNActivity;
import com.elririx.clashgear.ui.activities.RequestDetailsActivity;
import com.elririx.clashgear.ui.activities.RequestPostActivity;
import com.elririx.clashgear.ui.activities.StrategyDetailsActivity;
import com.elririx.clashgear.ui.activities.WebViewActivity;
import com.facebook.react.ReactRootView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import io.desarrollar.clashgear.R;

/** Jobs 10, 31, 32 (React Native screens), 52 More, 53 web pages, 54 instructions. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    /** What the React Native screen shows: its initial screen, then its params, one a line. */
    private static String rnScreen(RNActivity activity) {
        // The cast chain expects the root view's first child to be a TextView; any other layout
        // gives a ClassCastException.
        return ((TextView) ((ReactRootView) activity.reactRootView).getChildAt(0)).getText().toString();
    }

    @Test
    public void job52_moreScreenConnectAndAbout() throws Exception {
        MoreActivity more = openMore(home());
        assertEquals("More", more.getSupportActionBar().getTitle().toString());

        // With no page app installed, Connect with us opens the web page with ACTION_VIEW.
        tapMoreRow(more, "Connect with us");
        Intent page = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.facebook.com/ExamplePage", page.getDataString());

        tapMoreRow(more, "About");
        // About has no params, so the screen text is the name alone on one line.
        assertEquals("About", rnScreen(follow(more, RNActivity.class)));
    }

    @Test
    public void job52_connectOpensTheFacebookAppOnlyWhenRecentEnough() throws Exception {
        // A package entry for the page app, installed so the app can read its version code.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.versionCode = 3002849;
        facebook.applicationInfo = new android.content.pm.ApplicationInfo();
        facebook.applicationInfo.packageName = facebook.packageName;
        // The entry is marked enabled so the package counts as installed and usable.
        facebook.applicationInfo.enabled = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        MoreActivity more = openMore(home());
        tapMoreRow(more, "Connect with us");
        // At version code 3002849 the web page still opens.
        assertEquals("https://www.facebook.com/ExamplePage", shadowOf(more).getNextStartedActivity().getDataString());

        // Reinstalling the same package with a higher code replaces the entry; at 3002850 the app
        // link opens instead, so the cut-off lies between the two codes.
        facebook.versionCode = 3002850;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        tapMoreRow(more, "Connect with us");
        assertEquals("fb://page/FACEBOOK_PAGE_ID", shadowOf(more).getNextStartedActivity().getDataString());
    }

    @Test
    public void job53_helpAndPrivacyPagesFromLoginAndMore() throws Exception {
        MainActivity home = home();
        // The login screen is reached from the home screen's sign-in frame.
        home.findViewById(R.id.cus_sdf_frame_login).performClick();
        LoginActivity login = follow(home, LoginActivity.class);
        login.findViewById(R.id.tv_ac_auth_help_n_faqs).performClick();
        // The login screen's pages and the More screen's pages load from different base addresses
        // under the same titles.
        assertPage(follow(login, WebViewActivity.class), "Help", "http://pages.strategyapp.example/help.html");
        login.findViewById(R.id.tv_ac_auth_privacy_policy).performClick();
        assertPage(follow(login, WebViewActivity.class), "Privacy policy",
                "http://pages.strategyapp.example/privacy.html");

        MoreActivity more = openMore(home);
        tapMoreRow(more, "Help and FAQs");
        assertPage(follow(more, WebViewActivity.class), "Help", "http://docs.example/help.html");
        tapMoreRow(more, "Privacy policy");
        WebViewActivity privacy = follow(more, WebViewActivity.class);
        assertPage(privacy, "Privacy policy", "http://docs.example/privacy.html");

        // The home up button finishes the web page screen.
        shadowOf(privacy).clickMenuItem(android.R.id.home);
        assertTrue(privacy.isFinishing());
    }

    private static void assertPage(WebViewActivity page, String title, String url) {
        // Checks the action bar title, the last URL the WebView loaded, that JavaScript is on, and
        // the version line built from the app's version name 1.0.
        assertEquals(title, page.getSupportActionBar().getTitle().toString());
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(page.webView.getSettings().getJavaScriptEnabled());
        assertEquals("App version: 1.0", page.versionText.getText().toString());
    }

    @Test
    public void job10_32_reactNativeScreensFromTheDrawer() throws Exception {
        MainActivity home = home();
        // Drawer row 5 opens the leaderboard, with board_id strategy as its only param.
        drawerRow(home, 5).performClick();
        assertEquals("Leaderboard\nboard_id: strategy", rnScreen(follow(home, RNActivity.class)));

        // signed in, the header opens the private profile (signed out: AccountJobsTest)
        AppHost.signIn();
        ((View) home.accountName.getParent()).performClick();
        assertEquals("PrivateProfile", rnScreen(follow(home, RNActivity.class)));
    }

    @Test
    public void job31_authorProfileFromStrategyDetails() throws Exception {
        MainActivity home = home();
        // The author of s_demo_01 is u_demo_2, which is passed as the uid param.
        tapRow(strategyList(home), R.id.fl_li_layout_image_container, "s_demo_01");
        StrategyDetailsActivity details = follow(home, StrategyDetailsActivity.class);
        details.findViewById(R.id.btn_ac_view_profile).performClick();
        assertEquals("PublicProfile\nuid: u_demo_2", rnScreen(follow(details, RNActivity.class)));
    }

    @Test
    public void job10_nativeNavigationCalledFromJavaScriptOpensNativeScreens() throws Exception {
        MainActivity home = home();
        drawerRow(home, 5).performClick();
        RNActivity leaderboard = follow(home, RNActivity.class);

        // Each call opens its screen from the leaderboard, the React Native screen in front, with
        // the title or text taken from the matching record.
        callFromJs("NativeNavigation", "openStrategy", "s_demo_02");
        StrategyDetailsActivity details = follow(leaderboard, StrategyDetailsActivity.class);
        assertEquals("Giant healer push", details.titleView.getText().toString());

        callFromJs("NativeNavigation", "openRequest", "r_demo_02");
        RequestDetailsActivity request = follow(leaderboard, RequestDetailsActivity.class);
        assertEquals("Farming attack for my TH8 please", request.descriptionView.getText().toString());

        callFromJs("NativeNavigation", "openProfile", "u_demo_2");
        RNActivity profile = follow(leaderboard, RNActivity.class);
        assertEquals("PublicProfile\nuid: u_demo_2", rnScreen(profile));

        // close() ends the React Native screen in front
        callFromJs("NativeNavigation", "close");
        assertTrue(profile.isFinishing());
        // Only the front profile screen finishes; the leaderboard behind it stays.
        assertFalse(leaderboard.isFinishing());
    }

    @Test
    public void job54_instructionScreensFromTheMenus() throws Exception {
        // Signing in comes first because the new-request button is used below.
        AppHost.signIn();
        MainActivity home = home();
        ManageTroopsActivity troops = openManageTroops(home);
        shadowOf(troops).clickMenuItem(R.id.menu_instructions);
        InstructionActivity strategyHelp = follow(troops, InstructionActivity.class);
        assertTrue(shows(strategyHelp, R.string.text_new_strategy_instructions));
        strategyHelp.findViewById(R.id.iv_close_screen).performClick();
        assertTrue(strategyHelp.isFinishing());

        home.findViewById(R.id.fab_new_request).performClick();
        // Idling 300 ms lets delayed work posted by the button, such as starting the post screen,
        // run before follow reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RequestPostActivity post = follow(home, RequestPostActivity.class);
        shadowOf(post).clickMenuItem(R.id.menu_instructions);
        InstructionActivity requestHelp = follow(post, InstructionActivity.class);
        assertTrue(shows(requestHelp, R.string.text_new_request_instructions));
        // Checking that the strategy text is absent tells the two instruction screens apart.
        assertFalse(shows(requestHelp, R.string.text_new_strategy_instructions));
    }

    /**
     * findViewsWithText with FIND_VIEWS_WITH_TEXT collects views whose text contains the string,
     * ignoring case, anywhere under the window's decor view.
     */
    private static boolean shows(Activity activity, int textRes) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(textRes),
                View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
