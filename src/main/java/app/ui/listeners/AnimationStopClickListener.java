/*
 * Handles the animation screen's stop button by logging the click and then passing the activity to
 * the static StrategyAnimationActivity.stopPlayback.
 */
package app.ui.listeners;

import android.view.View;

import com.elririx.clashgear.ui.activities.StrategyAnimationActivity;

public class AnimationStopClickListener implements View.OnClickListener {

    public final StrategyAnimationActivity activity;

    public AnimationStopClickListener(StrategyAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logEvent("Click Stop", "View Animation");
        StrategyAnimationActivity.stopPlayback(activity);
    }
}
