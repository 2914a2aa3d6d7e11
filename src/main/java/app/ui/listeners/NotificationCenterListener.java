/*
 * Binds a NotificationCenterActivity as the notification adapter's click listener; the class
 * declares no callback bodies of its own and keeps the activity in a public final field.
 */
package app.ui.listeners;

import com.elririx.clashgear.ui.activities.NotificationCenterActivity;

import app.ui.list.NotificationAdapter;

public class NotificationCenterListener implements NotificationAdapter.OnNotificationClickListener {

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Members
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public final NotificationCenterActivity activity;

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public NotificationCenterListener(NotificationCenterActivity activity) {
        this.activity = activity;
    }

}
