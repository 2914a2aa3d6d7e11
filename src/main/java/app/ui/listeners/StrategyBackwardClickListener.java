/*
 * Handles the backward button on the strategy animation screen by logging the click and calling
 * the static StrategyAnimationActivity.resetToPhase3 with the activity.
 */
package app.ui.listeners;

import android.view.View;

import com.elririx.clashgear.ui.activities.StrategyAnimationActivity;

public class StrategyBackwardClickListener implements View.OnClickListener {
    public final StrategyAnimationActivity activity;

    public StrategyBackwardClickListener(StrategyAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logEvent("Click Backward", "View Animation");
        StrategyAnimationActivity.resetToPhase3(activity);
    }
}
