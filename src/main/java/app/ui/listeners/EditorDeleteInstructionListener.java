/*
 * Asks for confirmation before deleting an instruction step chosen in one of the editor's picker
 * dialogs. Yes closes the picker, removes the step and refreshes the list. No only logs a cancel
 * event.
 */
package app.ui.listeners;

import com.elririx.clashgear.ui.activities.EditorActivity;

import app.listener.ActionListener;
import app.util.Dialogs;
import app.views.PickerDialog;

import io.desarrollar.clashgear.R;

public class EditorDeleteInstructionListener implements PickerDialog.DeleteListener {

    public final EditorActivity activity;

    public EditorDeleteInstructionListener(EditorActivity activity) {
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
                        // Positions are one more than the list index, so position 3 removes index
                        // 2. A position of 0 or below removes nothing, though the confirm event is
                        // still logged.
                        if (activity.instructionAdapter != null && position > 0)  {
                            activity.instructionAdapter.items.remove(position - 1);
                            activity.instructionAdapter.notifyDataSetChanged();
                        }
                        activity.logEvent("Confirm Delete Instruction", "Editor");
                    }

                    @Override
                    public void onStop() {
                        activity.logEvent("Cancel Delete Instruction", "Editor");
                    }
                });
        // This is logged once showTwoButtonDialog returns, independent of the answer given later.
        activity.logEvent("Click Delete Instruction", "Editor");
    }
}
