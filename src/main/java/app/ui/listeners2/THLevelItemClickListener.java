/*
 * Item click handler for the town hall level list. It stores the chosen level on the fragment,
 * where the search-by-level handler reads it, and logs the selection.
 */
package app.ui.listeners2;

import android.view.View;
import android.widget.AdapterView;

import com.elririx.clashgear.ui.fragments.FindTroopsFragment;

import app.util.AnalyticsTracker;

public class THLevelItemClickListener implements AdapterView.OnItemClickListener {
    public final FindTroopsFragment fragment;

    public THLevelItemClickListener(FindTroopsFragment findTroopsFragment) {
        fragment = findTroopsFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // selection index is 0 based, but level is 1 based
        fragment.townhallLevel = position + 1;
        // Example: the item at position 9 gives level 10, and that 10 is also the logged value.
        fragment.activity.logEventWithValue("Select TH Level", AnalyticsTracker.GetTroopsCategory, fragment.townhallLevel);
    }
}
