/*
 * Applies a phase picked in the editor's picker dialog. It chooses the phase color, updates the
 * phase label and the sticker view's badge color, and stores the phase on the current troop. When
 * arrows are the shown type, it also swaps the sticker list for that phase's arrow set. Picking
 * the phase that is already selected does nothing, and the which argument is ignored.
 */
package app.ui.listeners;

import com.elririx.clashgear.ui.activities.EditorActivity;

import app.views.PickerDialog;
import app.model.Troop;
import app.util.StickerCatalog;

import java.util.List;

public class EditorPhaseSelectListener implements PickerDialog.SelectionListener {

	public final EditorActivity activity;

	public EditorPhaseSelectListener(EditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(PickerDialog dialog, int which, int phase) {
		// When the phase is unchanged the method returns early: no event is logged and the arrow
		// list is not reloaded.
		if (phase != activity.phaseSelected) {
			activity.logEventWithValue("Select Phase", "Editor", phase);

			// Phase n uses phaseColors[n-1], so phase 3 takes index 2. For any other phase,
			// phaseColor keeps its old value while phaseSelected still changes.
			switch (phase) {
				case 1:
					activity.phaseColor = activity.phaseColors[0];
					break;
				case 2:
					activity.phaseColor = activity.phaseColors[1];
					break;
				case 3:
					activity.phaseColor = activity.phaseColors[2];
					break;
				case 4:
					activity.phaseColor = activity.phaseColors[3];
					break;
				case 5:
					activity.phaseColor = activity.phaseColors[4];
					break;
				case 6:
					activity.phaseColor = activity.phaseColors[5];
					break;
				case 7:
					activity.phaseColor = activity.phaseColors[6];
					break;
				default:
					break;
			}

			activity.phaseSelected = phase;
			activity.troopsPhaseText.setText("P" + phase);
			activity.troopsPhaseText.setTextColor(activity.phaseColor);
			activity.stickerView.setBadgeColor(activity.phaseColor);

			if (activity.currentTroop != null) {
				// The phase number itself is stored as phase.
				activity.currentTroop.phase = activity.phaseSelected;
			}

			// 3: arrows, reload them in the new phase color
			if (activity.troopsTypeSelected == 3) {
				List<Troop> arrowsList;
				int phaseN = activity.phaseSelected;

				// Phases 1 to 7 each map to one colored arrow set; for example, phase 2 loads the
				// orange arrows. Any other value falls back to loadArrows.
				if (phaseN == 1) {
					arrowsList = StickerCatalog.loadIndigoArrows(activity);
				} else if (phaseN == 2) {
					arrowsList = StickerCatalog.loadOrangeArrows(activity);
				} else if (phaseN == 3) {
					arrowsList = StickerCatalog.loadGreenArrows(activity);
				} else if (phaseN == 4) {
					arrowsList = StickerCatalog.loadRedArrows(activity);
				} else if (phaseN == 5) {
					arrowsList = StickerCatalog.loadBlueArrows(activity);
				} else if (phaseN == 6) {
					arrowsList = StickerCatalog.loadVioletArrows(activity);
				} else if (phaseN == 7) {
					arrowsList = StickerCatalog.loadBrownArrows(activity);
				} else {
					arrowsList = StickerCatalog.loadArrows(activity);
				}

				// The old items are cleared before addAll, so the previous phase's arrows are
				// replaced rather than appended.
				activity.stickerAdapter.items.clear();
				activity.stickerAdapter.addAll(arrowsList);
				activity.stickerAdapter.notifyDataSetChanged();

				// Drops any item picked from the old arrow list, so the sticker view holds no
				// selection.
				activity.stickerView.setItemClicked(false);
				activity.stickerView.setItem(null);
			}
		}
	}
}
