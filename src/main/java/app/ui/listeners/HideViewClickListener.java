/*
 * Hides the main screen's custom snackbar on click. INVISIBLE keeps the snackbar's layout space,
 * unlike GONE.
 */
package app.ui.listeners;

import android.view.View;

import com.elririx.clashgear.ui.activities.MainActivity;

public class HideViewClickListener implements View.OnClickListener {

	public final MainActivity activity;

	public HideViewClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.customSnackbar.setVisibility(View.INVISIBLE);
	}
}
