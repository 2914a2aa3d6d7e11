/*
 * Robolectric tests of the notification centre: listing and paging, opening a row's target,
 * marking rows read, deleting rows and clearing all. Signed out, the centre works on the local
 * Room table read back with localNotificationIds; signed in, on the user's remote documents under
 * NOTES read back with documentData, which gives null once a document is deleted. The centre is
 * opened from the home screen's notifications menu item, and rows are found by child index in the
 * laid-out list. After each action AppHost.settle() lets the writes and the list refresh finish
 * before the store and screen are checked.
 */
package com.elririx.clashgear;

import static com.elririx.clashgear.Ui.bellBadge;
import static com.elririx.clashgear.Ui.clickPopupItem;
import static com.elririx.clashgear.Ui.documentData;
import static com.elririx.clashgear.Ui.follow;
import static com.elririx.clashgear.Ui.layOut;
import static com.elririx.clashgear.Ui.localNotificationIds;
import static com.elririx.clashgear.Ui.push;
import static com.elririx.clashgear.Ui.rowTexts;
import static com.elririx.clashgear.Ui.serveRemoteConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elririx.clashgear.ui.activities.NotificationCenterActivity;
import com.elririx.clashgear.ui.activities.RequestDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import io.desarrollar.clashgear.R;

/** Jobs 47-49: the notification centre (list, load more, open), mark read, delete and clear. */
@RunWith(RobolectricTestRunner.class)
public class NotificationCentreJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Document path prefix for the signed-in user u_demo_1; a notification id is appended to it.
     */
    private static final String NOTES = "user_data/u_demo_1/user_notifications/";

    /** Opens the notification centre from the bell of the home screen. */
    private static NotificationCenterActivity openCentre(Activity main) throws Exception {
        // The home screen's menu item starts the centre, which follow then brings up.
        shadowOf(main).clickMenuItem(R.id.menu_notifications);
        return follow(main, NotificationCenterActivity.class);
    }

    private static View row(NotificationCenterActivity centre, int index) {
        // getChildAt counts laid-out children, so an index matches an adapter position only while
        // the list shows its first rows.
        return layOut(centre.findViewById(R.id.swipe_target)).getChildAt(index);
    }

    private static TextView title(View row) {
        return row.findViewById(R.id.tv_li_notification_title);
    }

    private static List<String> titles(NotificationCenterActivity centre) {
        return rowTexts(centre.findViewById(R.id.swipe_target), R.id.tv_li_notification_title);
    }

    /** Picks an item of the row's "more" popup. */
    private static void popup(View row, String title) throws Exception {
        // The popup is opened from the row's more icon; settle afterwards lets the chosen action
        // reach the store and the list.
        row.findViewById(R.id.iv_li_notification_more_icon).performClick();
        clickPopupItem(title);
        AppHost.settle();
    }

    @Test
    public void bellOpensRemoteNotificationsAndTapOpensTarget() throws Exception {
        Activity main = AppHost.launch().get();
        AppHost.signIn();
        // Signed in, the bell badge reads 1+.
        assertEquals("1+", bellBadge(main));
        NotificationCenterActivity centre = openCentre(main);

        // Rows are ordered n_demo_03, n_demo_02, n_demo_01, so row 0 is n_demo_03, which targets
        // r_demo_01.
        assertEquals(List.of("New request", "New comment", "Strategy approved"), titles(centre));
        row(centre, 0).findViewById(R.id.cv_notification).performClick();
        AppHost.settle();
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(RequestDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("r_demo_01", next.getStringExtra("EXTRA_REQUEST_ID"));
        // Opening a row also marks its document read.
        assertEquals(Boolean.TRUE, documentData(NOTES + "n_demo_03").get("is_read"));
    }

    @Test
    public void centreRulesSignedOutRoomRowsAndLoadMore() throws Exception {
        // maximum_notification_loads 2 sets the signed-in page size: the first load shows two rows
        // and a load more adds the third.
        serveRemoteConfig("{\"maximum_notification_loads\":\"2\"}", app::onCreate); // served, fetched at the process start
        Activity main = AppHost.launch().get();
        // Signed out, a pushed notification is kept only in the Room table.
        push("notification_type", "new_strategy", "id", "n_local", "title", "Local one", "body", "B", "strategy_id", "s_demo_01");
        NotificationCenterActivity centre = openCentre(main);
        assertEquals(List.of("Local one"), titles(centre));
        // signed out, mark read and delete act on the Room table
        popup(row(centre, 0), "Mark as read");
        // Mark as read sets is_read to 1 on the local row.
        assertEquals(List.of("n_local"), localNotificationIds(" WHERE is_read = 1"));
        popup(row(centre, 0), "Delete");
        assertTrue(localNotificationIds("").isEmpty());
        assertTrue(titles(centre).isEmpty());
        // signed out, load more only ends the footer
        centre.swipeLayout.setLoadingMore(true);
        AppHost.settle();
        assertFalse(centre.swipeLayout.isLoadingMore());

        // Signing in while the centre is open reloads the list from the user's documents, first
        // page only.
        AppHost.signIn();
        assertEquals(List.of("New request", "New comment"), titles(centre));
        centre.swipeLayout.setLoadingMore(true);
        AppHost.settle();
        assertEquals(List.of("New request", "New comment", "Strategy approved"), titles(centre));
    }

    @Test
    public void markReadOneAndAllUpdatesStoreScreenAndBadge() throws Exception {
        ActivityController<? extends Activity> main = AppHost.launch();
        AppHost.signIn();
        // The home screen is paused and stopped as it would be behind the centre; it is resumed
        // later so its badge is read again.
        main.pause().stop();
        NotificationCenterActivity centre = openCentre(main.get());

        popup(row(centre, 0), "Mark as read");
        assertEquals(Boolean.TRUE, documentData(NOTES + "n_demo_03").get("is_read"));
        // A read row's title turns md_grey_400.
        assertEquals(ContextCompat.getColor(centre, R.color.md_grey_400),
                title(row(centre, 0)).getCurrentTextColor());
        // Marking one row read leaves the others unread.
        assertEquals(Boolean.FALSE, documentData(NOTES + "n_demo_02").get("is_read"));

        shadowOf(centre).clickMenuItem(R.id.action_menu_mark_all_read);
        AppHost.settle();
        assertEquals(Boolean.TRUE, documentData(NOTES + "n_demo_02").get("is_read"));
        main.restart().start().resume();
        AppHost.settle();
        // With every row read, the badge is gone rather than showing 0.
        assertNull(bellBadge(main.get()));
    }

    @Test
    public void deleteOneAndClearAllInStoreAndOnScreen() throws Exception {
        ActivityController<? extends Activity> main = AppHost.launch();
        AppHost.signIn();
        main.pause().stop();
        NotificationCenterActivity centre = openCentre(main.get());

        // Row 1 is n_demo_02, the New comment row.
        popup(row(centre, 1), "Delete");
        assertNull(documentData(NOTES + "n_demo_02"));
        assertEquals(List.of("New request", "Strategy approved"), titles(centre));

        shadowOf(centre).clickMenuItem(R.id.action_menu_clear_notifications);
        AppHost.settle();
        // Clear removes every document, checked here on n_demo_01, and empties the list.
        assertNull(documentData(NOTES + "n_demo_01"));
        assertTrue(titles(centre).isEmpty());
        main.restart().start().resume();
        AppHost.settle();
        assertNull(bellBadge(main.get()));
    }
}
