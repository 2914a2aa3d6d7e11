package app.service.callbacks;

import android.util.Log;

import androidx.annotation.NonNull;

import com.elririx.clashgear.services.StrategyService;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * The next page of remote notifications could not be loaded: logs it and tells the notification
 * listener.
 */
public class LoadMoreNotificationsFailureListener implements OnFailureListener {
    public final StrategyService service;

    public LoadMoreNotificationsFailureListener(StrategyService service) {
        this.service = service;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        Log.e(StrategyService.TAG, "loadMoreNotifications: ERROR", e);
        if (service.mNotificationListener != null) {
            service.mNotificationListener.onNotificationsFailed();
        }
    }
}
