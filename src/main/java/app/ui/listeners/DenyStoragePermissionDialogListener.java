/*
 * Dialog button callback for declining the app's own storage permission prompt; it only logs the
 * event through the activity and neither requests the system permission nor changes any state.
 */
package app.ui.listeners;

import androidx.annotation.NonNull;

import com.elririx.clashgear.ui.activities.BaseActivity;

import d.b.a.b_2;
import d.b.a.g_2;

public class DenyStoragePermissionDialogListener implements g_2.i_2 {

    private final BaseActivity activity;

    public DenyStoragePermissionDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Dialog Button Callback
    ///////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void a(@NonNull g_2 dialog, @NonNull b_2 action) {
        activity.logEvent("Deny Storage Permission App Dialog", "Dialogs");
    }
}
