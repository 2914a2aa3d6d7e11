/*
 * Failure callback for a Task. It logs the exception as a warning under StrategyService's tag and
 * calls onActionFailed on the service's action listener if one is set. Without a listener, the
 * failure only appears in the log.
 */
package app.service.callbacks;

import android.util.Log;

import androidx.annotation.NonNull;

import com.elririx.clashgear.services.StrategyService;
import com.google.android.gms.tasks.OnFailureListener;

public class TransactionFailureHandler implements OnFailureListener {
    public final StrategyService service;

    public TransactionFailureHandler(StrategyService service) {
        this.service = service;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        Log.w(StrategyService.TAG, "Transaction failure.", e);

        if (service.mActionListener != null) {
            service.mActionListener.onActionFailed();
        }
    }
}
