/*
 * Success callback for a Task<Void>. It logs a debug line and calls onActionSucceeded on the
 * service's action listener if one is set. The listener is looked up on each call.
 */
package app.service.callbacks;

import android.util.Log;

import com.elririx.clashgear.services.StrategyService;
import com.google.android.gms.tasks.OnSuccessListener;

public class TransactionSuccessHandler implements OnSuccessListener<Void> {

    public final StrategyService service;

    public TransactionSuccessHandler(StrategyService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(Void result) {
        Log.d(StrategyService.TAG, "Transaction success!");

        if (service.mActionListener != null) {
            service.mActionListener.onActionSucceeded();
        }
    }
}
