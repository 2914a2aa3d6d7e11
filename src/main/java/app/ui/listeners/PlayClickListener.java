/*
 * Logs a play tap, then calls the static StrategyAnimationActivity.startPlayback with the owning
 * activity. Logging always comes first.
 */
package app.ui.listeners;

import android.view.View;

import com.elririx.clashgear.ui.activities.StrategyAnimationActivity;

public class PlayClickListener implements View.OnClickListener {

	public final StrategyAnimationActivity activity;

	public PlayClickListener(StrategyAnimationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.logEvent("Click Play", "View Animation");
		StrategyAnimationActivity.startPlayback(activity);
	}
}
