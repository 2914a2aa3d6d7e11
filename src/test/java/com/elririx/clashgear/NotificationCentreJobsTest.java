package com.elririx.clashgear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elririx.clashgear.orm.AppDatabase;
import com.elririx.clashgear.services.FirebaseNotificationService;
import com.elririx.clashgear.ui.activities.NotificationCenterActivity;
import com.elririx.clashgear.ui.activities.RequestDetailsActivity;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

    /** A data message handed to the app's messaging service on a worker thread, as FCM does. */
    private void push(String... keyValues) throws Exception {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) data.put(keyValues[i], keyValues[i + 1]);
        Thread thread = new Thread(() -> FirebaseMessagingService.deliverMessage(app, FirebaseNotificationService.class, data));
        thread.start();
        thread.join();
        AppHost.settle();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    private List<String> localIds(String where) {
        List<String> ids = new ArrayList<>();
        try (Cursor c = AppDatabase.getInstance(app).query("SELECT id FROM local_notifications" + where, null)) {
            while (c.moveToNext()) ids.add(c.getString(0));
        }
        return ids;
    }

    private static final String NOTES = "user_data/u_demo_1/user_notifications/";

    /** A document of the Firestore stand-in ("users/u_demo_1"), or null when there is none. */
    private static Map<String, Object> doc(String path) throws Exception {
        String[] p = path.split("/");
        DocumentReference ref = FirebaseFirestore.getInstance().collection(p[0]).document(p[1]);
        if (p.length > 2) ref = ref.collection(p[2]).document(p[3]);
        Task<DocumentSnapshot> task = ref.get();
        AppHost.settle();
        return task.getResult().exists() ? task.getResult().getData() : null;
    }

    /** The bell's badge text on the home screen, or null without a badge. */
    private static String badge(Activity main) {
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        ViewGroup bell = (ViewGroup) menu.findItem(R.id.menu_notifications).getActionView();
        return bell.getChildCount() > 1 ? ((TextView) bell.getChildAt(1)).getText().toString() : null;
    }

    /** Opens the notification centre from the bell of the home screen. */
    private static NotificationCenterActivity openCentre(Activity main) throws Exception {
        shadowOf(main).clickMenuItem(R.id.menu_notifications);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NotificationCenterActivity.class.getName(), next.getComponent().getClassName());
        NotificationCenterActivity centre = Robolectric.buildActivity(NotificationCenterActivity.class, next).setup().get();
        AppHost.settle();
        return centre;
    }

    private static View row(NotificationCenterActivity centre, int index) {
        RecyclerView list = centre.findViewById(R.id.swipe_target);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.getChildAt(index);
    }

    private static TextView title(View row) {
        return row.findViewById(R.id.tv_li_notification_title);
    }

    private static List<String> titles(NotificationCenterActivity centre) {
        List<String> titles = new ArrayList<>();
        for (View row; (row = row(centre, titles.size())) != null; ) titles.add(title(row).getText().toString());
        return titles;
    }

    /** Picks an item of the row's "more" popup. */
    private static void popup(View row, String title) throws Exception {
        row.findViewById(R.id.iv_li_notification_more_icon).performClick();
        ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(title)) items.getChildAt(i).performClick();
        }
        AppHost.settle();
    }

    /** Serves these Remote Config values and starts the process (ClashStrategyApp fetches them). */
    private void serveConfig(String entries) throws Exception {
        File file = File.createTempFile("config", ".json");
        Files.write(file.toPath(), ("{\"entries\":{" + entries + "}}").getBytes());
        System.setProperty("clashgear.remoteconfig", file.getPath());
        try {
            app.onCreate();
            AppHost.settle();
        } finally {
            System.clearProperty("clashgear.remoteconfig");
        }
    }

    @Test
    public void bellOpensRemoteNotificationsAndTapOpensTarget() throws Exception {
        Activity main = AppHost.launch().get();
        AppHost.signIn();
        assertEquals("1+", badge(main));
        NotificationCenterActivity centre = openCentre(main);

        assertEquals(List.of("New request", "New comment", "Strategy approved"), titles(centre));
        row(centre, 0).findViewById(R.id.cv_notification).performClick();
        AppHost.settle();
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(RequestDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("r_demo_01", next.getStringExtra("EXTRA_REQUEST_ID"));
        assertEquals(Boolean.TRUE, doc(NOTES + "n_demo_03").get("is_read"));
    }

    @Test
    public void centreRulesSignedOutRoomRowsAndLoadMore() throws Exception {
        serveConfig("\"maximum_notification_loads\":\"2\"");
        Activity main = AppHost.launch().get();
        push("notification_type", "new_strategy", "id", "n_local", "title", "Local one", "body", "B", "strategy_id", "s_demo_01");
        NotificationCenterActivity centre = openCentre(main);
        assertEquals(List.of("Local one"), titles(centre));
        // signed out, mark read and delete act on the Room table
        popup(row(centre, 0), "Mark as read");
        assertEquals(List.of("n_local"), localIds(" WHERE is_read = 1"));
        popup(row(centre, 0), "Delete");
        assertTrue(localIds("").isEmpty());
        assertTrue(titles(centre).isEmpty());
        // signed out, load more only ends the footer
        centre.swipeLayout.setLoadingMore(true);
        AppHost.settle();
        assertFalse(centre.swipeLayout.isLoadingMore());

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
        main.pause().stop();
        NotificationCenterActivity centre = openCentre(main.get());

        popup(row(centre, 0), "Mark as read");
        assertEquals(Boolean.TRUE, doc(NOTES + "n_demo_03").get("is_read"));
        assertEquals(ContextCompat.getColor(centre, R.color.md_grey_400),
                title(row(centre, 0)).getCurrentTextColor());
        assertEquals(Boolean.FALSE, doc(NOTES + "n_demo_02").get("is_read"));

        shadowOf(centre).clickMenuItem(R.id.action_menu_mark_all_read);
        AppHost.settle();
        assertEquals(Boolean.TRUE, doc(NOTES + "n_demo_02").get("is_read"));
        main.restart().start().resume();
        AppHost.settle();
        assertNull(badge(main.get()));
    }

    @Test
    public void deleteOneAndClearAllInStoreAndOnScreen() throws Exception {
        ActivityController<? extends Activity> main = AppHost.launch();
        AppHost.signIn();
        main.pause().stop();
        NotificationCenterActivity centre = openCentre(main.get());

        popup(row(centre, 1), "Delete");
        assertNull(doc(NOTES + "n_demo_02"));
        assertEquals(List.of("New request", "Strategy approved"), titles(centre));

        shadowOf(centre).clickMenuItem(R.id.action_menu_clear_notifications);
        AppHost.settle();
        assertNull(doc(NOTES + "n_demo_01"));
        assertTrue(titles(centre).isEmpty());
        main.restart().start().resume();
        AppHost.settle();
        assertNull(badge(main.get()));
    }
}
