/*
 * Failure callback for marking all notifications read. It logs the exception's localized message
 * at error level and calls onActionFailed on the service's action listener when one is set. It
 * does not retry and does not change any stored state.
 */
package app.service.callbacks;

import android.util.Log;

import androidx.annotation.NonNull;

import com.elririx.clashgear.services.StrategyService;
import com.google.android.gms.tasks.OnFailureListener;

public class MarkAllReadFailureHandler implements OnFailureListener {

    public final StrategyService service;

    public MarkAllReadFailureHandler(StrategyService service) {
        this.service = service;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        Log.e(StrategyService.TAG, "markAllNotificationAsRead: ERROR: " + e.getLocalizedMessage());

        if (service.mActionListener != null) {
            service.mActionListener.onActionFailed();
        }
    }
}
