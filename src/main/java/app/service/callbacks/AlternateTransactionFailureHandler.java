/*
 * Failure callback for a Task. It logs the exception as a warning under StrategyService's tag,
 * then calls onActionFailed on the service's action listener if one is set. With no listener, the
 * failure is only logged.
 */
package app.service.callbacks;

import android.util.Log;

import androidx.annotation.NonNull;

import com.elririx.clashgear.services.StrategyService;
import com.google.android.gms.tasks.OnFailureListener;

public class AlternateTransactionFailureHandler implements OnFailureListener {
    public final StrategyService service;

    public AlternateTransactionFailureHandler(StrategyService service) {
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
