/*
 * Asks for confirmation before wiping the editor. On yes, it resets the static Troop.initialized
 * flag, clears the sticker view and both armies of strategy2, then redraws the sticker list. On
 * no, it only logs. Showing the dialog is logged as a separate event.
 */
package app.ui.listeners;

import android.view.View;

import com.elririx.clashgear.ui.activities.EditorActivity;

import app.listener.ActionListener;
import app.model.Troop;
import app.util.Dialogs;

import io.desarrollar.clashgear.R;

public class ClearScreenClickListener implements View.OnClickListener {

	public final EditorActivity activity;

	public ClearScreenClickListener(EditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Dialogs.showTwoButtonDialog(activity,
				activity.getString(R.string.dialog_clear_screen_title),
				activity.getString(R.string.dialog_clear_screen_content),
				activity.getString(R.string.button_text_yes),
				activity.getString(R.string.button_text_no),
				new ActionListener() {
					@Override
					public void onStart() {
						Troop.initialized = false;
						activity.stickerView.clearStickers();
						activity.strategy2.army.clear();
						activity.strategy2.clanCastleArmy.clear();
						// Called after both armies are cleared, so the list is redrawn from the
						// emptied state.
						activity.stickerAdapter.notifyDataSetChanged();

						activity.logEventWithAction("Clear Items OK", "Editor", "Clear Items OK");
					}

					@Override
					public void onStop() {
						activity.logEventWithAction("Clear Items Cancel", "Editor", "Clear Items Cancel");
					}
				});

		activity.logEventWithAction("Show Clear Items Dialog", "Editor", "Clear Items Dialog");
	}
}
