/*
 * Restores the editor's toolbars. Any running animation is cleared and both bars are made visible
 * before the in animations start, so those animations run on visible views. The small-screen
 * container is hidden between these steps.
 */
package app.ui.listeners;

import android.view.View;

import com.elririx.clashgear.ui.activities.EditorActivity;

public class MinimizeClickListener implements View.OnClickListener {

	public final EditorActivity activity;

	public MinimizeClickListener(EditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.topToolbar.clearAnimation();
		activity.topToolbar.setVisibility(View.VISIBLE);
		activity.bottomToolbar.clearAnimation();
		activity.bottomToolbar.setVisibility(View.VISIBLE);

		activity.minScreenContainer.setVisibility(View.INVISIBLE);

		activity.topToolbar.startAnimation(activity.topBarInAnimation);
		activity.bottomToolbar.startAnimation(activity.bottomBarInAnimation);

		activity.logEventWithAction("Minimize Screen", "Editor", "Minimize Screen");
	}
}
