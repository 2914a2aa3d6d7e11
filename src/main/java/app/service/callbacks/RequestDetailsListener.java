/*
 * Takes the result of reading a request's detail document. It first finds the cached item for the
 * source screen by requestId. If that item is a StrategyRequest, it fills in the requester's
 * profile. It then reports to the request listener according to whether an owner is now set.
 */
package app.service.callbacks;

import android.util.Log;

import com.elririx.clashgear.services.StrategyService;
import com.elririx.clashgear.ui.activities.BaseActivity;
import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;

import app.model.ListItem;
import app.model.StrategyIndex;
import app.model.StrategyRequest;
import app.util.ResponseParser;

/**
 * A request_detail/{id} document: parses the requester's player profile into the cached request
 * (found as the request details screen finds it for its source screen). The request listener's
 * onRequestRemoved reports the details as loaded (the owner is known) and onRequestSubmitted as
 * not loaded, a failed read included.
 */
public class RequestDetailsListener implements OnSuccessListener<DocumentSnapshot>, OnFailureListener {
    public final StrategyService service;
    public final BaseActivity.ScreenType screenType;
    public final String requestId;

    public RequestDetailsListener(StrategyService service, BaseActivity.ScreenType screenType, String requestId) {
        this.service = service;
        this.screenType = screenType;
        this.requestId = requestId;
    }

    @Override
    public void onSuccess(DocumentSnapshot snapshot) {
        StrategyIndex index = service.mContentManager;
        ListItem item;
        // Chooses the cache by the ScreenType constant's position: ordinal 2 searches presets, 5
        // comments, 6 strategies, and any other ordinal the requests. Reordering that enum changes
        // which cache is searched.
        switch (screenType.ordinal()) {
            case 2:
                item = index.findPreset(requestId);
                break;
            case 5:
                item = index.findComment(requestId);
                break;
            case 6:
                item = index.findStrategy(requestId);
                break;
            default:
                item = index.findRequest(requestId);
                break;
        }
        // A null item, an item of another type or a null snapshot skips parsing; the result then
        // rests on whatever owner the cached item already had.
        if (item instanceof StrategyRequest && snapshot != null) {
            ResponseParser.parseRequestDetail((StrategyRequest) item, snapshot);
        }
        // Without a request listener, the parse still updates the cached item but nothing is
        // reported.
        if (service.mRequestListener == null) {
            return;
        }
        // An owner set by this parse or an earlier one counts as loaded; a null item falls to the
        // else branch.
        if (item != null && item.owner != null) {
            service.mRequestListener.onRequestRemoved();
        } else {
            Log.w(StrategyService.TAG, "requestDetails: no player profile for " + requestId);
            service.mRequestListener.onRequestSubmitted();
        }
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        Log.w(StrategyService.TAG, "requestDetails: read failed for " + requestId, e);
        if (service.mRequestListener != null) {
            service.mRequestListener.onRequestSubmitted();
        }
    }
}
