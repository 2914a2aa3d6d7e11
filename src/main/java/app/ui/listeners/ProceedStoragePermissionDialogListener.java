/*
 * Dialog button callback for accepting the app's own storage prompt: it logs the choice and the
 * system-dialog request, then asks Android for BaseActivity.storagePermissions.
 */
package app.ui.listeners;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.elririx.clashgear.ui.activities.BaseActivity;

import d.b.a.b_2;
import d.b.a.g_2;

public class ProceedStoragePermissionDialogListener implements g_2.i_2 {

    private final BaseActivity activity;

    public ProceedStoragePermissionDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Dialog Button Callback
    ///////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void a(@NonNull g_2 dialog, @NonNull b_2 action) {
        activity.logEvent("Proceed Storage Permission App Dialog", "Dialogs");
        Log.d(BaseActivity.TAG, "askExternalStoragePermission : called");
        activity.logEventWithAction("Ask Storage Permission System Dialog", "Dialogs", "Ask Storage Permission System Dialog");
        // The outcome arrives in the activity's onRequestPermissionsResult with request code 111,
        // so the handler there has to check that same code.
        ActivityCompat.requestPermissions(activity, BaseActivity.storagePermissions, 111);
    }
}
