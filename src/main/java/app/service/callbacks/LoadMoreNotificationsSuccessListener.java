package app.service.callbacks;

import com.elririx.clashgear.services.StrategyService;
import com.google.android.gms.tasks.OnSuccessListener;

import app.util.ResponseParser;

import d.k.c.p.e0;

/**
 * The next page of remote notifications: an empty page means there are no more; otherwise the
 * page is parsed into the user's notifications (which also moves the paging cursor) and the
 * notification listener is told.
 */
public class LoadMoreNotificationsSuccessListener implements OnSuccessListener<e0> {
    public final StrategyService service;

    public LoadMoreNotificationsSuccessListener(StrategyService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(e0 snapshot) {
        if (snapshot == null || snapshot.d().isEmpty()) {
            if (service.mNotificationListener != null) {
                service.mNotificationListener.onNoMoreNotifications();
            }
            return;
        }
        ResponseParser.parseNotificationChanges(service.mUser, snapshot);
        if (service.mNotificationListener != null) {
            service.mNotificationListener.onNotificationsUpdated();
        }
    }
}
