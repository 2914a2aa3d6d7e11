/*
 * Adds a tapped spell from the available list to the strategy's army, then refreshes the spells
 * screen. Long clicks are ignored and touch actions are only logged at info level.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.elririx.clashgear.ui.fragments.SpellsFragment;

import app.model.Troop;
import app.ui.list.AvailableItemAdapter;
import io.desarrollar.clashgear.R;

public class SpellsItemListener implements AvailableItemAdapter.AvailableItemListener {
    public final SpellsFragment fragment;

    public SpellsItemListener(SpellsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick2(View v) {
        // The position comes from the Integer tag tag_id_2 and indexes availableAdapter, not the
        // selected list.
        int index = (Integer) v.getTag(R.id.tag_id_2);
        Troop item = fragment.availableAdapter.getItem(index);
        fragment.army.army.addSpell(item);
        fragment.refreshSpells();
    }

    @Override
    public void onLongClick2(View v) {

    }

    @Override
    public void onTouch2(View v, MotionEvent event) {
        Log.i(SpellsFragment.TAG, "onItemTouchListener: " + event.getAction());
    }
}
