package app.service.callbacks;

import android.util.Log;

import androidx.annotation.NonNull;

import com.elririx.clashgear.services.StrategyService;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * After a missing strategy's id is removed from the user's favourites on the server: logs the
 * outcome and, on success, tells the document listener so the favourites list is shown again.
 */
public class RemoveEntryListener implements OnCompleteListener<Void> {
    public final StrategyService service;
    public final String id;

    public RemoveEntryListener(StrategyService service, String id) {
        this.service = service;
        this.id = id;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            Log.d(StrategyService.TAG, "removeFromFavorites: OK " + id);
            if (service.mDocumentListener != null) {
                service.mDocumentListener.onDocumentLoaded();
            }
        } else {
            Log.e(StrategyService.TAG, "removeFromFavorites: ERROR: " + task.getException());
        }
    }
}
