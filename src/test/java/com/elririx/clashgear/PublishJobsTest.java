/*
 * Robolectric tests that walk the app's screens as a user would to save, list, share, delete,
 * publish and animate strategies and to post requests. Before each test, setUp resets the host,
 * points Firebase Storage at a fresh temporary folder and gives the device free space and storage
 * permissions. Helpers then either write a strategy straight through SaveImageTask or save it from
 * the editor, follow each started intent into a new activity, and repeat AppHost.settle until a
 * loading or uploading flag clears. Outcomes are checked as files under FileUtils.storageRoot, as
 * documents found by stored, as files in the storage folder, and as result codes, toasts and
 * dialogs.
 */
package com.elririx.clashgear;

import static com.elririx.clashgear.Ui.clickPopupItem;
import static com.elririx.clashgear.Ui.clickText;
import static com.elririx.clashgear.Ui.drawerRow;
import static com.elririx.clashgear.Ui.follow;
import static com.elririx.clashgear.Ui.home;
import static com.elririx.clashgear.Ui.idle;
import static com.elririx.clashgear.Ui.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elririx.clashgear.ui.activities.BaseActivity;
import com.elririx.clashgear.ui.activities.EditorActivity;
import com.elririx.clashgear.ui.activities.LocalStrategiesActivity;
import com.elririx.clashgear.ui.activities.MainActivity;
import com.elririx.clashgear.ui.activities.ManageTroopsActivity;
import com.elririx.clashgear.ui.activities.RequestDetailsActivity;
import com.elririx.clashgear.ui.activities.RequestPostActivity;
import com.elririx.clashgear.ui.activities.StrategyAnimationActivity;
import com.elririx.clashgear.ui.activities.StrategyDetailsActivity;
import com.elririx.clashgear.ui.activities.StrategyPostActivity;
import com.elririx.clashgear.ui.fragments.ArmyFragment;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.weiwangcn.betterspinner.MaterialBetterSpinner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.image.task.SaveImageTask;
import app.ui.listeners2.ArmyEditorClickListener;
import app.util.FileUtils;
import app.util.PlayerJson;
import io.desarrollar.clashgear.R;

