/*
 * Drives the strategy editor in Robolectric. openEditor builds an army of Giants and Rage spells
 * in the troop screens, follows the Done intent into EditorActivity and waits for the base to
 * load, and each test then works on the editor it returns. Board input goes through touch, which
 * sends a down-up pair and then advances the main looper, while pick and tapSticker press popup
 * rows and palette cells as a user would. Placements are counted per phase on the board, and the
 * army's displayedQuantity shows how many of a unit are still free to place.
 */
package com.elririx.clashgear;

import static com.elririx.clashgear.Ui.clickButton;
import static com.elririx.clashgear.Ui.findView;
import static com.elririx.clashgear.Ui.follow;
import static com.elririx.clashgear.Ui.grantAndAnswerGallery;
import static com.elririx.clashgear.Ui.home;
import static com.elririx.clashgear.Ui.idle;
import static com.elririx.clashgear.Ui.openManageTroops;
import static com.elririx.clashgear.Ui.openSelection;
import static com.elririx.clashgear.Ui.page;
import static com.elririx.clashgear.Ui.shownUnits;
import static com.elririx.clashgear.Ui.tapUnit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.elririx.clashgear.ui.activities.CropImageActivity;
import com.elririx.clashgear.ui.activities.EditorActivity;
import com.elririx.clashgear.ui.activities.ManageTroopsActivity;
import com.elririx.clashgear.ui.fragments.ArmyFragment;
import com.elririx.clashgear.ui.fragments.SpellsFragment;
import com.elririx.clashgear.ui.fragments.TroopsFragment;
import com.elririx.clashgear.ui.fragments.TroopsSelectionFragment;
import com.elririx.clashgear.views.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.model.StickerItem;
import app.model.Troop;
import app.ui.list.InstructionAdapter;
import app.ui.list.StickerAdapter;
import app.views.PickerDialog;

/** Job 37: drawing the strategy in the editor, reached from the home screen's "new strategy". */
@RunWith(RobolectricTestRunner.class)
public class CreateEditorJobsTest {

    @Before
    public void setUp() throws Exception {
        // Resets the shared AppHost before every test, so no test depends on what another one left
        // behind.
        AppHost.reset();
    }

