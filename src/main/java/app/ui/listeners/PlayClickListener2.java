/*
 * Starts strategy playback when the play button is tapped, logging the click first and then
 * delegating to the static StrategyAnimationActivity.startPlayback with the activity.
 */
package app.ui.listeners;

import android.view.View;

import com.elririx.clashgear.ui.activities.StrategyAnimationActivity;

public class PlayClickListener2 implements View.OnClickListener {
    public final StrategyAnimationActivity activity;

    public PlayClickListener2(StrategyAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logEvent("Click Play", "View Animation");
        StrategyAnimationActivity.startPlayback(activity);
    }
}
