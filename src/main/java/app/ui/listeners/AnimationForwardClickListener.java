/*
 * Handles the animation screen's forward button by logging the click and then passing the activity
 * to the static StrategyAnimationActivity.resetToPhase2.
 */
package app.ui.listeners;

import android.view.View;

import com.elririx.clashgear.ui.activities.StrategyAnimationActivity;

public class AnimationForwardClickListener implements View.OnClickListener {

    public final StrategyAnimationActivity activity;

    public AnimationForwardClickListener(StrategyAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logEvent("Click Forward", "View Animation");
        StrategyAnimationActivity.resetToPhase2(activity);
    }
}
