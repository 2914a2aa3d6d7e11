/*
 * Success callback for marking all notifications read. It logs a debug line and calls
 * onActionSucceeded on the service's action listener when one is set. It keeps only the service
 * reference.
 */
package app.service.callbacks;

import android.util.Log;

import com.elririx.clashgear.services.StrategyService;
import com.google.android.gms.tasks.OnSuccessListener;

public class MarkAllReadSuccessHandler implements OnSuccessListener<Void> {

    public final StrategyService service;

    public MarkAllReadSuccessHandler(StrategyService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(Void aVoid) {
        Log.d(StrategyService.TAG, "markAllNotificationAsRead: OK");

        if (service.mActionListener != null) {
            service.mActionListener.onActionSucceeded();
        }
    }
}
