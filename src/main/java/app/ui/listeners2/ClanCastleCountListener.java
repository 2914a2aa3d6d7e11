package app.ui.listeners2;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.elririx.clashgear.ui.fragments.ClanCastleFragment;

import app.model.ArmyComposition;
import app.model.Troop;
import app.ui.list.SelectedItemAdapter;
import app.common.HousingCalculator;
import io.desarrollar.clashgear.R;

/**
 * Removes one unit of a selected siege item at a time.
 */
public class ClanCastleCountListener implements SelectedItemAdapter.SelectedItemListener {

	public final ClanCastleFragment fragment;

	public ClanCastleCountListener(ClanCastleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemTouch(View v, MotionEvent event) {
		Log.d(ClanCastleFragment.TAG, "onDeleteTouchListener: " + event.getAction());
	}

	@Override
	public void onItemLongClick(View v) {

	}

	@Override
	public void onDeleteClick(View v) {
		int position = (int) v.getTag(R.id.tag_id_2);
		Troop troop = fragment.selectedSiegesAdapter.getItem(position);

		// Decrease the selected count, or drop the item when only one is left
		ArmyComposition composition = fragment.armyInfo.clanCastleArmy;
		String name = troop.name;
		// An item that is not in the map changes nothing, but the list is still refreshed.
		if (composition.siegeMachines.containsKey(name)) {
			Troop selected = composition.siegeMachines.get(name);
			// Either branch subtracts one unit's housing space. A count of 3 becomes 2 and
			// siegeCount drops by that unit's space.
			if (selected.quantity > 1) {
				selected.decrementQuantity();
				composition.siegeCount -= HousingCalculator.getHousingSpace(name);
			} else {
				composition.siegeMachines.remove(name);
				composition.siegeCount -= HousingCalculator.getHousingSpace(name);
			}
		}

		// Refresh List
		fragment.refreshSieges();
	}
}