    /** Army of 3 Giants and 2 Rage spells (plus the heroes and siege that go along), Done: the editor. */
    static EditorActivity openEditor() throws Exception {
        // Each step follows the user's path: home, then the troop management screen, then the
        // selection pager, where page 0 holds troops and page 1 spells.
        ManageTroopsActivity activity = openManageTroops(home());
        TroopsSelectionFragment selection = openSelection(activity);
        tapUnit(((TroopsFragment) page(selection, 0)).availableRecycler, "Giant", 3);
        tapUnit(((SpellsFragment) page(selection, 1)).availableRecycler, "Rage Spell", 2);
        // Next leaves the selection for the army summary; settle lets that transaction run before
        // the ArmyFragment is looked up by its tag.
        selection.nextButton.performClick();
        AppHost.settle();
        ((ArmyFragment) activity.getSupportFragmentManager().findFragmentByTag("ArmyFragment")).doneButton.performClick();
        // Done starts the editor for a result rather than running it here, so the intent is taken
        // from the shadow and the editor is built separately from it.
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        // the window gains focus once shown, as on a device
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, next).setup().windowFocusChanged(true).get();
        AppHost.settle();
        idle(600); // the editor waits 500 ms to load the base
        return editor;
    }

    /** A finger tap on a view (a new gesture: the clock moves past the double-tap time afterwards). */
    static void touch(View view, float x, float y) {
        // Both events carry the same down time and the same point, so they form one press and
        // release at (x, y) with no movement between them.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Opens a picker popup with its button and picks the entry at that position. */
    static void pick(View button, PickerDialog picker, int position) {
        // The click must open picker.popup, since the rows are read from its content view; each
        // row is a ViewGroup whose first child takes the click, so on the phase picker position 1
        // selects P2.
        button.performClick();
        ViewGroup rows = (ViewGroup) picker.popup.getContentView();
        ((ViewGroup) rows.getChildAt(position)).getChildAt(0).performClick();
    }

    /**
     * Presses the palette cell of the first adapter item whose name matches exactly; a name the
     * palette does not list for the current type fails the test with an AssertionError.
     */
    static void tapSticker(EditorActivity editor, String name) {
        RecyclerView palette = editor.stickerList;
        // findViewHolderForAdapterPosition returns null for a row with no bound holder, so the
        // palette rows are brought on screen through shownUnits before the lookup.
        shownUnits(palette);
        for (int i = 0; i < editor.stickerAdapter.getItemCount(); i++) {
            if (editor.stickerAdapter.items.get(i).name.equals(name)) {
                ((StickerAdapter.StickerViewHolder) palette.findViewHolderForAdapterPosition(i)).stickerImage.performClick();
                return;
            }
        }
        throw new AssertionError(name + " not in the palette");
    }

    /**
     * Counts the stickers for one phase, keyed as "phase_" plus the number, so phase 2 reads the
     * list under "phase_2".
     */
    static int placed(EditorActivity editor, int phase) {
        return editor.stickerView.stickersByPhase.get("phase_" + phase).size();
    }

    @Test
    public void job37_placeMoveAndDeleteStickersInPhases() throws Exception {
        EditorActivity editor = openEditor();
        // bitmapLoaded and a positive width show that the base is drawn and the board is laid out,
        // which the touch coordinates below need.
        assertTrue(editor.bitmapLoaded);
        StickerView board = editor.stickerView;
        assertTrue(board.getWidth() > 0);

        // Placing one Giant takes it from the army, so the three chosen in openEditor drop to two
        // still available.
        tapSticker(editor, "Giant");
        touch(board, 100, 100);
        assertEquals(1, placed(editor, 1));
        assertEquals(2, editor.strategy2.army.findTroop("Giant").displayedQuantity);

        // Stickers go into the current phase, so switching to P2 first puts the Rage Spell under
        // phase_2 and leaves phase 1 at one.
        pick(editor.troopsPhaseContainer, editor.phasePopup, 1); // P2
        assertEquals("P2", editor.troopsPhaseText.getText().toString());
        tapSticker(editor, "Rage Spell");
        touch(board, 300, 100);
        assertEquals(1, placed(editor, 2));

        StickerItem giant = board.stickersByPhase.get("phase_1").get(0);
        // A tap at the Giant's position selects it, and getSelectedSticker must return that same
        // object.
        touch(board, 100, 100); // select
        assertEquals(giant, board.getSelectedSticker());
        float before = giant.getLayer().offsetX;
        // The drag starts on the selected sticker and moves 60 px right and 10 px down in two
        // steps within one gesture; the looper then idles so the next tap is not joined to it.
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 110, 100, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 160, 110, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 160, 110, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(giant.getLayer().offsetX > before);

        // Calling hitBody refreshes sourcePoints after the drag, and the first pair,
        // sourcePoints[0] and [1], gives the x and y that the next tap aims at.
        giant.hitBody(new PointF()); // corners as last drawn
        touch(board, giant.sourcePoints[0], giant.sourcePoints[1]); // its delete control
        assertEquals(0, placed(editor, 1));
        // Deleting returns the Giant to the army, so the count goes back from two to three.
        assertEquals(3, editor.strategy2.army.findTroop("Giant").displayedQuantity);
    }

    @Test
    public void job37_arrowsInstructionsMonochromeFullScreenAndClear() throws Exception {
        EditorActivity editor = openEditor();
        StickerView board = editor.stickerView;

        // The type picker's row at position 2 switches the palette to arrows, so its first item is
        // an arrow sticker, which is then tapped by its own name.
        pick(editor.troopsTypeContainer, editor.troopsTypePopup, 2); // arrows
        assertEquals(Troop.TroopType.ARROW, editor.stickerAdapter.items.get(0).type);
        tapSticker(editor, editor.stickerAdapter.items.get(0).name);
        // Arrows count as placements in the current phase, which is still phase 1.
        touch(board, 150, 120);
        assertEquals(1, placed(editor, 1));

        // Position 3 shows the instruction panel in place of the palette, and each addContainer
        // click adds one step.
        pick(editor.troopsTypeContainer, editor.troopsTypePopup, 3); // instructions
        assertEquals(View.VISIBLE, editor.instructionContainer.getVisibility());
        editor.addContainer.performClick();
        editor.addContainer.performClick();
        assertEquals(2, editor.instructionAdapter.getItemCount());
        shownUnits(editor.instructionList);
        ((InstructionAdapter.InstructionHolder) editor.instructionList.findViewHolderForAdapterPosition(0)).icon.performClick();
        findView(editor.menuPopup.popup.getContentView(), v -> v instanceof ImageButton).performClick(); // delete step 1
        clickButton(ShadowDialog.getLatestDialog(), "Yes");
        assertEquals(1, editor.instructionAdapter.getItemCount());

        // settle runs the pending work before the overlay flag and bitmap are checked.
        editor.colorFilterContainer.performClick(); // monochrome
        AppHost.settle();
        assertTrue(editor.showingOverlay);
        assertNotNull(editor.overlayBitmap);

        editor.maxScreenContainer.performClick(); // full screen
        // Two seconds of looper time let the full-screen change finish before the toolbar's
        // visibility is read; minScreenContainer is the way back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, editor.topToolbar.getVisibility());
        assertEquals(View.VISIBLE, editor.minScreenContainer.getVisibility());
        editor.minScreenContainer.performClick();
        assertEquals(View.VISIBLE, editor.topToolbar.getVisibility());

        // Clearing asks first; after Yes, the phase 1 arrow placed earlier is gone.
        editor.clearScreenContainer.performClick(); // clear, confirmed
        clickButton(ShadowDialog.getLatestDialog(), "Yes");
        assertEquals(0, placed(editor, 1));
    }

    @Test
    public void job37_unpickedOrUsedUpStickersAndStepLimitAreRefused() throws Exception {
        EditorActivity editor = openEditor();
        // No palette item has been chosen yet, so the board refuses the tap with a toast.
        touch(editor.stickerView, 100, 100); // nothing picked in the palette
        assertEquals("Please select an item first", ShadowToast.getTextOfLatestToast());
        tapSticker(editor, "Rage Spell"); // two in the army
        // With two Rage spells in the army, the taps at (60, 60) and (150, 60) each place one, the
        // taps at (60, 150) land on empty board between them, and the last tap at (250, 60) finds
        // none left.
        touch(editor.stickerView, 60, 60);
        touch(editor.stickerView, 60, 150); // a tap on empty board only deselects the new sticker
        touch(editor.stickerView, 150, 60);
        touch(editor.stickerView, 60, 150);
        touch(editor.stickerView, 250, 60);
        assertEquals(2, placed(editor, 1));
        assertEquals("No more of this item is available", ShadowToast.getTextOfLatestToast());

        pick(editor.troopsTypeContainer, editor.troopsTypePopup, 3); // instructions
        // Eleven clicks against a limit of ten steps: the first ten are added and the eleventh is
        // refused with a toast.
        for (int i = 0; i < 11; i++) {
            editor.addContainer.performClick();
        }
        assertEquals(10, editor.instructionAdapter.getItemCount());
        assertEquals("No more steps can be added", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job34_35_pickBaseFromEditorMenuThenCroppedBaseLoads() throws Exception {
        EditorActivity editor = openEditor();
        // The more menu's first row starts the base pick, and grantAndAnswerGallery returns the
        // intent the editor starts for cropping.
        pick(editor.moreContainer, editor.sourcePopup, 0); // "Pick base"
        Intent cropIntent = grantAndAnswerGallery(editor);
        CropImageActivity crop = follow(cropIntent, CropImageActivity.class);
        ((ViewGroup) crop.aspectRatioTabs).getChildAt(2).performClick(); // 3:2
        crop.doneButton.performClick();
        AppHost.settle();
        // The crop result is handed back to the editor by hand, together with the intent it was
        // started from, and idle(600) then covers the editor's delayed base load.
        shadowOf(editor).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        idle(600);
        assertEquals(3f / 2f, editor.viewWidth / (float) editor.viewHeight, 0.02f); // board follows the new ratio
        assertEquals(3f / 2f, editor.baseBitmap.getWidth() / (float) editor.baseBitmap.getHeight(), 0.02f);
    }
}
