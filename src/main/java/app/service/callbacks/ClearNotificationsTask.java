/*
 * Wipes the local notification table in one database transaction through the DAO's prepared clear
 * statement, then empties the user's unread and full notification collections so memory matches
 * the now-empty table.
 */
package app.service.callbacks;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.elririx.clashgear.services.StrategyService;

import app.notifications.store.NotificationDaoImpl;

/**
 * Deletes every notification from the local table, then empties both in-memory collections.
 */
public class ClearNotificationsTask implements Runnable {
    public final StrategyService service;

    public ClearNotificationsTask(StrategyService service) {
        this.service = service;
    }

    @Override
    public void run() {
        NotificationDaoImpl dao = (NotificationDaoImpl) service.mNoteDatabase.notificationDao();
        // This check runs before the statement is acquired, so if it throws there is nothing to
        // release.
        dao.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = dao.__preparedStmtOfClearAllNotifications.acquire();
        dao.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            dao.__db.setTransactionSuccessful();
        } finally {
            // The finally block ends the transaction and hands the statement back even if the
            // delete throws; without the success mark, the delete is rolled back.
            dao.__db.endTransaction();
            dao.__preparedStmtOfClearAllNotifications.release(statement);
        }
        service.mUser.unreadNotifications.clear();
        service.mUser.notifications.clear();
    }
}
