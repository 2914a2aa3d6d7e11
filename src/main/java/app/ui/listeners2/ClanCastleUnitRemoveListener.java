/*
 * Removes a selected spell from the clan castle army when its delete control is tapped, then calls
 * refreshSpells. Touch events are only logged, and long clicks do nothing.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.elririx.clashgear.ui.fragments.ClanCastleFragment;

import app.model.Troop;
import app.ui.list.SelectedItemAdapter;
import io.desarrollar.clashgear.R;

public class ClanCastleUnitRemoveListener implements SelectedItemAdapter.SelectedItemListener {

	public final ClanCastleFragment fragment;

	public ClanCastleUnitRemoveListener(ClanCastleFragment fragment) {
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
		// The tag_id_2 tag must hold the row's index in selectedSpellsAdapter. The spell found
		// there is passed whole to removeSpell.
		int position = (int) v.getTag(R.id.tag_id_2);
		Troop troop = fragment.selectedSpellsAdapter.getItem(position);
        fragment.armyInfo.clanCastleArmy.removeSpell(troop);

		// Refresh List
		fragment.refreshSpells();
	}
}
