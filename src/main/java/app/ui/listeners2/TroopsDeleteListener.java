/*
 * Removes a troop from the selected list when its delete control is tapped, then refreshes the
 * troops screen. Long clicks do nothing and touch actions are logged at debug level.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.elririx.clashgear.ui.fragments.TroopsFragment;

import app.model.Troop;
import app.ui.list.SelectedItemAdapter;
import io.desarrollar.clashgear.R;

public class TroopsDeleteListener implements SelectedItemAdapter.SelectedItemListener {
    public final TroopsFragment fragment;

    public TroopsDeleteListener(TroopsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDeleteClick(View v) {
        // The Integer tag tag_id_2 holds the item's position in selectedAdapter; a missing tag
        // fails on unboxing.
        int index = (Integer) v.getTag(R.id.tag_id_2);
        Troop item = fragment.selectedAdapter.getItem(index);
        fragment.army.army.removeTroop(item);
        fragment.refreshTroops();
    }

    @Override
    public void onItemLongClick(View v) {
        
    }

    @Override
    public void onItemTouch(View v, MotionEvent event) {
        Log.d(TroopsFragment.TAG, "onDeleteTouchListener: " + event.getAction());
    }
}
