/*
 * Covers the troop screens that come before the editor. A player tag or a town hall level fills
 * the available units, a gallery image is cropped into a base, and selections across the troop,
 * spell and clan castle pages are checked against housing limits before the army summary starts
 * the editor. Each test starts from the home screen through the Ui helpers, after AppHost is
 * reset. Activities started for a result are followed by reading the shadow's started intent, and
 * results are fed back with receiveResult, so every hand-off between screens is done explicitly in
 * the test. Toast texts and fragment lookups by tag show what a screen refused.
 */
package com.elririx.clashgear;

import static com.elririx.clashgear.Ui.awaitAnswer;
import static com.elririx.clashgear.Ui.findTroops;
import static com.elririx.clashgear.Ui.follow;
import static com.elririx.clashgear.Ui.grantAndAnswerGallery;
import static com.elririx.clashgear.Ui.home;
import static com.elririx.clashgear.Ui.openManageTroops;
import static com.elririx.clashgear.Ui.openSelection;
import static com.elririx.clashgear.Ui.page;
import static com.elririx.clashgear.Ui.searchTag;
import static com.elririx.clashgear.Ui.shownUnits;
import static com.elririx.clashgear.Ui.tapUnit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.elririx.clashgear.ui.activities.CropImageActivity;
import com.elririx.clashgear.ui.activities.ManageTroopsActivity;
import com.elririx.clashgear.ui.activities.EditorActivity;
import com.elririx.clashgear.ui.fragments.ArmyFragment;
import com.elririx.clashgear.ui.fragments.ClanCastleFragment;
import com.elririx.clashgear.ui.fragments.FindTroopsFragment;
import com.elririx.clashgear.ui.fragments.SpellsFragment;
import com.elririx.clashgear.ui.fragments.TroopsFragment;
import com.elririx.clashgear.ui.fragments.TroopsSelectionFragment;
import com.weiwangcn.betterspinner.MaterialBetterSpinner;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import io.desarrollar.clashgear.R;

