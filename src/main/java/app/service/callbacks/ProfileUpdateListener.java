/*
 * Completion callback for a display-name update task. It logs at debug level whether the task
 * succeeded, including the task's exception on failure. The service passed to the constructor is
 * not kept, and the outcome is reported to nothing but the log.
 */
package app.service.callbacks;

import android.util.Log;

import androidx.annotation.NonNull;

import com.elririx.clashgear.services.StrategyService;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class ProfileUpdateListener implements OnCompleteListener<Void> {

    public ProfileUpdateListener(StrategyService strategyService) {
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            Log.d(StrategyService.TAG, "updateUserProfileDisplayName: OK");
        } else {
            Log.d(StrategyService.TAG, "updateUserProfileDisplayName: ERROR: " + task.getException());

        }
    }

}
