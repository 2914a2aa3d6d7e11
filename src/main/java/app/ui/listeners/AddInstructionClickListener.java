/*
 * Appends a placeholder instruction step to the editor's instruction list when clicked, but only
 * while the list holds fewer than ten steps. At ten or more it shows a limit toast instead, and
 * each path logs its own editor event.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.elririx.clashgear.ui.activities.EditorActivity;

import app.model.Result;

import io.desarrollar.clashgear.R;

public class AddInstructionClickListener implements View.OnClickListener {

    public final EditorActivity activity;

    public AddInstructionClickListener(EditorActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {

        if (activity.instructionAdapter != null) {
            int lastSize = activity.instructionAdapter.getItemCount();
            if (lastSize < 10) {
                // The pre-increment numbers the new step one past the current count, so with 3
                // items the new step gets number 4.
                activity.instructionAdapter.items.add(new Result(++lastSize, activity.getString(R.string.instruction_step_placeholder)));
                activity.instructionAdapter.notifyDataSetChanged();
                activity.logEvent("Click Add Instruction", "Editor");
            } else {
                Toast.makeText(activity, activity.getString(R.string.toast_instruction_limit_error), Toast.LENGTH_SHORT).show();
                activity.logEvent("Add Instruction Overflow", "Editor");
            }
        }
    }
}
