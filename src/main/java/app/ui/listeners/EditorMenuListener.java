/*
 * Routes a choice from the editor's picker dialog by selected tab. Tab 1 starts picking a base
 * through the permission check, tab 2 opens the save-file dialog, and any other tab does nothing.
 */
package app.ui.listeners;

import android.util.Log;

import com.elririx.clashgear.ui.activities.EditorActivity;

import app.util.Dialogs;
import app.views.PickerDialog;

public class EditorMenuListener implements PickerDialog.SelectionListener {

    public final EditorActivity activity;

    public EditorMenuListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(PickerDialog dialog, int position, int selectedTab) {
        Log.d(EditorActivity.TAG, "onItemClick: " + dialog.items.get(position).label);
        switch (selectedTab) {
            case 1:
                // The flag is set before checkPermission runs, so that call already sees it as
                // true.
                activity.showPermissionDialog = true;
                activity.logEvent("Click Pick Base", "Editor");
                activity.checkPermission();
                break;
            case 2:
                Dialogs.showSaveFileDialog(activity, activity);
                activity.logEvent("Click Save Strategy Menu", "Editor");
                break;
        }
    }

}
