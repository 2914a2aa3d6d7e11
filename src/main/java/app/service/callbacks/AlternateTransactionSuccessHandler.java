/*
 * Success callback for a Task<Void>. It logs a debug line and calls onActionSucceeded on the
 * service's action listener if one is set. The listener is read when the callback fires, not when
 * the handler is built.
 */
package app.service.callbacks;

import android.util.Log;

import com.elririx.clashgear.services.StrategyService;
import com.google.android.gms.tasks.OnSuccessListener;

public class AlternateTransactionSuccessHandler implements OnSuccessListener<Void> {

    public final StrategyService service;

    public AlternateTransactionSuccessHandler(StrategyService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(Void aVoid) {
        Log.d(StrategyService.TAG, "Transaction success!");

        if (service.mActionListener != null) {
            service.mActionListener.onActionSucceeded();
        }
    }
}
