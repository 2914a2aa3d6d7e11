/*
 * Handles a tap on an instruction row during playback. The step's Result is set on troopsPopup
 * before the popup is shown at the tapped view, so the popup shows that step.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;

import com.elririx.clashgear.ui.activities.StrategyAnimationActivity;

import app.ui.list.InstructionAdapter;
import app.model.Result;

public class AnimationStepListener implements InstructionAdapter.InstructionListener {

	public final StrategyAnimationActivity activity;

	public AnimationStepListener(StrategyAnimationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, Result status) {
		Log.w(StrategyAnimationActivity.TAG, "Step: " + status.message);
		activity.troopsPopup.setStatus(status);
		activity.troopsPopup.showAt(view);
	}
}
