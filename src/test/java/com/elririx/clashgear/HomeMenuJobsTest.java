/*
 * Checks home-screen navigation under Robolectric: switching tabs, toggling between list and grid
 * layouts with the choice kept in default shared preferences, the drawer's share and rate rows,
 * and the dialogs that Back raises. The Back tests call onBackPressed and answer the newest dialog
 * with clickButton, so the order of presses decides which dialog each answer reaches.
 */
package com.elririx.clashgear;

import static com.elririx.clashgear.Ui.clickButton;
import static com.elririx.clashgear.Ui.drawerRow;
import static com.elririx.clashgear.Ui.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elririx.clashgear.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.desarrollar.clashgear.R;

/** Jobs 20, 50 and 51 on the home screen: tabs and layout, drawer share/rate, Back. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuJobsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    private static RecyclerView list(MainActivity home, int tab) {
        // Finds the RecyclerView with id swipe_target inside the fragment at index tab; the
        // fragment's view must already exist, or getView() returns null here.
        return home.fragments[tab].getView().findViewById(R.id.swipe_target);
    }

    @Test
    public void job20_tabsAndGridViewKeptInPreferences() throws Exception {
        MainActivity home = home();
        home.requestTab.performClick();
        AppHost.settle();
        // Switching tabs hides the other fragment rather than removing it.
        assertTrue(home.fragments[0].isHidden());
        assertFalse(home.fragments[1].isHidden());
        home.strategyTab.performClick();
        AppHost.settle();
        assertFalse(home.fragments[0].isHidden());
        assertTrue(home.fragments[1].isHidden());

        shadowOf(home).clickMenuItem(R.id.menu_grid_view);
        AppHost.settle();
        // Grid is stored as 2 under remote_layout_view_id and list as 1, the value checked at the
        // end.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(home).getInt("remote_layout_view_id", 0));
        assertTrue(list(home, 0).getLayoutManager() instanceof GridLayoutManager);
        assertTrue(list(home, 1).getLayoutManager() instanceof GridLayoutManager);
        // The toolbar offers only the layout not in use: after grid is chosen, list is visible and
        // grid is hidden.
        assertTrue(home.toolbar.getMenu().findItem(R.id.menu_list_view).isVisible());
        assertFalse(home.toolbar.getMenu().findItem(R.id.menu_grid_view).isVisible());

        // A new home screen reads the stored choice and starts in grid layout.
        MainActivity again = home();
        assertTrue(list(again, 0).getLayoutManager() instanceof GridLayoutManager);
        shadowOf(again).clickMenuItem(R.id.menu_list_view);
        // No settle is needed here, because the layout manager changes right after the menu click.
        assertFalse(list(again, 0).getLayoutManager() instanceof GridLayoutManager);
        // Default shared preferences belong to the app, so reading them through the first activity
        // sees what the second one wrote.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(home).getInt("remote_layout_view_id", 0));
    }

    @Test
    public void job50_shareAndRateTheAppFromTheDrawer() throws Exception {
        MainActivity home = home();
        // Drawer rows are picked by position, 6 for share and 7 for rate; reordering the drawer
        // changes what these clicks reach.
        drawerRow(home, 6).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose text carries the store page for this package.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + home.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));

        drawerRow(home, 7).performClick();
        assertEquals("market://details?id=" + home.getPackageName(),
                shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void job51_ratePromptThenCloseDialogOnBack() throws Exception {
        MainActivity home = home();
        // The first Back press shows the rate prompt rather than the close dialog.
        home.onBackPressed();
        clickButton(ShadowDialog.getLatestDialog(), R.string.dialog_app_rate_positive_text);
        assertEquals("market://details?id=" + home.getPackageName(),
                shadowOf(home).getNextStartedActivity().getDataString());

        // once rated, Back only offers to close; Yes stops the service and leaves
        home.onBackPressed();
        clickButton(ShadowDialog.getLatestDialog(), R.string.button_text_yes);
        // Yes both stops the service and finishes the activity.
        assertTrue(shadowOf(home.strategyService).isStoppedBySelf());
        assertTrue(home.isFinishing());
    }

    @Test
    public void job51_laterCountsLaunchesAndOpenDrawerTakesBack() throws Exception {
        MainActivity home = home();
        home.onBackPressed();
        clickButton(ShadowDialog.getLatestDialog(), R.string.dialog_app_rate_neutral_text);
        // "Later": presses 2 to 4 only offer to close, No keeps the app
        for (int i = 0; i < 3; i++) {
            home.onBackPressed();
            clickButton(ShadowDialog.getLatestDialog(), R.string.button_text_no);
        }
        assertFalse(home.isFinishing());
        // The fifth press brings back the rate prompt, and No thanks stores no_thanks as true.
        home.onBackPressed();
        clickButton(ShadowDialog.getLatestDialog(), R.string.dialog_app_rate_negative_text);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("no_thanks", false));

        // an open drawer takes Back: it closes, no dialog and no counted press
        home.drawerResult.a.o.openDrawer(home.drawerResult.a.v, false);
        // Keeps the newest dialog so that assertSame can show the drawer's Back press raised no
        // new one.
        Dialog last = ShadowDialog.getLatestDialog();
        home.onBackPressed();
        AppHost.settle();
        assertSame(last, ShadowDialog.getLatestDialog());
        // The stored count is 5, one for each Back press that reached a dialog; the press the
        // drawer took adds nothing.
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(home).getInt("app_launch_count", 0));
    }}
