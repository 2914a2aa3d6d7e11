/*
 * Implements NachoTextView.d_2 for the strategy post screen, holding the activity; the class
 * declares only its constructor.
 */
package app.ui.listeners;

import com.elririx.clashgear.ui.activities.StrategyPostActivity;
import com.hootsuite.nachos.NachoTextView;

public class StrategyPostChipDeleteListener implements NachoTextView.d_2 {

    private final StrategyPostActivity activity;

    public StrategyPostChipDeleteListener(StrategyPostActivity activity) {
        this.activity = activity;
    }

}
