/*
 * Switches the editor's item panel to the type picked in the picker dialog. Troops and clan castle
 * troops are listed from strategy2's armies, and arrows come from the colored set for the current
 * phase. Choosing instructions swaps the item panel for the instruction panel. Each branch that
 * refills the shared stickerAdapter also sets the type icon and the visibility of five containers.
 * The method then records the type and clears any selection in the sticker view. Picking the type
 * that is already selected does nothing.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;

import com.elririx.clashgear.ui.activities.EditorActivity;

import app.views.PickerDialog;
import app.model.Troop;
import app.util.StickerCatalog;

import io.desarrollar.clashgear.R;

import java.util.List;

public class EditorTypeSelectListener implements PickerDialog.SelectionListener {

	public final EditorActivity activity;

	public EditorTypeSelectListener(EditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(PickerDialog dialog, int which, int type) {
		if (type != activity.troopsTypeSelected) {
			// 1: troops, 2: CC troops, 3: arrows, 4: instructions
			if (type == 1) {
				// When strategy2 is null the list and panels stay as they were. The event is still
				// logged and troopsTypeSelected still becomes 1 below.
				if (activity.strategy2 != null) {
					List<Troop> troopsList = activity.strategy2.army.listAllUnits();
					Log.e(EditorActivity.TAG, "troopsList: " + troopsList.size());
					activity.stickerAdapter.items.clear();
					activity.stickerAdapter.addAll(troopsList);
					activity.stickerAdapter.notifyDataSetChanged();

					activity.troopsTypeIcon.setImageResource(R.drawable.ic_troops);
					activity.itemContainer.setVisibility(View.VISIBLE);
					activity.instructionContainer.setVisibility(View.GONE);
					activity.instructionButtonContainer.setVisibility(View.GONE);
					activity.troopsPhaseContainer.setVisibility(View.VISIBLE);
					activity.splitViewRight.setVisibility(View.VISIBLE);
				}

				activity.logEvent("Select Type Troops", "Editor");
			} else if (type == 3) {
				List<Troop> arrowsList;

				// Arrows do not depend on strategy2; the set follows phaseSelected. For example,
				// phase 5 gives the blue arrows, while phase 0 or 8 gives the default loadArrows
				// set.
				int phase = activity.phaseSelected;
				if (phase == 1) {
					arrowsList = StickerCatalog.loadIndigoArrows(activity);
				} else if (phase == 2) {
					arrowsList = StickerCatalog.loadOrangeArrows(activity);
				} else if (phase == 3) {
					arrowsList = StickerCatalog.loadGreenArrows(activity);
				} else if (phase == 4) {
					arrowsList = StickerCatalog.loadRedArrows(activity);
				} else if (phase == 5) {
					arrowsList = StickerCatalog.loadBlueArrows(activity);
				} else if (phase == 6) {
					arrowsList = StickerCatalog.loadVioletArrows(activity);
				} else if (phase == 7) {
					arrowsList = StickerCatalog.loadBrownArrows(activity);
				} else {
					arrowsList = StickerCatalog.loadArrows(activity);
				}

				Log.e(EditorActivity.TAG, "arrowsList: " + arrowsList.size());
				activity.stickerAdapter.items.clear();
				activity.stickerAdapter.addAll(arrowsList);
				activity.stickerAdapter.notifyDataSetChanged();

				activity.troopsTypeIcon.setImageResource(R.drawable.ic_arrow);
				activity.itemContainer.setVisibility(View.VISIBLE);
				activity.instructionContainer.setVisibility(View.GONE);
				activity.instructionButtonContainer.setVisibility(View.GONE);
				activity.troopsPhaseContainer.setVisibility(View.VISIBLE);
				activity.splitViewRight.setVisibility(View.VISIBLE);

				activity.logEvent("Select Type Arrows", "Editor");
			} else if (type == 2) {
				if (activity.strategy2 != null) {
					// Clan castle units come from listClanCastleUnits rather than listAllUnits, so
					// switching between types 1 and 2 replaces the adapter contents each time.
					List<Troop> ccTroopsList = activity.strategy2.clanCastleArmy.listClanCastleUnits();
					Log.e(EditorActivity.TAG, "ccTroopsList: " + ccTroopsList.size());
					activity.stickerAdapter.items.clear();
					activity.stickerAdapter.addAll(ccTroopsList);
					activity.stickerAdapter.notifyDataSetChanged();

					activity.troopsTypeIcon.setImageResource(R.drawable.ic_cc_troops);
					activity.itemContainer.setVisibility(View.VISIBLE);
					activity.instructionContainer.setVisibility(View.GONE);
					activity.instructionButtonContainer.setVisibility(View.GONE);
					activity.troopsPhaseContainer.setVisibility(View.VISIBLE);
					activity.splitViewRight.setVisibility(View.VISIBLE);
				}

				activity.logEvent("Select Type CC", "Editor");
			} else if (type == 4) {
				// Instructions leave stickerAdapter as it was. Only the instruction panel and its
				// button bar are shown, while the phase picker and right split view are hidden.
				activity.troopsTypeIcon.setImageResource(R.drawable.ic_instructions);
				activity.itemContainer.setVisibility(View.GONE);
				activity.instructionContainer.setVisibility(View.VISIBLE);
				activity.instructionButtonContainer.setVisibility(View.VISIBLE);
				activity.troopsPhaseContainer.setVisibility(View.GONE);
				activity.splitViewRight.setVisibility(View.GONE);

				// Shows the add-instruction tooltip on addContainer, keyed by
				// intro_add_instruction.
				activity.showTooltip(activity.addContainer, "intro_add_instruction", activity.getString(R.string.showcase_title_add_instruction), false, null);

				activity.logEvent("Select Type Instructions", "Editor");
			}

			// Runs for every new type, including values that no branch above handles. The sticker
			// view's selection is then cleared so nothing picked from the previous list stays
			// active.
			activity.troopsTypeSelected = type;
			activity.stickerView.setItemClicked(false);
			activity.stickerView.setItem(null);
		}
	}
}
