/*
 * Adds a tapped troop from the clan castle's available troops to the clan castle army, then calls
 * refreshTroops. Touch events are only logged, and long clicks do nothing.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.elririx.clashgear.ui.fragments.ClanCastleFragment;

import app.model.Troop;
import app.ui.list.AvailableItemAdapter;
import io.desarrollar.clashgear.R;

public class ClanCastleItemListener implements AvailableItemAdapter.AvailableItemListener {

	public final ClanCastleFragment fragment;

	public ClanCastleItemListener(ClanCastleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick2(View viewClicked) {
		// The position comes from the tag_id_2 view tag. It must be this row's index in
		// availableTroopsAdapter, or the wrong troop is added.
		int position = (int) viewClicked.getTag(R.id.tag_id_2);
		Troop troop = fragment.availableTroopsAdapter.getItem(position);

		// Add item to the army composition
        fragment.armyInfo.clanCastleArmy.addTroop(troop);

		// Refresh List
		fragment.refreshTroops();
	}

	@Override
	public void onTouch2(View v, MotionEvent event) {
		Log.i(ClanCastleFragment.TAG, "onItemTouchListener: " + event.getAction());
	}

	@Override
	public void onLongClick2(View v) {

	}
}
