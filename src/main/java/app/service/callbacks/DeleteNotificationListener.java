/*
 * Completion callback for deleting one remote notification. The in-memory collections change only
 * on success and are keyed by the notification's id, so a failed delete leaves the local lists as
 * they were. The action listener hears the outcome either way.
 */
package app.service.callbacks;

import android.util.Log;

import androidx.annotation.NonNull;

import com.elririx.clashgear.services.StrategyService;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.model.AnalyticsEvent;

/**
 * After a remote notification document is deleted: drops it from both in-memory collections and
 * reports the outcome to actionListener.
 */
public class DeleteNotificationListener implements OnCompleteListener<Void> {
    public final StrategyService service;
    public final AnalyticsEvent notification;

    public DeleteNotificationListener(StrategyService service, AnalyticsEvent notification) {
        this.service = service;
        this.notification = notification;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            Log.d(StrategyService.TAG, "deleteNotification: OK");
            // Both removals use the same id; an id already absent from a collection leaves that
            // collection unchanged.
            service.mUser.unreadNotifications.remove(notification.id);
            service.mUser.notifications.remove(notification.id);
            // The action listener may be unset, so each report is guarded by a null check.
            if (service.mActionListener != null) {
                service.mActionListener.onActionSucceeded();
            }
        } else {
            Log.e(StrategyService.TAG, "deleteNotification: ERROR: " + task.getException());
            if (service.mActionListener != null) {
                service.mActionListener.onActionFailed();
            }
        }
    }
}