/** Jobs 33-36: troops for a new strategy, base image, crop, army (the editor, job 37: CreateEditorJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class CreateJobsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    /**
     * The pick-base control sits in the FindTroops fragment's root view, and the gallery answer it
     * leads to comes back as the intent for the crop screen.
     */
    private static Intent pickBase(ManageTroopsActivity activity) throws Exception {
        findTroops(activity).rootView.findViewById(R.id.fl_pick_base).performClick();
        return grantAndAnswerGallery(activity);
    }

    @Test
    public void job34_pickBaseImageFromGalleryAfterPermissionGrant() throws Exception {
        ManageTroopsActivity activity = openManageTroops(home());
        Intent crop = pickBase(activity);
        // The crop intent carries uCrop's input and output URIs as extras: the input points at a
        // non-empty .jpg file, and the output path is where the cropped file is written.
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        Uri input = crop.getParcelableExtra("com.yalantis.ucrop.InputUri");
        assertTrue(input.getPath().endsWith(".jpg") && new File(input.getPath()).length() > 0);
        assertTrue(((Uri) crop.getParcelableExtra("com.yalantis.ucrop.OutputUri")).getPath().endsWith("cropped_img.jpg"));
    }

    @Test
    public void job35_cropWithRatioAndRotationThenBaseShown() throws Exception {
        ManageTroopsActivity manage = openManageTroops(home());
        Intent cropIntent = pickBase(manage);
        CropImageActivity crop = follow(cropIntent, CropImageActivity.class);
        ((ViewGroup) crop.aspectRatioTabs).getChildAt(4).performClick(); // 4:3
        shadowOf(crop).clickMenuItem(R.id.action_menu_rotate_image);
        crop.doneButton.performClick();
        AppHost.settle();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        Uri output = UCrop.getOutput(result);
        Bitmap cropped = BitmapFactory.decodeFile(output.getPath());
        assertEquals(4f / 3f, cropped.getWidth() / (float) cropped.getHeight(), 0.05f);
        // The chosen ratio is kept in the default shared preferences as its two parts and the tab
        // index, so the saved index for this tab is 4.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(crop);
        assertEquals(4f, prefs.getFloat("crop_ratio_x", 0), 0f);
        assertEquals(3f, prefs.getFloat("crop_ratio_y", 0), 0f);
        assertEquals(4, prefs.getInt("crop_ratio_index", 0));

        // Delivering the crop result to the manage screen stores the output URI as its sourceUri
        // and the ratio's x part in its uCrop options.
        shadowOf(manage).receiveResult(cropIntent, Activity.RESULT_OK, result);
        assertEquals(output.toString(), manage.sourceUri);
        assertEquals(4f, manage.uCrop.getAspectRatioX(), 0f);
    }

    @Test
    public void job36_composeArmyWithinHousingThenEditor() throws Exception {
        ManageTroopsActivity activity = openManageTroops(home());
        TroopsSelectionFragment selection = openSelection(activity);
        TroopsFragment troops = (TroopsFragment) page(selection, 0);
        tapUnit(troops.availableRecycler, "Giant", 3);
        // Three Giants fill 15 of the 220, so each Giant takes 5.
        assertEquals("Housing space: 15/220", troops.housingText.getText().toString()); // TH9
        SpellsFragment spells = (SpellsFragment) page(selection, 1);
        // Two Rage spells later show as 4/9 on the army screen, two each, and two Wizards fill 8
        // of the castle's 25, four each.
        tapUnit(spells.availableRecycler, "Rage Spell", 2);
        ClanCastleFragment castle = (ClanCastleFragment) page(selection, 2);
        tapUnit(castle.availableTroopsRecycler, "Wizard", 2);
        assertEquals("Troops: 8/25", castle.housingSpaceTroopsText.getText().toString());
        selection.nextButton.performClick();
        AppHost.settle();

        // The army summary is found by its tag once settle has run the transaction, and its counts
        // repeat the page totals.
        ArmyFragment army = (ArmyFragment) activity.getSupportFragmentManager().findFragmentByTag("ArmyFragment");
        assertEquals("Troops: 15/220", army.troopsHousingText.getText().toString());
        assertEquals("Spells: 4/9", army.spellsHousingText.getText().toString());
        assertEquals(2, shownUnits(army.heroesRecycler)); // King and Queen go along
        assertEquals(1, shownUnits(army.siegesRecycler)); // the player's Wall Wrecker
        assertEquals("Clan castle troops: 8/25", army.ccTroopsHousingText.getText().toString()); // CC level 4

        // Done starts EditorActivity for a result with request code 1001, marked with the home
        // screen as its source.
        army.doneButton.performClick();
        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditorActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(1001, editor.requestCode);
        assertEquals("HomeScreen", editor.intent.getStringExtra("EXTRA_SOURCE_SCREEN"));
    }

    @Test
    public void job36_housingOverTheLimitBlocksNext() throws Exception {
        ManageTroopsActivity activity = openManageTroops(home());
        TroopsSelectionFragment selection = openSelection(activity);
        ClanCastleFragment castle = (ClanCastleFragment) page(selection, 2);
        // Seven Wizards at 4 each come to 28, over the castle's 25, so Next shows a toast and the
        // ArmyFragment is never added.
        tapUnit(castle.availableTroopsRecycler, "Wizard", 7); // 28 > 25
        selection.nextButton.performClick();
        AppHost.settle();
        assertEquals("Too many clan castle troops", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ArmyFragment"));

        TroopsFragment troops = (TroopsFragment) page(selection, 0);
        // The Wizards are not removed first, and 45 Giants at 5 each give 225 against 220; the
        // toast shown names the troop limit.
        tapUnit(troops.availableRecycler, "Giant", 45); // 225 > 220
        selection.nextButton.performClick();
        assertEquals("Too many troops", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ArmyFragment"));
    }

    @Test
    public void job33_troopsByPlayerTagAndByTownHallLevel() throws Exception {
        ManageTroopsActivity activity = openManageTroops(home());
        FindTroopsFragment fragment = findTroops(activity);
        View root = fragment.rootView;

        // A tag search fills the user's profile and lists the home troops with the spells in one
        // list, and the heroes with the siege in another.
        searchTag(activity, "#2PP9QYL8");
        assertEquals(View.VISIBLE, root.findViewById(R.id.tag_search_container).getVisibility());
        assertEquals("Demo Chief", activity.currentUser.profile.playerName);
        assertEquals(7 + 3, shownUnits(fragment.availableTroopsRecycler)); // home troops + spells
        assertEquals(2 + 1, shownUnits(fragment.availableHeroesRecycler)); // heroes + siege

        // "Town hall level" segment, level 5 picked from the drop-down, search
        ((ViewGroup) root.findViewById(R.id.options_segment)).getChildAt(0).performClick();
        MaterialBetterSpinner spinner = root.findViewById(R.id.spn_townhall_level);
        spinner.showDropDown();
        AppHost.settle();
        spinner.setListSelection(4);
        spinner.performCompletion();
        root.findViewById(R.id.btn_search_by_townhall_level).performClick();
        // awaitAnswer waits for the fragment's search result before the stored level and the
        // heading are read.
        awaitAnswer(fragment);
        assertEquals(5, activity.currentUser.profile.townHallLevel);
        assertTrue(fragment.troopsForText.getText().toString().contains("Town Hall 5"));
    }

    @Test
    public void job33_missingOrUnknownTagAndNoLevelAreRefused() throws Exception {
        ManageTroopsActivity activity = openManageTroops(home());
        FindTroopsFragment fragment = findTroops(activity);
        // Each refusal is read from the latest toast: Next with no search, an empty tag, a tag the
        // server does not know, and the level search with nothing picked.
        fragment.nextButton.performClick(); // nothing searched yet
        assertEquals("Please search for troops first", ShadowToast.getTextOfLatestToast());
        searchTag(activity, "");
        assertEquals("Please enter a valid player tag", ShadowToast.getTextOfLatestToast());
        searchTag(activity, "#NOBODY");
        assertEquals("Something went wrong...", ShadowToast.getTextOfLatestToast());
        // The failed tag search leaves the profile null.
        assertNull(activity.currentUser.profile);
        fragment.searchByTownhallButton.performClick(); // no level picked
        assertEquals("Please pick a town hall level", ShadowToast.getTextOfLatestToast());
    }

    /** (A pick-base tap with the storage permission denied: MoreAppWideJobsTest, job 56.) */
    @Test
    public void job35_withoutStoragePermissionCropIsRefused() throws Exception {
        ManageTroopsActivity activity = openManageTroops(home());
        // the crop screen refuses Done while the permission is missing
        Intent cropIntent = new Intent(activity, CropImageActivity.class).putExtras(activity.uCrop.getCropOptionsBundle());
        CropImageActivity crop = follow(cropIntent, CropImageActivity.class);
        crop.doneButton.performClick();
        assertEquals("Permission not granted", ShadowToast.getTextOfLatestToast());
        // Refusing Done keeps the crop screen open, so isFinishing stays false.
        assertTrue(!crop.isFinishing());
    }
}
