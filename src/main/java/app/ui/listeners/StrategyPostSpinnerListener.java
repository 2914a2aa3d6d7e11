/*
 * Stores a list click on the post screen as thLevel and thLevelPosition.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.elririx.clashgear.ui.activities.StrategyPostActivity;

public class StrategyPostSpinnerListener implements AdapterView.OnItemClickListener {

    public final StrategyPostActivity activity;

    public StrategyPostSpinnerListener(StrategyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // thLevel is one more than the position, so position 0 gives 1 and position 9 gives 10;
        // the raw position is kept as well.
        activity.thLevel = 1 + position;
        activity.thLevelPosition = position;
    }
}
