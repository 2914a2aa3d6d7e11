/*
 * Switches what the strategy animation screen shows when a tab is chosen in its picker dialog.
 * Tabs 1 and 2 fill the sticker adapter with the army units or the clan castle units, show the
 * empty text when there are none, set the matching icon and show the item container. Tab 3 sets
 * the instructions icon and shows the instruction container instead. The chosen tab is then stored
 * as currentPhase, so picking the current tab again does nothing.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;

import com.elririx.clashgear.ui.activities.StrategyAnimationActivity;

import app.model.Troop;
import app.views.PickerDialog;

import io.desarrollar.clashgear.R;

import java.util.List;

public class StrategyAnimationTabListener implements PickerDialog.SelectionListener{

    public final StrategyAnimationActivity activity;

    public StrategyAnimationTabListener(StrategyAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(PickerDialog dialog, int position, int selectedTab) {
        // Reselecting the current tab skips all work, so the list is not rebuilt for no change.
        if (selectedTab != activity.currentPhase) {
            switch (selectedTab) {
                case 1:
                    // CHECK PLAYER PROFILE IS CORRECT
                    if (activity.strategy != null) {
                        List<Troop> t = activity.strategy.army.listAllUnits();
                        Log.e(StrategyAnimationActivity.TAG, "troopsList: " + t.size());
                        // Old items are cleared first so units from the other tab do not stay
                        // mixed with the new ones.
                        activity.stickerAdapter.items.clear();
                        if (t.size() > 0) {
                            activity.emptyTroopsText.setVisibility(View.INVISIBLE);
                            activity.stickerAdapter.addAll(t);
                        }
                        else {
                            activity.emptyTroopsText.setVisibility(View.VISIBLE);
                        }
                        activity.stickerAdapter.notifyDataSetChanged();
                        activity.troopsTypeIcon.setImageResource(R.drawable.ic_troops);
                        activity.itemContainer.setVisibility(View.VISIBLE);
                        activity.instructionContainer.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    // CHECK PLAYER PROFILE IS CORRECT
                    if (activity.strategy != null) {
                        List<Troop> t = activity.strategy.clanCastleArmy.listClanCastleUnits();
                        Log.e(StrategyAnimationActivity.TAG, "ccTroopsList: " + t.size());
                        activity.stickerAdapter.items.clear();
                        if (t.size() > 0) {
                            activity.emptyTroopsText.setVisibility(View.INVISIBLE);
                            activity.stickerAdapter.addAll(t);
                        }
                        else {
                            activity.emptyTroopsText.setVisibility(View.VISIBLE);
                        }
                        activity.stickerAdapter.notifyDataSetChanged();
                        activity.troopsTypeIcon.setImageResource(R.drawable.ic_cc_troops);
                        activity.itemContainer.setVisibility(View.VISIBLE);
                        activity.instructionContainer.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    activity.troopsTypeIcon.setImageResource(R.drawable.ic_instructions);
                    activity.itemContainer.setVisibility(View.GONE);
                    activity.instructionContainer.setVisibility(View.VISIBLE);
                    break;
            }
            // This runs for every tab value that differs from the current one, including values
            // the switch ignores, so an unknown tab still becomes currentPhase.
            activity.currentPhase = selectedTab;
        }
    }
}
