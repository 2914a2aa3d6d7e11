/*
 * Handles the animation screen's backward button by logging the click and then passing the
 * activity to the static StrategyAnimationActivity.resetToPhase3.
 */
package app.ui.listeners;

import android.view.View;

import com.elririx.clashgear.ui.activities.StrategyAnimationActivity;

public class AnimationBackwardClickListener implements View.OnClickListener {

    public final StrategyAnimationActivity activity;

    public AnimationBackwardClickListener(StrategyAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logEvent("Click Backward", "View Animation");
        StrategyAnimationActivity.resetToPhase3(activity);
    }
}
