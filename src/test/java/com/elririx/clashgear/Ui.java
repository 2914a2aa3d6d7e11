package com.elririx.clashgear;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elririx.clashgear.orm.AppDatabase;
import com.elririx.clashgear.services.FirebaseNotificationService;
import com.elririx.clashgear.ui.activities.MainActivity;
import com.elririx.clashgear.ui.activities.ManageTroopsActivity;
import com.elririx.clashgear.ui.activities.MoreActivity;
import com.elririx.clashgear.ui.fragments.BrowseStrategyFragment;
import com.elririx.clashgear.ui.fragments.FindTroopsFragment;
import com.elririx.clashgear.ui.fragments.TroopsSelectionFragment;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import app.model.ListItem;
import app.model.StrategyPost;
import app.ui.list.AvailableItemAdapter;
import io.desarrollar.clashgear.R;

/**
 * What the job tests do as a user would (reach screens, tap rows, dialog buttons and popup items) and
 * what they read or serve around the app (store documents, Remote Config values, push messages).
 */
final class Ui {

    private Ui() {
    }

    // ---- screens

    static MainActivity home() throws Exception {
        return (MainActivity) AppHost.launch().get();
    }

    /** The screen the activity started last (plain or for a result), created and resumed. */
    static <T extends Activity> T follow(Activity from, Class<T> type) throws InterruptedException {
        return follow(shadowOf(from).getNextStartedActivity(), type);
    }

    /** The screen this intent starts, created and resumed. */
    static <T extends Activity> T follow(Intent next, Class<T> type) throws InterruptedException {
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        AppHost.settle();
        return activity;
    }

