/*
 * Starts the out animations on the editor's top and bottom toolbars and logs the event. Visibility
 * itself is not changed here.
 */
package app.ui.listeners;

import android.view.View;

import com.elririx.clashgear.ui.activities.EditorActivity;

public class MaximizeClickListener implements View.OnClickListener {

	public final EditorActivity activity;

	public MaximizeClickListener(EditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.topToolbar.startAnimation(activity.topBarOutAnimation);
		activity.bottomToolbar.startAnimation(activity.bottomBarOutAnimation);

		activity.logEventWithAction("Maximize Screen", "Editor", "Maximize Screen");
	}
}
