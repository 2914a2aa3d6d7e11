/*
 * Deletes one uploaded strategy request when the action starts. It logs an analytics event and
 * then, if the strategy service's user id is not empty, deletes the request's document from the
 * Firestore requests collection. It then attaches a RemoveDocumentListener built from the service
 * and the request id. onStop does nothing.
 */
package app.ui.listeners2;

import android.text.TextUtils;

import com.elririx.clashgear.services.StrategyService;
import com.elririx.clashgear.ui.activities.BindServiceActivity;
import com.google.firebase.firestore.FirebaseFirestore;

import app.listener.ActionListener;
import app.model.StrategyRequest;
import app.service.callbacks.RemoveDocumentListener;

public class RequestDeleteListener implements ActionListener {
    public final UploadedRequestAdapterListener parent;
    public final StrategyRequest request;

    public RequestDeleteListener(UploadedRequestAdapterListener parent, StrategyRequest request) {
        this.parent = parent;
        this.request = request;
    }

    @Override
    public void onStart() {
        // A null request skips everything, including the analytics event.
        if (request != null) {
            parent.fragment.activity.logEvent("Click Delete", "My Uploads: Request");
            BindServiceActivity activity = parent.fragment.activity;
            StrategyService service = activity.strategyService;
            // The request id is the Firestore document id.
            String requestId = request.id;
            // With an empty or null user id nothing is deleted, although the event above has
            // already been logged.
            if (!TextUtils.isEmpty(service.mUser.userId)) {
                // Delete the request document from Firestore
                d.k.a.c.m.i0<Void> task = (d.k.a.c.m.i0<Void>) FirebaseFirestore.getInstance()
                        .collection("requests").document(requestId).delete();
                RemoveDocumentListener listener = new RemoveDocumentListener(service, requestId);
                task.e(d.k.a.c.m.j_2.a, listener);
            }
        }
    }

    @Override
    public void onStop() {
        // Do Nothing
    }
}
