/*
 * Handles the forward button on the strategy animation screen by logging the click and calling the
 * static StrategyAnimationActivity.resetToPhase2 with the activity.
 */
package app.ui.listeners;

import android.view.View;

import com.elririx.clashgear.ui.activities.StrategyAnimationActivity;

public class StrategyForwardClickListener implements View.OnClickListener {
    public final StrategyAnimationActivity activity;

    public StrategyForwardClickListener(StrategyAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logEvent("Click Forward", "View Animation");
        StrategyAnimationActivity.resetToPhase2(activity);
    }
}
