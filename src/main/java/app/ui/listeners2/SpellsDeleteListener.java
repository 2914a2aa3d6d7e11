/*
 * Removes a spell from the selected list when its delete control is tapped, then refreshes the
 * spells screen. Long clicks are ignored and touch actions are only logged at debug level.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.elririx.clashgear.ui.fragments.SpellsFragment;

import app.model.Troop;
import app.ui.list.SelectedItemAdapter;
import io.desarrollar.clashgear.R;

public class SpellsDeleteListener implements SelectedItemAdapter.SelectedItemListener {
    public final SpellsFragment fragment;

    public SpellsDeleteListener(SpellsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDeleteClick(View v) {
        // The adapter must have tagged the view with an Integer position under tag_id_2; a missing
        // tag fails on unboxing.
        int index = (Integer) v.getTag(R.id.tag_id_2);
        Troop item = fragment.selectedAdapter.getItem(index);
        fragment.army.army.removeSpell(item);
        fragment.refreshSpells();
    }

    @Override
    public void onItemLongClick(View v) {

    }

    @Override
    public void onItemTouch(View v, MotionEvent event) {
        Log.d(SpellsFragment.TAG, "onDeleteTouchListener: " + event.getAction());
    }
}
