/*
 * Adds a tapped troop from the available list to the strategy's main army and refreshes the troops
 * screen. Long clicks do nothing and touch actions are logged at info level.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.elririx.clashgear.ui.fragments.TroopsFragment;

import app.model.Troop;
import app.ui.list.AvailableItemAdapter;
import io.desarrollar.clashgear.R;

public class TroopsItemListener implements AvailableItemAdapter.AvailableItemListener {
    public final TroopsFragment fragment;

    public TroopsItemListener(TroopsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick2(View v) {
        // The position is read from the Integer tag tag_id_2 and looked up in availableAdapter, so
        // it must match that adapter's items.
        int index = (Integer) v.getTag(R.id.tag_id_2);
        Troop item = fragment.availableAdapter.getItem(index);
        // Adds the item with addTroop, then refreshes the lists.
        fragment.army.army.addTroop(item);
        fragment.refreshTroops();
    }

    @Override
    public void onLongClick2(View v) {

    }

    @Override
    public void onTouch2(View v, MotionEvent event) {
        Log.i(TroopsFragment.TAG, "onItemTouchListener: " + event.getAction());
    }
}
