/*
 * Logs a stop tap, then calls the static StrategyAnimationActivity.stopPlayback with the owning
 * activity. Logging always comes first.
 */
package app.ui.listeners;

import android.view.View;

import com.elririx.clashgear.ui.activities.StrategyAnimationActivity;

public class StopClickListener implements View.OnClickListener {

	public final StrategyAnimationActivity activity;

	public StopClickListener(StrategyAnimationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.logEvent("Click Stop", "View Animation");
		StrategyAnimationActivity.stopPlayback(activity);
	}
}
