/*
 * Logs a pause tap, then calls the static StrategyAnimationActivity.pausePlayback with the owning
 * activity. Logging always comes first.
 */
package app.ui.listeners;

import android.view.View;

import com.elririx.clashgear.ui.activities.StrategyAnimationActivity;

public class PauseClickListener implements View.OnClickListener {

	public final StrategyAnimationActivity activity;

	public PauseClickListener(StrategyAnimationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.logEvent("Click Pause", "View Animation");
		StrategyAnimationActivity.pausePlayback(activity);
	}
}
