/*
 * Drives the account flows end to end under Robolectric: sign-in with two providers, refusal
 * during maintenance, auth-state sync, sign-out, profile editing, own uploads and favourites. Each
 * test starts from AppHost.reset, launches the launcher activity through AppHost, taps real views
 * and follows the activities they start with the Ui helpers. It then checks both the screens and
 * the stored documents. Results arrive asynchronously, so every action is followed by
 * AppHost.settle before anything is asserted. The private helpers at the end open screens for a
 * result, complete a sign-in, pull a list to load more and fill in input dialogs.
 */
package com.elririx.clashgear;

import static com.elririx.clashgear.Ui.callFromJs;
import static com.elririx.clashgear.Ui.clickButton;
import static com.elririx.clashgear.Ui.clickPopupItem;
import static com.elririx.clashgear.Ui.document;
import static com.elririx.clashgear.Ui.documentData;
import static com.elririx.clashgear.Ui.drawerRow;
import static com.elririx.clashgear.Ui.findView;
import static com.elririx.clashgear.Ui.follow;
import static com.elririx.clashgear.Ui.rowTexts;
import static com.elririx.clashgear.Ui.rowViews;
import static com.elririx.clashgear.Ui.serveRemoteConfig;
import static com.elririx.clashgear.Ui.topics;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elririx.clashgear.services.StrategyService;
import com.elririx.clashgear.ui.activities.FavouritesActivity;
import com.elririx.clashgear.ui.activities.LoginActivity;
import com.elririx.clashgear.ui.activities.MainActivity;
import com.elririx.clashgear.ui.activities.MyUploadsActivity;
import com.elririx.clashgear.ui.activities.ProfileActivity;
import com.elririx.clashgear.ui.activities.RNActivity;
import com.elririx.clashgear.ui.fragments.UploadedRequestFragment;
import com.elririx.clashgear.ui.fragments.UploadedStrategyFragment;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import app.util.RemoteConfigManager;

import io.desarrollar.clashgear.R;

