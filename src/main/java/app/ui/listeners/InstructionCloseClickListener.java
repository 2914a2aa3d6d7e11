/*
 * Closes the instruction screen when the close view is tapped by finishing the activity, with no
 * logging and no result.
 */
package app.ui.listeners;

import android.view.View;

import com.elririx.clashgear.ui.activities.InstructionActivity;

public class InstructionCloseClickListener implements View.OnClickListener {

    private final InstructionActivity activity;

    public InstructionCloseClickListener(InstructionActivity activity) {
        this.activity = activity;
    }

    //////////////////////////////////////////////////////////////////////////////////
    // View.OnClickListener Methods
    //////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View view) {
        // finish returns the user to whatever screen lies below in the back stack.
        activity.finish();
    }
}
