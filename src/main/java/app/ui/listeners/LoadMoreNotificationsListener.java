/*
 * Loads the next page of notifications for the notification center. It reads the signed-in user
 * from the activity's StrategyService and builds a Firestore query limited by the value stored
 * under maximum_notification_loads. The result goes to LoadMoreNotificationsSuccessListener or
 * LoadMoreNotificationsFailureListener, both bound to that service. Missing user data ends early
 * through the service's mNotificationListener, and a thrown exception is sent down the same
 * failure path.
 */
package app.ui.listeners;

import android.text.TextUtils;
import android.util.Log;

import com.elririx.clashgear.services.StrategyService;
import com.elririx.clashgear.ui.activities.NotificationCenterActivity;
import com.google.firebase.firestore.FirebaseFirestore;

import app.service.callbacks.LoadMoreNotificationsFailureListener;
import app.service.callbacks.LoadMoreNotificationsSuccessListener;
import d.d.a.a_2;

public class LoadMoreNotificationsListener implements a_2 {

    ///////////////////////////////////////////////////////////////////////////////
    // Private Members
    ///////////////////////////////////////////////////////////////////////////////

    private final NotificationCenterActivity activity;

    ///////////////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////////////

    public LoadMoreNotificationsListener(NotificationCenterActivity activity) {
        this.activity = activity;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Load More Listener
    ///////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void a() {
        // Logged before any checks, so every load-more request is counted, even when no query
        // runs.
        activity.logEvent("Load More", "Notification Center");
        StrategyService strategyService = activity.strategyService;
        Log.e(StrategyService.TAG, "loadMoreNotifications : called");
        try {
            // A null user or an empty userId reports onUserNotSignedIn; a signed-in user without
            // firebaseUser reports onNoMoreNotifications. Either report is skipped when
            // mNotificationListener is null, and then the call has no effect.
            if (strategyService.mUser != null && !TextUtils.isEmpty(strategyService.mUser.userId)) {
                if (strategyService.mUser.firebaseUser != null) {
                    Log.i(StrategyService.TAG, "loadMoreNotifications OPTION : 1");
                    // parseInt throws NumberFormatException on a missing or non-numeric value, and
                    // the catch below then reports it as a failed load.
                    int limit = Integer.parseInt(d.k.c.x.f_2.d().f("maximum_notification_loads"));
                    // next page of notifications after the last loaded one
                    d.k.a.c.m.h_2<d.k.c.p.e0> task = FirebaseFirestore.d().b("user_data").p(strategyService.mUser.userId)
                            .d("user_notifications").g("timestamp", d.k.c.p.c0.a_2.DESCENDING)
                            .i(strategyService.mUser.firebaseUser).f(limit)
                            .d();
                    LoadMoreNotificationsSuccessListener successListener = new LoadMoreNotificationsSuccessListener(strategyService);
                    // The success and failure handlers are both built on the same strategyService,
                    // so both report into that one service's state.
                    task.i(d.k.a.c.m.j_2.a, successListener);
                    LoadMoreNotificationsFailureListener failureListener = new LoadMoreNotificationsFailureListener(strategyService);
                    task.g(d.k.a.c.m.j_2.a, failureListener);
                } else {
                    Log.w(StrategyService.TAG, "loadMoreNotifications OPTION : 2");
                    if (strategyService.mNotificationListener != null) {
                        strategyService.mNotificationListener.onNoMoreNotifications();
                    }
                }
            } else if (strategyService.mNotificationListener != null) {
                strategyService.mNotificationListener.onUserNotSignedIn();
            }
        } catch (Exception e) {
            // Any exception, including a null strategyService, is printed. With a service it is
            // reported as a failed load, so the list stops loading.
            e.printStackTrace();
            if (strategyService != null) {
                new LoadMoreNotificationsFailureListener(strategyService).onFailure(e);
            }
        }
    }
}