/** Jobs 38-43: save a strategy, one for a request, local strategies, publish, post a request, animation. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {

    /**
     * One troop entry, written with single quotes instead of double quotes; STRATEGY embeds it in
     * the troops list, in army_troops and as every drop's dropped_item.
     */
    private static final String UNIT = "{'name':'Balloon','level':6,'village':'home','item_type':'TROOP',"
            + "'item_path':'file:///android_asset/stickers/troops/balloon.png','total_count':10,'count':10}";
    /**
     * A format template: the first %d becomes the digit after "0." in x, the second the phase, so
     * String.format(DROP, 6, 2) gives x '0.6', y '0.5' and drop_phase 2.
     */
    private static final String DROP = "{'dropped_item':" + UNIT
            + ",'drop_location':{'x':'0.%d','y':'0.5'},'drop_count':1,'drop_phase':%d}";
    /** A strategy as PlayerJson writes it: 10 balloons, two drops in phase 1, one in phase 2. */
    private static final String STRATEGY = "{'tag':'#DEMO1234','name':'Demo Chief','townHallLevel':9,'cc_level':5,"
            + "'troops':[" + UNIT + "],'army':{'army_troops':[" + UNIT + "],'cc_troops':[]},"
            + "'drop_sequence_with_phase':{'phase_1':[" + String.format(DROP, 2, 1) + "," + String.format(DROP, 4, 1)
            + "],'phase_2':[" + String.format(DROP, 6, 2) + "]},'ratio_x':16,'ratio_y':9,"
            + "'instructions':{'steps':['Funnel first']},'created_for_request':'%s','is_published':false}";

    /**
     * Gives each test its own directory, removed afterwards; it holds the storage folder from
     * setUp and the JPEGs that postRequest hands back as gallery and crop answers.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        // The tests read this property back to find the uploaded files, so it must name the same
        // folder for the whole test; job42_failedImageUploadEndsTheRequestUpload overrides it with
        // a plain file.
        System.setProperty(FirebaseStorage.PROPERTY, temp.newFolder("bucket").getPath());
        // the device has room and the storage permission
        ShadowStatFs.registerStats(new File(FileUtils.storageRoot).getAbsolutePath(), 100000, 100000, 100000);
        // Granted on the application's shadow, so permission checks made anywhere in the app see
        // both permissions as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 32 by 18 pixels keeps the 16:9 shape that STRATEGY declares in ratio_x and ratio_y.
     */
    private static Bitmap bitmap(int color) {
        Bitmap bitmap = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Creates missing parent folders first, so any path under the temporary folder works; returns
     * the same file so a caller can wrap it in Uri.fromFile in one expression.
     */
    private static File jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap(Color.DKGRAY).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Precondition: a strategy saved on this device by the app's SaveImageTask; its base name. */
    private static String saveLocal(String name, String forRequest) {
        // doInBackground is called directly on the test thread, so the save is complete when it
        // returns; the four bitmaps differ in colour, and the player comes from STRATEGY with
        // created_for_request set to forRequest ("" for none).
        String image = new SaveImageTask(RuntimeEnvironment.getApplication(), null).doInBackground(
                bitmap(Color.GRAY), bitmap(Color.BLUE), bitmap(Color.RED), bitmap(Color.GREEN), name,
                PlayerJson.playerFromJson(String.format(STRATEGY, forRequest)));
        // The returned path names the saved image; without ".jpg" it is the base name that
        // savedJson and saved expect.
        return new File(image).getName().replace(".jpg", "");
    }

    private static JSONObject savedJson(String name) throws Exception {
        // Reads the whole file at storageRoot + jsonDir + name + ".json"; a missing file throws,
        // which fails the test.
        return new JSONObject(new String(Files.readAllBytes(
                new File(FileUtils.storageRoot + FileUtils.jsonDir + name + ".json").toPath())));
    }

    /**
     * Only builds the path; callers check length(), which is 0 for a missing file, or exists().
     */
    private static File saved(String dir, String name) {
        return new File(FileUtils.storageRoot + dir + name + ".jpg");
    }

    private static void clickDialog(int textRes) throws InterruptedException {
        // clickText searches the latest dialog's whole view tree and clicks the matching text or
        // its nearest clickable parent; false there fails the assertion.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                RuntimeEnvironment.getApplication().getString(textRes)));
        // Settling afterwards lets the work started by the button run before the caller asserts.
        AppHost.settle();
    }

    private static Map<String, Object> stored(String collection, String field, String value) {
        List<DocumentSnapshot> found = FirebaseFirestore.getInstance().collection(collection)
                .whereEqualTo(field, value).get().getResult().getDocuments();
        // Exactly one match is required, so a document posted twice or not at all fails here.
        assertEquals(1, found.size());
        return found.get(0).getData();
    }

    private static LocalStrategiesActivity loaded(LocalStrategiesActivity local) throws InterruptedException {
        // Waits for at most 20 settle rounds while the list's loading dialog shows, so a load that
        // never ends cannot hang the test.
        for (int i = 0; i < 20 && local.loadingDialog.isShowing(); i++) AppHost.settle();
        // Lays the list out 1080 by 60000 pixels so every row gets a child view that can be
        // clicked.
        layOut(local.recyclerView);
        return local;
    }

    /** Drawer item 2 ("My strategies") from the home screen. */
    private static LocalStrategiesActivity openLocalStrategies() throws Exception {
        MainActivity main = home();
        // Drawer row with identifier 2; idle(500) lets the click's work run before follow reads
        // main's last started activity.
        drawerRow(main, 2).performClick();
        idle(500);
        return loaded(follow(main, LocalStrategiesActivity.class));
    }

    /**
     * Written by openEditor and read by job38, which replays the editor's result into the troops
     * screen; receiveResult matches the result to this intent.
     */
    private static Intent editorIntent;

    /** The editor for the army in the user state, as the army screen's Done button starts it. */
    private static EditorActivity openEditor(ManageTroopsActivity troops) throws Exception {
        // A fresh ArmyFragment is not attached to any screen; setting its activity field is what
        // ties the listener's click to the troops screen.
        ArmyFragment army = new ArmyFragment();
        army.activity = troops;
        new ArmyEditorClickListener(army).onClick(null);
        // The intent the listener started for a result, kept so the result can be returned to the
        // troops screen later.
        editorIntent = shadowOf(troops).getNextStartedActivityForResult().intent;
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, editorIntent).setup()
                .windowFocusChanged(true).get();
        idle(600);
        // Up to 20 settle rounds until the editor reports its bitmap loaded.
        for (int i = 0; i < 20 && !editor.bitmapLoaded; i++) AppHost.settle();
        return editor;
    }

    /** Editor kebab -> "Save strategy" -> the name -> Save; the saved base name. */
    private static String saveFromEditor(EditorActivity editor, String name) throws Exception {
        // The kebab opens a popup; the item is found by the text of its string resource, not by
        // position.
        editor.moreContainer.performClick();
        clickPopupItem(editor.getString(R.string.quick_menu_text_save_strategy));
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_cus_dialog_saved_file_name)).setText(name);
        clickDialog(R.string.button_text_save);
        // Waits for the editor to finish after Save, again bounded at 20 rounds.
        for (int i = 0; i < 20 && !editor.isFinishing(); i++) AppHost.settle();
        // Hidden files (names starting with ".") are ignored; exactly one image must remain, so
        // this helper only works when the test has saved no other strategy.
        String[] images = new File(FileUtils.storageRoot + FileUtils.imageDir).list((d, n) -> !n.startsWith("."));
        assertEquals(1, images.length);
        return images[0].replace(".jpg", "");
    }

    @Test
    public void job38_saveStrategyFromEditor() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.fab_new_strategy).performClick();
        idle(300);
        // The "new strategy" screen is started for a result; the intent is kept to return that
        // result to main at the end.
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        ManageTroopsActivity troops = follow(next, ManageTroopsActivity.class);
        // The profile is set directly, standing for an army chosen on the troops screens.
        troops.currentUser.profile = PlayerJson.playerFromJson(String.format(STRATEGY, "")); // army chosen
        EditorActivity editor = openEditor(troops);

        String name = saveFromEditor(editor, "my base plan");

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // "my base plan" must come back with spaces turned into underscores and a 14-digit suffix.
        assertTrue(name, name.matches("my_base_plan_\\d{14}"));
        // The original-image copy must exist and be non-empty as well as the edited image.
        assertTrue(saved(FileUtils.orgImageDir, name).length() > 0);
        JSONObject json = savedJson(name);
        assertEquals("Balloon", json.getJSONObject("army").getJSONArray("army_troops").getJSONObject(0).getString("name"));
        assertFalse(json.getBoolean("is_published"));
        // the results lead back home, which opens the local strategies
        shadowOf(troops).receiveResult(editorIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(main).receiveResult(next, shadowOf(troops).getResultCode(), shadowOf(troops).getResultIntent());
        LocalStrategiesActivity local = loaded(follow(main, LocalStrategiesActivity.class));
        assertEquals(1, local.recyclerView.getAdapter().getItemCount());
    }

    /** The request's details, opened from that screen, then Make: the manage troops screen. */
    private static ManageTroopsActivity makeForRequest(BaseActivity.ScreenType screen) throws Exception {
        MainActivity main = home();
        // Opens the details of request "r_demo_01" as if from the given screen type; 1001 is the
        // request code passed on.
        main.startRequestDetailsActivity(screen, "r_demo_01", 1001);
        RequestDetailsActivity details = follow(main, RequestDetailsActivity.class);
        details.findViewById(R.id.btn_ac_request_details_make).performClick();
        idle(300);
        // Make starts the troops screen for a result; that intent is followed.
        return follow(shadowOf(details).getNextStartedActivityForResult().intent, ManageTroopsActivity.class);
    }

    @Test
    public void job39_strategyMadeForRequest() throws Exception {
        ManageTroopsActivity troops = makeForRequest(BaseActivity.ScreenType.RequestStrategyScreen);
        // The troops screen holds the requester's strategy owner, not the signed-in user.
        assertEquals("Second Chief", troops.savedStrategy.owner.playerName); // the requester's troops
        // The owner gets the army parsed from STRATEGY before the editor opens.
        troops.savedStrategy.owner.army = PlayerJson.playerFromJson(String.format(STRATEGY, "")).army;

        String name = saveFromEditor(openEditor(troops), "for request");

        // The save made from a request must record that request's id.
        assertEquals("r_demo_01", savedJson(name).getString("created_for_request"));
    }

    @Test
    public void job39_requestFromMyUploadsOpensItsTroops() throws Exception {
        ManageTroopsActivity troops = makeForRequest(BaseActivity.ScreenType.RequestUploadScreen);
        assertEquals("Second Chief", troops.savedStrategy.owner.playerName);
    }

    @Test
    public void job40_localStrategiesListOpenShareDelete() throws Exception {
        // Two local strategies, only the second linked to a request.
        String plain = saveLocal("plain", "");
        String answer = saveLocal("answer", "r_demo_01");
        LocalStrategiesActivity local = openLocalStrategies();
        RecyclerView list = local.recyclerView;
        assertEquals(2, list.getAdapter().getItemCount());
        // Row order is not assumed: the first row's file-name text decides which row is which.
        boolean answerFirst = answer.equals(((TextView) list.getChildAt(0)
                .findViewById(R.id.tv_li_strategy_file_name)).getText().toString());
        View answerRow = list.getChildAt(answerFirst ? 0 : 1);
        View plainRow = list.getChildAt(answerFirst ? 1 : 0);

        answerRow.findViewById(R.id.fl_li_strategy_middle_container).performClick(); // open (see job 43)
        // Opening a row starts the next screen with the base name as EXTRA_STRATEGY_ID.
        assertEquals(answer, shadowOf(local).getNextStartedActivity().getStringExtra("EXTRA_STRATEGY_ID"));
        // An unlinked strategy hides its "for" container; the linked one leads to the request's
        // details.
        assertEquals(View.INVISIBLE, plainRow.findViewById(R.id.fl_li_strategy_for_container).getVisibility());
        answerRow.findViewById(R.id.fl_li_strategy_for_container).performClick(); // the linked request
        assertEquals("r_demo_01", follow(local, RequestDetailsActivity.class)
                .getIntent().getStringExtra("EXTRA_REQUEST_ID"));

        answerRow.findViewById(R.id.fl_li_icon_more).performClick(); // share the image
        clickPopupItem(local.getString(R.string.menu_title_share));
        // Sharing starts a chooser, and the real ACTION_SEND intent travels inside its
        // EXTRA_INTENT.
        Intent share = shadowOf(local).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString(), stream.getPath().endsWith("/ClashGear/image/" + answer + ".jpg"));
        // Opening the stream proves the URI resolves to a readable file, not just a plausible
        // path.
        assertNotNull(local.getContentResolver().openInputStream(stream));

        plainRow.findViewById(R.id.fl_li_icon_more).performClick(); // delete, confirmed
        clickPopupItem(local.getString(R.string.menu_title_delete));
        clickDialog(R.string.button_text_yes);
        // Both the image and the JSON file of the deleted strategy must be gone.
        assertFalse(saved(FileUtils.imageDir, plain).exists() || new File(FileUtils.storageRoot + FileUtils.jsonDir + plain + ".json").exists());
        // After the delete, loaded waits again for the list to reload; one row remains.
        assertEquals(1, loaded(local).recyclerView.getAdapter().getItemCount());
    }

    /** Local list, cloud icon of the only row, publish confirmed. */
    private static void tapPublish(LocalStrategiesActivity local) throws Exception {
        // The cloud icon of row 0, then Yes in the confirmation dialog; callers save only one
        // strategy so row 0 is the one meant.
        local.recyclerView.getChildAt(0).findViewById(R.id.fl_li_strategy_uploaded_container).performClick();
        clickDialog(R.string.button_text_yes);
    }

    /** A tap on the drop-down row at the position. */
    private static void pick(MaterialBetterSpinner spinner, int position) {
        // Sets the shown text and calls the item listener directly, with the position also used as
        // the id and a null parent view.
        spinner.setText(spinner.getAdapter().getItem(position).toString());
        spinner.getOnItemClickListener().onItemClick(null, spinner, position, position);
    }

    private static void fillPost(StrategyPostActivity post, String title) {
        post.titleInput.setText(title);
        pick(post.categorySpinner, 0);
        // Index 8 is the level the publish test expects to be stored as enemy_th_level 9.
        pick(post.thLevelSpinner, 8);
        // The trailing ";" is a separator: the stored tags are just ["Air"].
        post.tagInput.setText("Air;");
        post.publishButton.performClick();
    }

    @Test
    public void job41_publishLocalStrategy() throws Exception {
        String name = saveLocal("to publish", "");
        // Signing in first is required; the stored author uid below is the signed-in user's.
        AppHost.signIn();
        LocalStrategiesActivity local = openLocalStrategies();
        tapPublish(local);
        StrategyPostActivity post = follow(local, StrategyPostActivity.class);

        fillPost(post, "Balloon rush");
        // Waits up to 20 settle rounds while the post screen is uploading.
        for (int i = 0; i < 20 && post.uploading; i++) AppHost.settle();

        Map<String, Object> doc = stored("strategies", "title", "Balloon rush");
        assertEquals("user_submitted", doc.get("status"));
        assertEquals(9, ((Number) doc.get("enemy_th_level")).intValue());
        assertEquals("u_demo_1", ((Map<?, ?>) doc.get("author")).get("uid"));
        assertEquals(Collections.singletonList("Air"), doc.get("tags"));
        File bucket = new File(System.getProperty(FirebaseStorage.PROPERTY));
        // Byte counts must match: the edited image goes to strategies_staging, the original to
        // target_base_staging; listFiles()[0] relies on a single file in each.
        assertEquals(saved(FileUtils.imageDir, name).length(), new File(bucket, "strategies_staging").listFiles()[0].length());
        assertEquals(saved(FileUtils.orgImageDir, name).length(), new File(bucket, "target_base_staging").listFiles()[0].length());
        // OK closes the success dialog; only then are is_published in the local JSON and RESULT_OK
        // checked.
        clickDialog(R.string.button_text_ok);
        assertTrue(savedJson(name).getBoolean("is_published"));
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
    }

    @Test
    public void job41_publishRefusedSignedOutOrWithoutTitle() throws Exception {
        saveLocal("draft", "");
        LocalStrategiesActivity local = openLocalStrategies();
        // Signed out, tapping publish shows a toast and starts no screen.
        tapPublish(local); // signed out
        assertEquals(local.getString(R.string.toast_signin_error_text), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(local).getNextStartedActivity());

        AppHost.signIn();
        tapPublish(local);
        StrategyPostActivity post = follow(local, StrategyPostActivity.class);
        // With an empty title the post screen shows a toast and never starts uploading.
        fillPost(post, "");
        AppHost.settle();
        assertEquals(post.getString(R.string.toast_strategy_title_not_found_error_text), ShadowToast.getTextOfLatestToast());
        assertFalse(post.uploading);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the form's preview decodes the picked image
    public void job42_postRequestWithImage() throws Exception {
        RequestPostActivity post = postRequest();

        Map<String, Object> doc = stored("requests", "description", "Need a plan");
        assertEquals("user_submitted", doc.get("status"));
        assertEquals("u_demo_1", ((Map<?, ?>) doc.get("author")).get("uid"));
        File bucket = new File(System.getProperty(FirebaseStorage.PROPERTY));
        // Exactly one file in target_base_staging: the cropped base image.
        assertEquals(1, new File(bucket, "target_base_staging").list().length);
        clickDialog(R.string.button_text_ok);
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void job42_failedImageUploadEndsTheRequestUpload() throws Exception {
        // A regular file in place of a folder makes Storage fail; the screen must then end its
        // upload state and hide its dialog.
        System.setProperty(FirebaseStorage.PROPERTY, temp.newFile("no-bucket").getPath()); // Storage fails
        RequestPostActivity post = postRequest();

        assertFalse(post.uploading);
        assertFalse(post.uploadDialog.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void job42_categoryPickedBeforeARotationIsPosted() throws Exception {
        postRequest(true);
        // Category index 1, chosen before the rebuild, must still be posted as "clan_war".
        assertEquals("clan_war", stored("requests", "description", "Need a plan").get("category"));
    }

    private RequestPostActivity postRequest() throws Exception {
        return postRequest(false);
    }

    /**
     * Home FAB "new request" -> an image, a title, a category and the tag -> (the screen turned,
     * Android rebuilding it from its saved state) -> Submit, uploaded.
     */
    private RequestPostActivity postRequest(boolean rotate) throws Exception {
        AppHost.signIn();
        MainActivity main = home();
        main.findViewById(R.id.fab_new_request).performClick();
        idle(300);
        RequestPostActivity post = follow(shadowOf(main).getNextStartedActivityForResult().intent, RequestPostActivity.class);

        // Picking a base starts the gallery; its answer in turn starts the crop screen, so two
        // results are handed back in that order.
        post.findViewById(R.id.fl_pick_base).performClick(); // the gallery's, then the crop screen's answer
        Intent gallery = shadowOf(post).getNextStartedActivityForResult().intent;
        shadowOf(post).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(temp.newFile("a.jpg")))));
        Intent crop = shadowOf(post).getNextStartedActivityForResult().intent;
        // The crop screen's answer carries the output file under uCrop's OutputUri extra, not as
        // the intent data.
        shadowOf(post).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(jpeg(temp.newFile("b.jpg")))));
        post.titleInput.setText("Need a plan");
        pick(post.categorySpinner, 1);
        post.playerTagInput.setText("#DEMO1234");
        if (rotate) {
            Bundle state = new Bundle();
            // The state is saved into a bundle and a new instance is built from the same intent
            // with setup(state), as Android does after the screen turns; later steps use only the
            // new instance.
            post.onSaveInstanceState(state);
            post = Robolectric.buildActivity(RequestPostActivity.class, post.getIntent()).setup(state).get();
            AppHost.settle();
        }
        post.submitButton.performClick();
        // Waits up to 20 settle rounds while uploading; callers then assert on the returned,
        // possibly rebuilt, screen.
        for (int i = 0; i < 20 && post.uploading; i++) AppHost.settle();
        return post;
    }

    /** Taps the control, lets the time pass; the number of troops dropped. */
    private static int press(View control, long millis, List<?> dropped) throws InterruptedException {
        control.performClick();
        idle(millis);
        // The caller passes the live list, so its size reflects drops made during the idle time.
        return dropped.size();
    }

    @Test
    public void job43_animationPlaysPhaseByPhase() throws Exception {
        saveLocal("animated", "");
        LocalStrategiesActivity local = openLocalStrategies();
        local.recyclerView.getChildAt(0).findViewById(R.id.fl_li_strategy_middle_container).performClick();
        StrategyDetailsActivity details = follow(local, StrategyDetailsActivity.class);
        details.findViewById(R.id.btn_ac_strategy_details_animation).performClick();
        AppHost.settle();
        StrategyAnimationActivity anim = Robolectric.buildActivity(StrategyAnimationActivity.class,
                shadowOf(details).getNextStartedActivityForResult().intent).setup().windowFocusChanged(true).get();
        idle(500);
        assertNotNull(anim.originalBitmap);
        // Three phase frames are expected for STRATEGY's two phase-1 drops and one phase-2 drop.
        assertEquals(3, anim.phaseFrames.size());
        List<?> dropped = anim.stickerView.stickerItems;
        int afterOne = press(anim.playButton, 650, dropped);
        assertTrue(afterOne >= 1);
        // While paused, 2000 ms add no drop; next adds exactly one, previous removes it again.
        assertEquals(afterOne, press(anim.pauseButton, 2000, dropped));
        assertEquals(afterOne + 1, press(anim.nextButton, 100, dropped));
        assertEquals(afterOne, press(anim.prevButton, 100, dropped));
        // Playing on for 3000 ms reaches all 3 drops; stop clears them to 0.
        assertEquals(3, press(anim.playButton, 3000, dropped));
        assertEquals(0, press(anim.stopButton, 100, dropped));
        anim.troopsTypeContainer.performClick(); // tabs: instructions
        clickPopupItem(anim.getString(R.string.quick_menu_text_type_instructions));
        assertEquals(View.VISIBLE, anim.instructionContainer.getVisibility());
    }
}
