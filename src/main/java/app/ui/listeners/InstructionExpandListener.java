/*
 * Opens the editor's menu popup for a tapped instruction. The step's Result is set on menuPopup
 * before the popup is shown at the tapped view, and the expand is logged.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;

import com.elririx.clashgear.ui.activities.EditorActivity;

import app.ui.list.InstructionAdapter;
import app.model.Result;

public class InstructionExpandListener implements InstructionAdapter.InstructionListener {

	public final EditorActivity activity;

	public InstructionExpandListener(EditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, Result status) {
		Log.w(EditorActivity.TAG, "Step: " + status.message);
		activity.menuPopup.setStatus(status);
		activity.menuPopup.showAt(view);

		activity.logEvent("Instruction Item Expand", "Editor");
	}
}
