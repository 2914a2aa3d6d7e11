/*
 * Confirms deletion of an instruction step picked in a dialog on the strategy animation screen.
 * Yes closes the picker and removes the step, while no does nothing. Unlike the editor's delete
 * listener, it logs no events.
 */
package app.ui.listeners;

import com.elririx.clashgear.ui.activities.StrategyAnimationActivity;

import app.listener.ActionListener;
import app.util.Dialogs;
import app.views.PickerDialog;

import io.desarrollar.clashgear.R;

public class StrategyAnimationDeleteListener implements PickerDialog.DeleteListener {

    public final StrategyAnimationActivity activity;

    public StrategyAnimationDeleteListener(StrategyAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeleteRequested(final PickerDialog dialog, final int position) {
        Dialogs.showTwoButtonDialog(activity, activity.getString(R.string.dialog_delete_step_title),
                activity.getString(R.string.dialog_delete_step_content),
                activity.getString(R.string.button_text_yes),
                activity.getString(R.string.button_text_no), new ActionListener() {
                    @Override
                    public void onStart() {
                        dialog.popup.dismiss();
                        // The list index is one less than the position, so position 1 removes
                        // index 0. A position of 0 or below is ignored, but the picker has already
                        // been dismissed.
                        if (activity.instructionAdapter != null && position > 0)  {
                            activity.instructionAdapter.items.remove(position - 1);
                            activity.instructionAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onStop() {
                        // Nothing to do
                    }
                });
    }
}
