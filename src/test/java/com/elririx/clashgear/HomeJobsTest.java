/*
 * Drives the home screen under Robolectric against seeded Firestore data and checks what the two
 * lists, the drawer, the floating button menu and the offline banner show. Each test opens the
 * screen through Ui.home(), changes data or state, and then calls AppHost.settle() or
 * AppHost.deliverServiceStarts() so that queued work has run before it asserts. Strategies and
 * requests sit in home.fragments at indices 0 and 1 and are reached through small helpers.
 * publishCopy adds rows on the server side, while pick and filterStrategies drive the filter
 * dialogs the way a user would.
 */
package com.elririx.clashgear;

import static com.elririx.clashgear.Ui.clickButton;
import static com.elririx.clashgear.Ui.home;
import static com.elririx.clashgear.Ui.rowTexts;
import static com.elririx.clashgear.Ui.serveRemoteConfigAndForceFetch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.elririx.clashgear.ui.activities.MainActivity;
import com.elririx.clashgear.ui.fragments.BrowseRequestFragment;
import com.elririx.clashgear.ui.fragments.BrowseStrategyFragment;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.weiwangcn.betterspinner.MaterialBetterSpinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.desarrollar.clashgear.R;

/** Jobs 1-3 and 16-19: the home screen from the launcher, its lists and system events. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Titles of the published seed strategies in the order the list shows them, newest first;
     * tests that add nothing expect exactly these five rows.
     */
    private static final List<String> SEED_STRATEGIES = Arrays.asList("Hybrid balloons", "Mass archers",
            "Dragon spam", "Giant healer push", "LavaLoon sweep");
    /**
     * Descriptions of the seed requests in list order; the level and comment-count asserts in
     * job01_02 match these three by position.
     */
    private static final List<String> SEED_REQUESTS = Arrays.asList("Trophy push help against a ring base",
            "Farming attack for my TH8 please", "Need a three-star plan for this anti-air base");

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    private static BrowseStrategyFragment strategies(MainActivity home) {
        // Relies on the activity keeping the strategy fragment at index 0; with a different order
        // this fails with a ClassCastException rather than at an assert.
        return (BrowseStrategyFragment) home.fragments[0];
    }

    private static BrowseRequestFragment requests(MainActivity home) {
        return (BrowseRequestFragment) home.fragments[1];
    }

    private static List<String> strategyRows(MainActivity home) {
        // Reads each row's title view; the ad row shows up in this list as "AD", as job01_02
        // expects.
        return rowTexts(strategies(home).recyclerView, R.id.tv_li_strategy_title);
    }

    /** Server side: a published copy of a seed strategy under another id, title and upload time. */
    private static void publishCopy(String fromId, String id, String title, long uploadMillis) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // getResult() throws unless the read task has already completed, so this reads the seed
        // synchronously; the new HashMap is a mutable copy that keeps every other field of the
        // seed.
        Map<String, Object> data = new HashMap<>(db.collection("strategies").document(fromId).get().getResult().getData());
        data.put("id", id);
        data.put("title", title);
        data.put("upload_time", new Timestamp(new Date(uploadMillis)));
        // Writing under the new id adds a second document instead of changing the seed, so the
        // copy appears as an extra row ranked by its upload time.
        db.collection("strategies").document(id).set(data);
    }

    /** Picks an item of a drop-down as a tap on it does. */
    private static void pick(MaterialBetterSpinner spinner, String item) {
        // Searches the adapter for the item's position; the drop-down is opened only once a match
        // is found.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(spinner.getAdapter().getItem(i))) {
                // Opening the drop-down first makes its popup list exist, so the click below has a
                // list view to act on.
                spinner.showDropDown();
                ListView list = ((ListPopupWindow) ReflectionHelpers.getField(spinner, "mPopup")).getListView();
                // performItemClick goes through the list's item-click listener, the same path a
                // tap takes, so the spinner sets its text as it would for a user; the next line
                // checks that.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                assertEquals(item, spinner.getText().toString());
                return;
            }
        }
        // A missing item fails the test at once instead of leaving the spinner on its previous
        // choice and failing later at a row assert.
        throw new AssertionError("no item " + item);
    }

    /** Filter bar -> dialog; picks category, level, tag and sort, then Done. */
    private static void filterStrategies(MainActivity home, String... picks) throws Exception {
        strategies(home).filterBar.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // picks must hold at least four values in this order: category, level, tag, sort; fewer
        // values throw ArrayIndexOutOfBoundsException in the loop.
        int[] ids = {R.id.spn_cus_dialog_strategy_category, R.id.spn_cus_dialog_enemy_th_level,
                R.id.spn_cus_dialog_strategy_tag, R.id.spn_cus_dialog_strategy_sort};
        for (int i = 0; i < ids.length; i++) {
            pick((MaterialBetterSpinner) dialog.findViewById(ids[i]), picks[i]);
        }
        clickButton(dialog, R.string.button_text_done);
        // Done starts a new query, and settling lets its results reach the list before the caller
        // reads rows.
        AppHost.settle();
    }

    @Test
    public void job01_02_homeListsPublishedContentWithItsControls() throws Exception {
        AppHost.signIn();
        for (int i = 1; i <= 3; i++) {
            // Upload times fall by 1000 ms for each i, so Old 1 is the newest of the three copies;
            // all three sort after the five seeds, giving Old 1, Old 2, Old 3 at the end.
            publishCopy("s_demo_04", "s_old_" + i, "Old " + i, 1764000000000L - i * 1000L);
        }
        MainActivity home = home();

        assertTrue(home.serviceBound);
        // The bound service holds the very same user object as the activity, not an equal one.
        assertSame(home.strategyService.mUser, home.currentUser);
        // published only (s_demo_06 is pending), newest first, an ad row after every 8 strategies
        List<String> expected = new ArrayList<>(SEED_STRATEGIES);
        expected.addAll(Arrays.asList("Old 1", "Old 2", "Old 3", "AD"));
        // Traced: 5 seeds plus 3 copies make 8 strategies, so exactly one ad row follows, for 9
        // rows in all.
        assertEquals(expected, strategyRows(home));
        assertEquals(SEED_REQUESTS, rowTexts(requests(home).recyclerView, R.id.etv_li_request_description));
        // Levels and comment counts by position; only the third request has a comment.
        assertEquals(Arrays.asList("9", "8", "9"), rowTexts(requests(home).recyclerView, R.id.tv_li_request_level));
        assertEquals(Arrays.asList("0", "0", "1"), rowTexts(requests(home).recyclerView, R.id.tv_li_request_comments_count));

        // drawer header, sign-out footer, FAB menu, online: no banner, bell badge for 2 unread
        assertEquals("Demo Chief", home.accountName.getText().toString());
        assertEquals(View.VISIBLE, home.logoutButtonFrame.getVisibility());
        // The test treats the last child of the FAB menu as its toggle; clicking it must make the
        // new-strategy button's container visible.
        home.fabMenu.getChildAt(home.fabMenu.getChildCount() - 1).performClick();
        assertEquals(View.VISIBLE, ((View) home.fabNewStrategy.getParent()).getVisibility());
        assertEquals(View.INVISIBLE, home.customSnackbar.getVisibility());
        assertEquals("1+", Ui.bellBadge(home));
    }

    @Test
    public void job03_connectivityShutdownAndStop() throws Exception {
        MainActivity home = home();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The shadow makes the connectivity manager report a disconnected Wi-Fi network, and the
        // broadcast then tells listeners that connectivity changed.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Queued service starts are delivered before the banner is checked; the assert expects the
        // change only after that step.
        AppHost.deliverServiceStarts();
        assertEquals(View.VISIBLE, home.customSnackbar.getVisibility());
        // offline, a pull for more asks nothing and says why
        strategies(home).swipeLayout.setLoadingMore(true);
        AppHost.settle();
        assertFalse(strategies(home).swipeLayout.isLoadingMore());
        assertEquals(home.getString(R.string.toast_text_internet_connection_disabled), ShadowToast.getTextOfLatestToast());

        // back online: the banner goes, the list is shown again
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.deliverServiceStarts();
        assertEquals(View.INVISIBLE, home.customSnackbar.getVisibility());
        // Only the five seeds come back, since this test published nothing.
        assertEquals(SEED_STRATEGIES, strategyRows(home));

        // the foreground notification's STOP reaches the service as a foreground start and stops it
        app.sendBroadcast(new Intent("stop_foreground_service"));
        AppHost.settle();
        // peek leaves the intent queued, so deliverServiceStarts below still hands it to the
        // service.
        Intent forwarded = shadowOf((android.app.Application) app).peekNextStartedService();
        assertEquals("stop_foreground_service", forwarded.getAction());
        assertTrue(forwarded.getBooleanExtra("needs_foreground_service", false));
        AppHost.deliverServiceStarts();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Once the stop start is delivered, no notification with id 4096 remains and the service
        // has stopped itself.
        assertNull(shadowOf(nm).getNotification(4096));
        assertTrue(shadowOf(home.strategyService).isStoppedBySelf());
    }

    @Test
    public void job16_refreshAndLoadMoreStrategies() throws Exception {
        MainActivity home = home();
        BrowseStrategyFragment fragment = strategies(home);

        // This copy's upload time is later than every seed's, so a refresh must put it first.
        publishCopy("s_demo_02", "s_new", "Newest", 1765000000000L);
        fragment.swipeLayout.setRefreshing(true);
        AppHost.settle();
        assertFalse(fragment.swipeLayout.isRefreshing());
        assertEquals("Newest", strategyRows(home).get(0));

        // the page size (10) is larger than the list: the next page after the last row holds
        // only what the server gained since
        publishCopy("s_demo_02", "s_old", "Oldest", 1760000000000L);
        fragment.swipeLayout.setLoadingMore(true);
        AppHost.settle();
        // Traced: 5 seeds plus Newest plus Oldest make 7 rows, and Oldest, with the earliest
        // upload, lands last.
        assertEquals(7, strategyRows(home).size());
        assertEquals("Oldest", strategyRows(home).get(6));

        // A second load after the last row finds nothing new, so the count stays at 7 and the
        // no-more toast shows.
        fragment.swipeLayout.setLoadingMore(true);
        AppHost.settle();
        assertEquals(7, strategyRows(home).size());
        assertEquals(home.getString(R.string.toast_no_more_strategy_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job17_filterSortAndClearStrategies() throws Exception {
        MainActivity home = home();
        BrowseStrategyFragment fragment = strategies(home);

        // Arguments go in dialog order: category, enemy town-hall level, tag, sort.
        filterStrategies(home, "Farming", "All", "Any", "Date");
        assertEquals(Arrays.asList("Mass archers", "Giant healer push"), strategyRows(home));
        // Only Farming shows in the search text; the other picks here are All, Any and Date.
        assertEquals("Farming", fragment.currentSearchText.getText().toString());

        filterStrategies(home, "All", "Town hall 9", "Air", "Likes");
        // Sorting by Likes sets sortField to the document field rating_up_count.
        assertEquals("rating_up_count", fragment.sortField);
        assertEquals(Arrays.asList("Hybrid balloons", "LavaLoon sweep"), strategyRows(home));

        // nothing matches: the "not found" text
        filterStrategies(home, "Trophy", "Town hall 9", "Any", "Date");
        // No row matches Trophy at Town hall 9, so the list is empty and the loading container
        // shows the not-found message.
        assertEquals(0, strategyRows(home).size());
        assertEquals(View.VISIBLE, fragment.loadingContainer.getVisibility());
        assertEquals(home.getString(R.string.text_strategy_not_found), fragment.loadingText.getText().toString());

        fragment.clearFilterButton.performClick();
        AppHost.settle();
        assertEquals(SEED_STRATEGIES, strategyRows(home));
        // Clearing the filter restores the five seeds and hides the loading container as GONE, not
        // INVISIBLE.
        assertEquals(View.GONE, fragment.loadingContainer.getVisibility());
    }

    @Test
    public void job18_19_requestsPagedFilteredAndCleared() throws Exception {
        // The remote config sets maximum_request_loads to 2 before the screen opens, so the first
        // request page holds 2 of the 3 seed requests.
        serveRemoteConfigAndForceFetch("{\"maximum_request_loads\":\"2\"}");
        MainActivity home = home();
        BrowseRequestFragment fragment = requests(home);
        // Switching to the request tab and settling lets the first page load before rows are read.
        home.requestTab.performClick();
        AppHost.settle();
        int text = R.id.etv_li_request_description;
        assertEquals(2, rowTexts(fragment.recyclerView, text).size());

        fragment.swipeLayout.setLoadingMore(true);
        AppHost.settle();
        // One more page brings the third request, so all three now show in seed order.
        assertEquals(SEED_REQUESTS, rowTexts(fragment.recyclerView, text));

        fragment.filterBar.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        pick((MaterialBetterSpinner) dialog.findViewById(R.id.spn_cus_dialog_request_category), "Clan war");
        pick((MaterialBetterSpinner) dialog.findViewById(R.id.spn_cus_dialog_request_th_level), "Town hall 9");
        clickButton(dialog, R.string.button_text_done);
        AppHost.settle();
        // Only the third seed request matches Clan war at Town hall 9; subList(2, 3) is a list
        // holding just that one.
        assertEquals(SEED_REQUESTS.subList(2, 3), rowTexts(fragment.recyclerView, text));

        fragment.clearFilterButton.performClick();
        AppHost.settle();
        // Clearing also resets paging, back to a first page of 2 rows instead of the 3 loaded
        // before.
        assertEquals(2, rowTexts(fragment.recyclerView, text).size());
    }


}