/** Jobs 11-15 and 44-46: sign-in, auth-state sync, sign-out, profile, my uploads, favourites. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() throws Exception {
        // Clears the static singletons left by the previous test, so each test starts signed out
        // and with the stored data it was seeded from.
        AppHost.reset();
    }

    @Test
    public void googleSignInFromDrawerFooterReturnsSignedIn() throws Exception {
        ActivityController<MainActivity> main = launchMain();
        // open taps the login frame, captures the intent started for a result and moves main to
        // the background, as another screen covering it would.
        IntentForResult toLogin = open(main, main.get().findViewById(R.id.cus_sdf_frame_login));
        assertEquals(11001, toLogin.requestCode);
        LoginActivity login = follow(toLogin.intent, LoginActivity.class);

        login.findViewById(R.id.btn_google_sign_in).performClick();
        IntentForResult toGoogle = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(11002, toGoogle.requestCode);
        // The started intent is handed back as the result data with RESULT_OK, and settle lets the
        // sign-in work finish before the checks.
        shadowOf(login).receiveResult(toGoogle.intent, Activity.RESULT_OK, toGoogle.intent);
        AppHost.settle();

        assertSignedInAndBack(main, login, toLogin);
    }

    @Test
    public void facebookSignInFromDrawerFooterReturnsSignedIn() throws Exception {
        ActivityController<MainActivity> main = launchMain();
        IntentForResult toLogin = open(main, main.get().findViewById(R.id.cus_sdf_frame_login));
        LoginActivity login = follow(toLogin.intent, LoginActivity.class);

        login.findViewById(R.id.btn_facebook_sign_in).performClick();
        IntentForResult toFacebook = shadowOf(login).getNextStartedActivityForResult();
        // The Facebook activity finishes itself as soon as it is set up, and its own result code
        // and intent are what reach the login screen.
        FacebookActivity facebook = Robolectric.buildActivity(FacebookActivity.class, toFacebook.intent).setup().get();
        assertTrue(facebook.isFinishing());
        shadowOf(login).receiveResult(toFacebook.intent, shadowOf(facebook).getResultCode(),
                shadowOf(facebook).getResultIntent());
        AppHost.settle();

        assertSignedInAndBack(main, login, toLogin);
    }

    @Test
    public void maintenanceBreakRefusesBothSignIns() throws Exception {
        // The status document is written before launch, so the app reads the service as not live
        // from its start.
        document("server_status/service_status").set(Collections.singletonMap("is_live", false));
        ActivityController<MainActivity> main = launchMain();
        LoginActivity login = follow(open(main, main.get().findViewById(R.id.cus_sdf_frame_login)).intent, LoginActivity.class);
        String title = login.getString(R.string.dialog_text_app_maintenance_break_title);

        login.findViewById(R.id.btn_google_sign_in).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog(), title));
        // The first dialog is dismissed before the second tap, so the next check looks at the
        // dialog the Facebook button shows.
        ShadowDialog.getLatestDialog().dismiss();
        login.findViewById(R.id.btn_facebook_sign_in).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog(), title));
        AppHost.settle();

        // During maintenance neither button may start a provider screen, sign anyone in or close
        // the login screen.
        assertNull(shadowOf(login).getNextStartedActivityForResult());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(login.isFinishing());
    }

    @Test
    public void authStateSyncSetsUpUserStateAndTearsItDown() throws Exception {
        // The service is taken from the launched screen before sign-in, so the same object is
        // checked through sign-in and the teardown that follows.
        StrategyService service = launchMain().get().strategyService;
        AppHost.signIn();

        // After sign-in the user document's fcm_tokens list must hold exactly the service user's
        // token.
        assertEquals(Collections.singletonList(service.mUser.token), documentData("users/u_demo_1").get("fcm_tokens"));
        assertTrue(topics().containsAll(Arrays.asList("u_demo_1", "signed_in")));
        assertFalse(topics().contains("signed_out"));
        assertEquals("#DEMO1234", service.mUser.preferences.playerTag);
        assertEquals(3, service.mUser.notifications.size());
        // A remote change to user_data must reach mUser.favoriteStrategies while signed in, which
        // shows its listener is attached.
        document("user_data/u_demo_1").update(Collections.singletonMap("favorite_strategies", Arrays.asList("s_demo_05")));
        AppHost.settle();
        assertEquals(Arrays.asList("s_demo_05"), service.mUser.favoriteStrategies);

        FirebaseAuth.getInstance().g();
        AppHost.settle();
        // From here the topics must show the signed-out state, no user listener flag may remain
        // set and the notifications LiveData keeps its observers.
        assertTrue(topics().contains("signed_out"));
        assertFalse(topics().contains("signed_in"));
        assertFalse(service.isFDUserDataListenersSet || service.isFDUserProfileListenersSet
                || service.isFDNotificationListenersSet);
        assertTrue(service.notificationsLiveData.hasObservers());
        // The same kind of update after teardown must not reach the in-memory user, which shows
        // the user_data listener was detached.
        document("user_data/u_demo_1").update(Collections.singletonMap("favorite_strategies", Arrays.asList("s_demo_01")));
        AppHost.settle();
        assertFalse(service.mUser.favoriteStrategies.contains("s_demo_01"));
    }

    @Test
    public void signOutFromDrawerFooterClearsStateAndHeader() throws Exception {
        // Signing in before launch makes main start in the signed-in state, with the logout frame
        // visible.
        AppHost.signIn();
        MainActivity main = launchMain().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.cus_sdf_frame_logout).getVisibility());

        main.findViewById(R.id.cus_sdf_frame_logout).performClick();
        // Sign-out only happens after the confirmation dialog's sign-out button is tapped.
        clickButton(ShadowDialog.getLatestDialog(), main.getString(R.string.button_text_signout));
        AppHost.settle();

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Sign-out must reset the user id to an empty string, empty the favourites, drop the user
        // topic and clear the Facebook token.
        assertEquals("", main.currentUser.userId);
        assertTrue(main.currentUser.favoriteStrategies.isEmpty());
        assertFalse(topics().contains("u_demo_1"));
        assertNull(AccessToken.getCurrentAccessToken());
        // The preference defaults to true here, so the check fails both when the value is missing
        // and when it is true.
        assertFalse(main.getSharedPreferences("com.facebook.loginManager", 0).getBoolean("express_login_allowed", true));
        assertEquals(main.getString(R.string.text_unknown_name), main.accountName.getText().toString());
        assertEquals(main.getString(R.string.text_profile_account_empty), main.profileStatusText.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.cus_sdf_frame_login).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.cus_sdf_frame_logout).getVisibility());
    }

    @Test
    public void profileEditorFromPrivateProfileSavesAndShowsInDrawerHeader() throws Exception {
        AppHost.signIn();
        ActivityController<MainActivity> main = launchMain();
        // the drawer header opens the React Native PrivateProfile, whose script opens the editor
        ((View) main.get().accountName.getParent()).performClick();
        Intent toPrivateProfile = shadowOf(main.get()).getNextStartedActivity();
        // Main is paused and stopped, as it would be once the profile screen covers it.
        main.pause().stop();
        RNActivity privateProfile = follow(toPrivateProfile, RNActivity.class);
        // Stands in for the script's call to editProfile, which starts ProfileActivity from the
        // private profile screen.
        callFromJs("NativeNavigation", "editProfile");
        ActivityController<ProfileActivity> profileScreen = Robolectric.buildActivity(ProfileActivity.class,
                shadowOf(privateProfile).getNextStartedActivity()).setup();
        AppHost.settle();
        ProfileActivity profile = profileScreen.get();
        // The editor's tag field is filled from the signed-in user's saved preferences.
        assertEquals("#DEMO1234", profile.playerTagInput.getText().toString());

        // Each container opens an input dialog; typeAndConfirm types into its EditText and taps
        // Done.
        profile.findViewById(R.id.fl_ac_profile_name_btn_container).performClick();
        typeAndConfirm(ShadowDialog.getLatestDialog(), "Night Raiders", profile.getString(R.string.button_text_done));
        profile.findViewById(R.id.fl_ac_profile_tag_btn_container).performClick();
        typeAndConfirm(ShadowDialog.getLatestDialog(), "#NEW777", profile.getString(R.string.button_text_done));
        AppHost.settle();

        // Both edits must be stored in the private profile document under display_name and
        // player_tag.
        Map<String, Object> saved = documentData("user_data/u_demo_1/profile/private");
        assertEquals("Night Raiders", saved.get("display_name"));
        assertEquals("#NEW777", saved.get("player_tag"));
        assertEquals("Night Raiders", profile.villageNameInput.getText().toString());
        shadowOf(profile).clickMenuItem(android.R.id.home);
        // The editor is closed and main restarted, so the drawer header has to pick up the new
        // name when main returns.
        profileScreen.pause().stop().destroy();
        main.restart().resume();
        AppHost.settle();
        assertEquals("Night Raiders", main.get().profileStatusText.getText().toString());
    }

    @Test
    public void myUploadsListsOwnStrategiesAndRequestsWithLoadMore() throws Exception {
        // Sets a page size of one for both lists before launch, so each load brings at most one
        // item.
        serveRemoteConfig("{\"maximum_strategy_loads\": \"1\", \"maximum_request_loads\": \"1\"}",
                () -> RemoteConfigManager.fetchConfig(RuntimeEnvironment.getApplication()));
        AppHost.signIn();
        ActivityController<MainActivity> main = launchMain();
        // Drawer row 3 opens the uploads screen; it must be started with request code 3001.
        IntentForResult toUploads = open(main, drawerRow(main.get(), 3));
        assertEquals(3001, toUploads.requestCode);
        MyUploadsActivity uploads = follow(toUploads.intent, MyUploadsActivity.class);
        // Page 0 holds the strategies tab and page 1 the requests tab.
        UploadedStrategyFragment strategies = (UploadedStrategyFragment) uploads.pagerAdapter.getFragmentAt(0);
        UploadedRequestFragment requests = (UploadedRequestFragment) uploads.pagerAdapter.getFragmentAt(1);

        // The newest own strategy is still pending review: the first page shows nothing.
        assertEquals(uploads.getString(R.string.text_strategy_not_found), strategies.loadingText.getText().toString());
        // The first page of size one held only the pending strategy, so no row is shown.
        assertEquals(0, rowViews(strategies.recyclerView).size());
        // A pull loads the next page of one, which holds the only visible own strategy.
        pullUp(strategies.swipeLayout);
        AppHost.settle();
        assertEquals(Collections.singletonList("Giant healer push"), rowTexts(strategies.recyclerView, R.id.tv_li_strategy_title));
        // A further pull finds nothing more and must say so with the no-more toast.
        pullUp(strategies.swipeLayout);
        AppHost.settle();
        assertEquals(uploads.getString(R.string.toast_no_more_strategy_text), ShadowToast.getTextOfLatestToast());

        // The requests tab loads on its own and shows the single own request.
        assertEquals(Collections.singletonList("Farming attack for my TH8 please"),
                rowTexts(requests.recyclerView, R.id.tv_li_request_title));
    }

    @Test
    public void deletingUploadsMarksStrategyDeletedAndRemovesRequest() throws Exception {
        // Favourites are seeded before sign-in, so the test can check that the deleted strategy's
        // id is dropped from them.
        document("user_data/u_demo_1").update(Collections.singletonMap("favorite_strategies", Arrays.asList("s_demo_03", "s_demo_02")));
        AppHost.signIn();
        ActivityController<MainActivity> main = launchMain();
        MyUploadsActivity uploads = follow(open(main, drawerRow(main.get(), 3)).intent, MyUploadsActivity.class);
        UploadedStrategyFragment strategies = (UploadedStrategyFragment) uploads.pagerAdapter.getFragmentAt(0);
        UploadedRequestFragment requests = (UploadedRequestFragment) uploads.pagerAdapter.getFragmentAt(1);
        String delete = uploads.getString(R.string.menu_title_delete);
        String yes = uploads.getString(R.string.button_text_yes);

        // Deletes the first strategy row through its more menu and the yes button of the
        // confirmation dialog.
        rowViews(strategies.recyclerView).get(0).findViewById(R.id.fl_li_strategy_icon_more).performClick();
        clickPopupItem(delete);
        clickButton(ShadowDialog.getLatestDialog(), yes);
        AppHost.settle();
        // The strategy document is kept with status user_deleted rather than removed, and its id
        // leaves favourites, leaving only s_demo_03.
        assertEquals("user_deleted", documentData("strategies/s_demo_02").get("status"));
        assertEquals(Collections.singletonList("s_demo_03"), documentData("user_data/u_demo_1").get("favorite_strategies"));
        assertEquals(0, rowViews(strategies.recyclerView).size());

        rowViews(requests.recyclerView).get(0).findViewById(R.id.fl_li_request_icon_more).performClick();
        clickPopupItem(delete);
        clickButton(ShadowDialog.getLatestDialog(), yes);
        AppHost.settle();
        // A request, unlike a strategy, is removed outright: its document no longer exists.
        assertFalse(document("requests/r_demo_02").get().getResult().exists());
        assertEquals(0, rowViews(requests.recyclerView).size());
    }

    @Test
    public void favouritesLoadInChunksAndPruneStaleEntries() throws Exception {
        // A favourites page size of two makes the list load in chunks of two ids.
        serveRemoteConfig("{\"maximum_favorite_loads\": \"2\"}",
                () -> RemoteConfigManager.fetchConfig(RuntimeEnvironment.getApplication()));
        // a stale id in front of live ones
        document("user_data/u_demo_1").update(Collections.singletonMap("favorite_strategies",
                Arrays.asList("s_demo_03", "s_removed", "s_demo_05", "s_demo_01")));
        AppHost.signIn();
        ActivityController<MainActivity> main = launchMain();
        IntentForResult toFavourites = open(main, drawerRow(main.get(), 4));
        assertEquals(2001, toFavourites.requestCode);
        FavouritesActivity favourites = follow(toFavourites.intent, FavouritesActivity.class);

        // The first chunk is s_demo_03 and s_removed; only the first exists, so one row is shown.
        assertEquals(Collections.singletonList("Dragon spam"), rowTexts(favourites.recyclerView, R.id.tv_li_strategy_title));
        // The missing id is pruned from the stored list, and the other ids keep their order.
        assertEquals(Arrays.asList("s_demo_03", "s_demo_05", "s_demo_01"), documentData("user_data/u_demo_1").get("favorite_strategies"));
        // The next chunk, s_demo_05 and s_demo_01, is appended, which gives three rows.
        pullUp(favourites.swipeLayout);
        AppHost.settle();
        assertEquals(Arrays.asList("Dragon spam", "Hybrid balloons", "LavaLoon sweep"),
                rowTexts(favourites.recyclerView, R.id.tv_li_strategy_title));
        // No ids are left, so a further pull adds nothing and the count stays at three.
        pullUp(favourites.swipeLayout);
        AppHost.settle();
        assertEquals(3, rowViews(favourites.recyclerView).size());
    }

    @Test
    public void signedOutUserIsAskedToSignInForAccountScreens() throws Exception {
        ActivityController<MainActivity> main = launchMain();
        MainActivity screen = main.get();
        String signInFirst = screen.getString(R.string.toast_signin_error_text);

        View header = screen.accountName;
        // Walks up from the name view to the first ancestor with a click listener, which is the
        // header that reacts to taps.
        while (!header.hasOnClickListeners()) {
            header = (View) header.getParent();
        }
        header.performClick();
        assertEquals(signInFirst, ShadowToast.getTextOfLatestToast());
        // Rows 3 and 4 are the uploads and favourites rows; the toast is reset each time so the
        // earlier toast cannot satisfy the check.
        for (int item : new int[]{3, 4}) {
            ShadowToast.reset();
            drawerRow(screen, item).performClick();
            assertEquals(signInFirst, ShadowToast.getTextOfLatestToast());
        }
        // None of the taps may have started an activity while signed out.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    // ------------------------------------------------------------------------------------ helpers

    @SuppressWarnings("unchecked")
    private static ActivityController<MainActivity> launchMain() throws Exception {
        // launch returns a controller of a wildcard type; the cast holds only while the manifest's
        // launcher is MainActivity.
        return (ActivityController<MainActivity>) AppHost.launch();
    }

    /** Taps a view of main that starts a screen for a result; main goes to the back. */
    private static IntentForResult open(ActivityController<MainActivity> main, View tapped) throws Exception {
        tapped.performClick();
        // The for-result intent is read right after the tap, before main is stopped and the looper
        // drained.
        IntentForResult next = shadowOf(main.get()).getNextStartedActivityForResult();
        main.pause().stop();
        AppHost.settle();
        return next;
    }

    private static void assertSignedInAndBack(ActivityController<MainActivity> main, LoginActivity login,
                                              IntentForResult toLogin) throws Exception {
        // Login must finish with RESULT_OK; its result intent is then delivered to main, which is
        // restarted and resumed as on returning.
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        shadowOf(main.get()).receiveResult(toLogin.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        main.restart().resume();
        AppHost.settle();
        MainActivity screen = main.get();
        assertEquals("u_demo_1", screen.currentUser.userId);
        assertEquals("Demo Chief", screen.accountName.getText().toString());
        assertEquals("demo.chief@example.com", screen.accountEmail.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cus_sdf_frame_logout).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.cus_sdf_frame_login).getVisibility());
    }

    /** Pulls the list up past its end, as a finger does to load more. */
    private static void pullUp(View swipeLayout) {
        // One gesture shares the timestamp t: down at y 900, moves to 600 and 300, and up at 300,
        // all at x 200. The 600-pixel upward drag pulls the list past its end.
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 900}, {MotionEvent.ACTION_MOVE, 600},
                {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            swipeLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 200, step[1], 0));
        }
    }

    private static void typeAndConfirm(Dialog dialog, String input, String button) {
        ((EditText) findView(dialog.getWindow().getDecorView(), v -> v instanceof EditText)).setText(input);
        clickButton(dialog, button);
    }

    private static boolean shows(Dialog dialog, String text) {
        // True when any TextView in the dialog shows exactly the given text.
        return findView(dialog.getWindow().getDecorView(),
                v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())) != null;
    }
}
