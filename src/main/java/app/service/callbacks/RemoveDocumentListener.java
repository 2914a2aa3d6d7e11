package app.service.callbacks;

import android.util.Log;

import androidx.annotation.NonNull;

import com.elririx.clashgear.services.StrategyService;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * After a request document is deleted: drops the request from the cache (the uploaded requests
 * and the browsed ones) and tells the request listener, whose list is rebuilt from the cache.
 */
public class RemoveDocumentListener implements OnCompleteListener<Void> {
    public final StrategyService service;
    public final String requestId;

    public RemoveDocumentListener(StrategyService service, String requestId) {
        this.service = service;
        this.requestId = requestId;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            Log.d(StrategyService.TAG, "deleteRequest: OK " + requestId);
            synchronized (service.mContentManager) {
                service.mContentManager.comments.remove(requestId);
                service.mContentManager.requests.remove(requestId);
            }
            if (service.mRequestListener != null) {
                service.mRequestListener.onRequestsLoaded();
            }
        } else {
            Log.e(StrategyService.TAG, "deleteRequest: ERROR: " + task.getException());
            if (service.mRequestListener != null) {
                service.mRequestListener.onRequestsFailed();
            }
        }
    }
}
