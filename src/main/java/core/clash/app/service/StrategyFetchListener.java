/*
 * Handles the end of one Firestore document read for a strategy. A failed task calls
 * onStrategiesFailed, and an absent or null snapshot calls onStrategyMissing. Otherwise it parses
 * the document and stores it in one map of the service's StrategyIndex, picked by the screen
 * type's ordinal while holding a lock on that index, then calls onStrategiesLoaded. The listener
 * is read from the service at each call and may be null, so each notification is skipped when no
 * listener is set.
 */
package core.clash.app.service;

import android.util.Log;

import androidx.annotation.NonNull;

import com.elririx.clashgear.services.StrategyService;
import com.elririx.clashgear.ui.activities.BaseActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

import app.model.RemoteStrategy;
import app.model.StrategyIndex;
import app.util.ResponseParser;

/**
 * A strategies/{id} document fetched for the strategy details screen: parses it into the cache the
 * screen reads for its source screen (by id, requests, layouts or strategies) and tells
 * the strategy listener; a missing document is reported as missing, a failed read as failed.
 */
public class StrategyFetchListener implements OnCompleteListener<DocumentSnapshot> {
    /**
     * The service supplies the shared StrategyIndex (mContentManager) and the listener to notify.
     */
    public final StrategyService service;
    public final BaseActivity.ScreenType screenType;

    public StrategyFetchListener(StrategyService service, BaseActivity.ScreenType screenType) {
        this.service = service;
        this.screenType = screenType;
    }

    @Override
    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
        // A failed read returns before the snapshot is touched, so getResult is only called on a
        // successful task.
        if (!task.isSuccessful()) {
            Log.e(StrategyService.TAG, "fetchStrategy: ERROR: " + task.getException());
            if (service.mStrategyListener != null) {
                service.mStrategyListener.onStrategiesFailed();
            }
            return;
        }
        DocumentSnapshot snapshot = task.getResult();
        if (snapshot == null || !snapshot.exists()) {
            if (service.mStrategyListener != null) {
                service.mStrategyListener.onStrategyMissing();
            }
            return;
        }
        RemoteStrategy strategy = ResponseParser.parseStrategy(snapshot);
        StrategyIndex index = service.mContentManager;
        // The lock is taken on the index object itself, so any other code that locks the same
        // index cannot change it halfway through this put.
        synchronized (index) {
            // The case is chosen by ordinal, not by constant: ordinal 0 goes to byId, 1 to
            // requests, 3 to addLayout, and every other value, such as 2, goes to strategies.
            switch (screenType.ordinal()) {
                case 0:
                    index.byId.put(strategy.id, strategy);
                    break;
                case 1:
                    index.requests.put(strategy.id, strategy);
                    break;
                case 3:
                    index.addLayout(strategy);
                    break;
                default:
                    index.strategies.put(strategy.id, strategy);
                    break;
            }
        }
        // The listener is told only after the lock is released, so its callback does not run while
        // the index is held.
        if (service.mStrategyListener != null) {
            service.mStrategyListener.onStrategiesLoaded();
        }
    }
}
