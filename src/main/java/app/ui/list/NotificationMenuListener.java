/*
 * Carries out the row menu choices for one notification: marking it read and deleting it. Each
 * instance holds the row's holder, used only to reach the adapter's clickListener, and the event
 * that was tagged on the row when the menu was built. Every path returns true, including unknown
 * item ids and choices skipped because clickListener is null.
 */
package app.ui.list;

import android.text.TextUtils;

import com.elririx.clashgear.services.StrategyService;
import com.google.firebase.firestore.FirebaseFirestore;

import app.model.AnalyticsEvent;
import app.service.callbacks.DeleteNotificationListener;
import app.service.callbacks.DeleteNotificationTask;
import app.ui.listeners.NotificationCenterListener;
import app.util.Dialogs;

import io.desarrollar.clashgear.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NotificationMenuListener implements j.a.a.b_2.a_2 {

    public final NotificationAdapter.NotificationViewHolder holder;
    public final AnalyticsEvent item;

    public NotificationMenuListener(NotificationAdapter.NotificationViewHolder holder, AnalyticsEvent item) {
        this.holder = holder;
        this.item =  item;
    }

    @Override
    public boolean a(int itemIndex, j.a.a.a_2 menuItem) {

        // The switch value is compared with the two menu item ids; anything else falls to default.
        switch(menuItem.a) {
            case R.id.menu_li_notification_mark_read:
                if(holder.getAdapter().clickListener == null) return true;

                NotificationCenterListener listener1 = (NotificationCenterListener)
                        holder.getAdapter().clickListener;
                // Items that are already read skip the dialog, the tracking and the update.
                if (item != null && !item.read) {
                    // The progress dialog shown here is not dismissed anywhere in this class.
                    Dialogs.showSafely(listener1.activity.progressDialog);
                    listener1.activity.logEvent("Mark As Read", "Notification Center");
                    listener1.activity.strategyService.markNotificationAsRead(item);
                }

                return true;
            case R.id.menu_li_notification_delete:
                if(holder.getAdapter().clickListener == null) return true;

                NotificationCenterListener listener2 = (NotificationCenterListener)
                        holder.getAdapter().clickListener;
                if (item != null) {
                    // The progress dialog is shown only when one of the deletes below starts. This
                    // class never dismisses it.
                    if (item.isLocal || !TextUtils.isEmpty(listener2.activity.strategyService.mUser.userId)) {
                        Dialogs.showSafely(listener2.activity.progressDialog);
                    }
                    // The delete is logged even when neither branch below runs, which is the case
                    // for a non-local item when the user id is empty.
                    listener2.activity.logEvent("Delete Notification", "Notification Center");
                    StrategyService strategyService = listener2.activity.strategyService;
                    // Local items are deleted through DeleteNotificationTask on a newly created
                    // single-thread executor, one per deletion, shut down once the task is in.
                    if (item.isLocal) {
                        // Stored on the device only
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.submit(new DeleteNotificationTask(strategyService, item));
                        executor.shutdown();
                    } else if (!TextUtils.isEmpty(strategyService.mUser.userId)) {
                        // The Firestore path is user_data, then the user id, then
                        // user_notifications, then the item id. A DeleteNotificationListener built
                        // with the service and item is passed to the resulting task.
                        d.k.a.c.m.h_2<Void> task = FirebaseFirestore.d().b("user_data").p(strategyService.mUser.userId)
                                .d("user_notifications").p(item.id).e();
                        DeleteNotificationListener onDeleted = new DeleteNotificationListener(strategyService, item);
                        task.e(d.k.a.c.m.j_2.a, onDeleted);
                    }
                }

                return true;
            default:
                return true;
        }
    }
}
