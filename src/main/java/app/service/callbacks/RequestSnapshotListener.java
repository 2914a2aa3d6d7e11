/*
 * Parses a fetched request document and stores it in one of four maps of the shared StrategyIndex,
 * chosen by the source screen. Only then does it tell the request listener. Both the success and
 * the failure callbacks end in a listener call when one is set.
 */
package app.service.callbacks;

import android.util.Log;

import com.elririx.clashgear.services.StrategyService;
import com.elririx.clashgear.ui.activities.BaseActivity;
import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;

import app.model.StrategyIndex;
import app.model.StrategyRequest;
import app.util.ResponseParser;

/**
 * A requests/{id} document fetched for the request details screen: parses it into the cache the
 * screen reads for its source screen (presets, comments or strategies; requests otherwise) and
 * tells the request listener. A missing document or a failed read is reported as a failed load.
 */
public class RequestSnapshotListener implements OnSuccessListener<DocumentSnapshot>, OnFailureListener {
    public final StrategyService service;
    public final BaseActivity.ScreenType screenType;

    public RequestSnapshotListener(StrategyService service, BaseActivity.ScreenType screenType) {
        this.service = service;
        this.screenType = screenType;
    }

    @Override
    public void onSuccess(DocumentSnapshot snapshot) {
        // A null or non-existent snapshot stops before parsing, so nothing is written into the
        // cache.
        if (snapshot == null || !snapshot.exists()) {
            Log.w(StrategyService.TAG, "requestDetails: request missing");
            if (service.mRequestListener != null) {
                service.mRequestListener.onRequestsFailed();
            }
            return;
        }
        // Parsing happens outside the lock; only the map write needs it.
        StrategyRequest request = ResponseParser.parseRequest(snapshot);
        StrategyIndex index = service.mContentManager;
        // The write holds the index's monitor, the same lock RemoveDocumentListener takes when
        // changing these maps. The ordinal mapping matches RequestDetailsListener's lookup: 2
        // presets, 5 comments, 6 strategies, others requests.
        synchronized (index) {
            switch (screenType.ordinal()) {
                case 2:
                    index.presets.put(request.id, request);
                    break;
                case 5:
                    index.comments.put(request.id, request);
                    break;
                case 6:
                    index.strategies.put(request.id, request);
                    break;
                default:
                    index.requests.put(request.id, request);
                    break;
            }
        }
        // The listener is told after the lock is released, so it can read the cache without
        // waiting on the monitor.
        if (service.mRequestListener != null) {
            service.mRequestListener.onRequestsLoaded();
        }
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        Log.w(StrategyService.TAG, "requestDetails: read failed", e);
        if (service.mRequestListener != null) {
            service.mRequestListener.onRequestsFailed();
        }
    }
}
