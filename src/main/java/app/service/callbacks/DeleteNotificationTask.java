/*
 * Deletes one notification row by id, using the DAO's shared DELETE statement inside a
 * transaction. It then removes that id from mUser's unread and full notification collections.
 * Memory is updated only after the database step: if the delete throws, the exception leaves run()
 * before the two removals.
 */
package app.service.callbacks;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.elririx.clashgear.services.StrategyService;

import app.model.AnalyticsEvent;
import app.notifications.store.NotificationDaoImpl;

public class DeleteNotificationTask implements Runnable {
    public final StrategyService service;
    public final AnalyticsEvent notification;

    public DeleteNotificationTask(StrategyService service, AnalyticsEvent notification) {
        this.service = service;
        this.notification = notification;
    }

    @Override
    public void run() {
        // delete the notification from the local database
        NotificationDaoImpl dao = (NotificationDaoImpl) service.mNoteDatabase.notificationDao();
        String notificationId = notification.id;
        dao.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = dao.__preparedStmtOfClearNotificationWithId.acquire();
        // A null id binds NULL, and "id = NULL" deletes nothing.
        if (notificationId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, notificationId);
        }
        dao.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            dao.__db.setTransactionSuccessful();
        } finally {
            dao.__db.endTransaction();
            // Returns the shared statement to its holder even when the delete throws.
            dao.__preparedStmtOfClearNotificationWithId.release(statement);
        }
        // Both collections are keyed or searched by the notification id, the same id used in the
        // DELETE.
        service.mUser.unreadNotifications.remove(notification.id);
        service.mUser.notifications.remove(notification.id);
    }
}
