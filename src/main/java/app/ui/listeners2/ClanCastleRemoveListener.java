/*
 * Removes a selected troop from the clan castle army when its delete control is tapped, then calls
 * refreshTroops. Touch events are only logged, and long clicks do nothing.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.elririx.clashgear.ui.fragments.ClanCastleFragment;

import app.model.Troop;
import app.ui.list.SelectedItemAdapter;
import io.desarrollar.clashgear.R;

public class ClanCastleRemoveListener implements SelectedItemAdapter.SelectedItemListener {

	public final ClanCastleFragment fragment;

	public ClanCastleRemoveListener(ClanCastleFragment fragment) {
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
		// The troop is looked up in selectedTroopsAdapter at the tagged position and passed whole
		// to removeTroop, which decides how the army changes.
		int position = (int) v.getTag(R.id.tag_id_2);
		Troop troop = fragment.selectedTroopsAdapter.getItem(position);

		fragment.armyInfo.clanCastleArmy.removeTroop(troop);

		// Refresh List
		fragment.refreshTroops();
	}
}
