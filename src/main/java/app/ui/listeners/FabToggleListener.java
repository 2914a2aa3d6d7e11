/*
 * Toggles the main screen's floating-button menu and logs which way it moves.
 */
package app.ui.listeners;

import android.view.View;

import com.elririx.clashgear.ui.activities.MainActivity;

public class FabToggleListener implements View.OnClickListener {
    public final MainActivity activity;

    public FabToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The state is read before toggle, so a menu that is open logs a collapse.
        if (activity.fabMenu.opened)
            activity.logEvent("FAB Collapse", "FAB");
        else
            activity.logEvent("FAB Expand", "FAB");

        activity.fabMenu.toggle(true);
    }
}
