/*
 * Implements NachoTextView.c_2 for the strategy post screen, holding the activity; no methods
 * beyond the constructor are declared here.
 */
package app.ui.listeners;

import com.elririx.clashgear.ui.activities.StrategyPostActivity;
import com.hootsuite.nachos.NachoTextView;

public class StrategyPostChipAddListener implements NachoTextView.c_2 {

    private final StrategyPostActivity activity;

    public StrategyPostChipAddListener(StrategyPostActivity activity) {
        this.activity = activity;
    }

}