    /** Lets this much time pass on the main looper, then settles what it started. */
    static void idle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        AppHost.settle();
    }

    /** Home FAB "new strategy" -> ManageTroopsActivity with its FindTroopsFragment. */
    static ManageTroopsActivity openManageTroops(MainActivity home) throws Exception {
        home.findViewById(R.id.fab_new_strategy).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return follow(home, ManageTroopsActivity.class);
    }

    /** The drawer row of the item with this identifier, the drawer list laid out. */
    static View drawerRow(MainActivity home, long identifier) {
        RecyclerView list = layOut(home.drawerResult.a.S);
        d.q.b.b_2 adapter = (d.q.b.b_2) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.f(i).getIdentifier() == identifier) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no drawer item " + identifier);
    }

    static MoreActivity openMore(MainActivity home) throws InterruptedException {
        drawerRow(home, 8).performClick();
        return follow(home, MoreActivity.class);
    }

    /** Taps the row of the More list with this title. */
    static void tapMoreRow(MoreActivity more, String title) {
        ListView list = more.moreListView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tv_li_more_item_title)).getText().toString())) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** What the JavaScript's NativeModules.<module>.<method>(args) does: the app's module, its @ReactMethod. */
    static void callFromJs(String module, String method, Object... args) throws Exception {
        ReactApplication app = (ReactApplication) RuntimeEnvironment.getApplication();
        for (NativeModule nativeModule : app.a().d().getNativeModules()) {
            if (module.equals(nativeModule.getName())) {
                for (Method m : nativeModule.getClass().getMethods()) {
                    if (m.getName().equals(method) && m.isAnnotationPresent(ReactMethod.class)) {
                        m.invoke(nativeModule, args);
                        AppHost.settle();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no " + module + "." + method);
    }

    // ---- lists

    /** Lays a list out tall enough for every row. */
    static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 60000);
        return list;
    }

    /** The home screen's strategy list, laid out. */
    static RecyclerView strategyList(MainActivity home) {
        return layOut(((BrowseStrategyFragment) home.fragments[0]).recyclerView);
    }

    /** The rows of a list, laid out. */
    static List<View> rowViews(RecyclerView list) {
        layOut(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** Each row's text in the view textId, "AD" for ad rows. */
    static List<String> rowTexts(RecyclerView list, int textId) {
        layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            View text = holder.itemView.findViewById(textId);
            texts.add(holder.getItemViewType() == 100 ? "AD" : text instanceof ExpandableTextView
                    ? ((ExpandableTextView) text).getText().toString() : ((TextView) text).getText().toString());
        }
        return texts;
    }

    /** The view clickId of the list row showing the item with this id, once the list is laid out. */
    static View rowView(RecyclerView list, int clickId, String id) {
        for (View view : findViews(layOut(list), v -> v.getId() == clickId)) {
            Object tag = view.getTag();
            if (tag instanceof ListItem && id.equals(((ListItem) tag).id)
                    || tag instanceof StrategyPost && id.equals(((StrategyPost) tag).id)) {
                return view;
            }
        }
        throw new AssertionError("no row for " + id);
    }

    /** Taps the view clickId of the list row showing the item with this id. */
    static void tapRow(RecyclerView list, int clickId, String id) {
        rowView(list, clickId, id).performClick();
    }

    // ---- the view tree: dialogs and popups

    /** The views under root (depth first) that match; the views under a match are not searched. */
    static List<View> findViews(View root, Predicate<View> wanted) {
        List<View> found = new ArrayList<>();
        if (wanted.test(root)) {
            found.add(root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findViews(((ViewGroup) root).getChildAt(i), wanted));
            }
        }
        return found;
    }

    /** The first view under root (depth first) that matches, or null. */
    static View findView(View root, Predicate<View> match) {
        List<View> found = findViews(root, match);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Clicks the view showing the text, or its nearest clickable parent. */
    static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View view = root;
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            return view.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Clicks the dialog's button with this text. */
    static void clickButton(Dialog dialog, String text) {
        View button = findView(dialog.getWindow().getDecorView(),
                v -> v instanceof Button && text.equalsIgnoreCase(((Button) v).getText().toString()));
        if (button == null) {
            throw new AssertionError("no button " + text);
        }
        button.performClick();
    }

    static void clickButton(Dialog dialog, int textRes) {
        clickButton(dialog, dialog.getContext().getString(textRes));
    }

    /** Clicks the item with this title in the latest popup window. */
    static void clickPopupItem(String title) {
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue("no popup item " + title, clickText(popup, title));
    }

    // ---- a new strategy: troops, base image

    static FindTroopsFragment findTroops(ManageTroopsActivity activity) {
        return (FindTroopsFragment) activity.getSupportFragmentManager().findFragmentByTag("FindTroopsFragment");
    }

    /** Waits for the HTTP answer (an AsyncTask on a real thread) to reach the screen. */
    static void awaitAnswer(FindTroopsFragment fragment) throws InterruptedException {
        for (int i = 0; i < 100 && fragment.loadingDialog.isShowing(); i++) {
            AppHost.settle();
        }
    }

    /** Looks up the player of stubs/data/api-players.json by tag on the find-troops screen. */
    static void searchTag(ManageTroopsActivity activity, String tag) throws Exception {
        FindTroopsFragment fragment = findTroops(activity);
        ((ViewGroup) fragment.rootView.findViewById(R.id.options_segment)).getChildAt(1).performClick();
        fragment.userTagEdit.setText(tag);
        fragment.rootView.findViewById(R.id.btn_search_by_tag).performClick();
        awaitAnswer(fragment);
    }

    /** Demo Chief's troops page: Next leads to the army selection pager. */
    static TroopsSelectionFragment openSelection(ManageTroopsActivity activity) throws Exception {
        searchTag(activity, "#2PP9QYL8");
        findTroops(activity).nextButton.performClick();
        AppHost.settle();
        return (TroopsSelectionFragment) activity.getSupportFragmentManager().findFragmentByTag("TroopsSelectionFragment");
    }

    static Fragment page(TroopsSelectionFragment selection, int position) throws Exception {
        selection.viewPager.setCurrentItem(position);
        AppHost.settle();
        return selection.pagerAdapter.fragments.get(position);
    }

    /** Lays out a list of units (a horizontal strip) and counts them. */
    static int shownUnits(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 400);
        return list.getAdapter().getItemCount();
    }

    /** Taps the unit of that name in a list of available units (lays the list out first). */
    static void tapUnit(RecyclerView list, String name, int times) {
        shownUnits(list);
        AvailableItemAdapter adapter = (AvailableItemAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).name.equals(name)) {
                View cell = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.fl_available_items);
                for (int t = 0; t < times; t++) {
                    cell.performClick();
                }
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** A small real JPEG, handed back as the gallery's answer. */
    static Intent galleryAnswer(Activity activity) throws Exception {
        File picked = File.createTempFile("picked", ".jpg", activity.getCacheDir());
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 60));
        try (OutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return new Intent().setData(Uri.fromFile(picked));
    }

    /** After a "pick base" tap: grants the storage permission asked for, answers the gallery; the crop intent. */
    static Intent grantAndAnswerGallery(Activity activity) throws Exception {
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(activity.getApplication()).grantPermissions(asked);
        activity.onRequestPermissionsResult(111, asked, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, galleryAnswer(activity));
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    // ---- around the app: the store, Remote Config, push messages

    /** A document of the Firestore stand-in by its path ("user_data/u_demo_1/profile/private"). */
    static DocumentReference document(String path) {
        String[] parts = path.split("/");
        DocumentReference ref = FirebaseFirestore.getInstance().collection(parts[0]).document(parts[1]);
        for (int i = 2; i < parts.length; i += 2) {
            ref = ref.collection(parts[i]).document(parts[i + 1]);
        }
        return ref;
    }

    /** The data of a stored document, or null when there is none. */
    static Map<String, Object> documentData(String path) throws InterruptedException {
        Task<DocumentSnapshot> task = document(path).get();
        AppHost.settle();
        return task.getResult().exists() ? task.getResult().getData() : null;
    }

    /**
     * Server side: the Remote Config stand-in serves these entries (a JSON object) while fetch runs
     * (the app's own fetch: a config push, the app's start...).
     */
    static void serveRemoteConfig(String entries, Fetch fetch) throws Exception {
        File file = File.createTempFile("remote-config", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), ("{\"entries\":" + entries + "}").getBytes(StandardCharsets.UTF_8));
        System.setProperty(d.k.c.x.f_2.PROPERTY, file.getPath());
        try {
            fetch.run();
            AppHost.settle();
        } finally {
            System.clearProperty(d.k.c.x.f_2.PROPERTY);
        }
    }

    /** Remote Config values served and fetched as a config push does (forceFetchConfig). */
    static void serveRemoteConfigAndForceFetch(String entries) throws Exception {
        serveRemoteConfig(entries, () -> app.util.RemoteConfigManager.forceFetchConfig(RuntimeEnvironment.getApplication()));
    }

    /** What fetches the Remote Config values. */
    interface Fetch {
        void run() throws Exception;
    }

    /** A data message handed to the app's messaging service on a worker thread, as FCM does. */
    static void push(String... keyValues) throws Exception {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) data.put(keyValues[i], keyValues[i + 1]);
        Thread thread = new Thread(() -> FirebaseMessagingService.deliverMessage(RuntimeEnvironment.getApplication(),
                FirebaseNotificationService.class, data));
        thread.start();
        thread.join();
        AppHost.settle();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    /** The ids of the notifications stored on the device (Room) that match the SQL condition. */
    static List<String> localNotificationIds(String where) {
        List<String> ids = new ArrayList<>();
        try (Cursor c = AppDatabase.getInstance(RuntimeEnvironment.getApplication())
                .query("SELECT id FROM local_notifications" + where, null)) {
            while (c.moveToNext()) ids.add(c.getString(0));
        }
        return ids;
    }

    /** The topics this device is subscribed to (the messaging stand-in's set). */
    static Set<String> topics() {
        return FirebaseMessaging.getInstance().c.getResult().getTopics();
    }

    /** The bell's badge text on the home screen, or null without a badge. */
    static String bellBadge(Activity main) {
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        ViewGroup bell = (ViewGroup) menu.findItem(R.id.menu_notifications).getActionView();
        return bell.getChildCount() > 1 ? ((TextView) bell.getChildAt(1)).getText().toString() : null;
    }
}
