/*
 * Implements NotificationDao over a RoomDatabase. It compiles one insert adapter and three
 * reusable update and delete statements in the constructor, and exposes them and the database as
 * public fields. QueryAllNotifications, DeleteNotificationTask and ClearReadNotificationsTask use
 * those fields directly. Each write follows the same order: acquire the statement, bind, begin a
 * transaction, execute, mark it successful, end the transaction, then release the statement.
 */
package app.notifications.store;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDaoImpl implements NotificationDao {
    // Shared database handle, public so the task classes can compile statements, run transactions
    // and create LiveData on it.
    public final RoomDatabase __db;
    // Writes all fourteen columns of a LocalNotification; the bind indexes 1 to 14 follow the
    // column list in its INSERT text.
    public final EntityInsertionAdapter<LocalNotification> __insertionAdapterOfLocalNotification;
    // SharedSQLiteStatement hands out one compiled statement for reuse; every acquire must be
    // matched by release, or later callers get a fresh compile each time.
    public final SharedSQLiteStatement __preparedStmtOfMarkAsRead;
    public final SharedSQLiteStatement __preparedStmtOfClearNotificationWithId;
    public final SharedSQLiteStatement __preparedStmtOfClearAllNotifications;

    @Override
    public void markAsRead(String id) {
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = __preparedStmtOfMarkAsRead.acquire();
        // A null id binds SQL NULL, and "id = NULL" matches no row, so a null id updates nothing.
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, id);
        }
        // The UPDATE runs inside a transaction; if it throws before setTransactionSuccessful,
        // endTransaction rolls it back.
        __db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // Release happens in the finally block so the shared statement is returned even when
            // the update throws.
            __db.endTransaction();
            __preparedStmtOfMarkAsRead.release(statement);
        }
    }

    public NotificationDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLocalNotification = new EntityInsertionAdapter<LocalNotification>(__db) {
            @Override
            public String createQuery() {
                // The fourteen placeholders must stay in the same order as the bind calls below;
                // adding a column means changing both the column list and the indexes.
                return "INSERT OR ABORT INTO `local_notifications` (`id`,`title`,`body`,`notification_type`,`timestamp`,`is_read`,`request_id`,`strategy_id`,`video_id`,`page_name`,`web_url`,`image_url`,`thumb_url`,`package_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LocalNotification value) {
                // Each object field binds NULL when it is null, else its string, at its fixed
                // placeholder index.
                if (value.notificationId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.notificationId);
                }

                if (value.title == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.title);
                }

                if (value.body == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.body);
                }

                if (value.type == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.type);
                }

                stmt.bindLong(5, value.timestamp);
                // The int read flag is widened to long because SQLite binds integers through
                // bindLong.
                stmt.bindLong(6, (long) value.read);
                if (value.requestId == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.requestId);
                }

                if (value.strategyId == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.strategyId);
                }

                if (value.videoId == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.videoId);
                }

                if (value.pageName == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.pageName);
                }

                if (value.webUrl == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.webUrl);
                }

                if (value.imageUrl == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.imageUrl);
                }

                if (value.thumbUrl == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.thumbUrl);
                }

                if (value.packageName == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.packageName);
                }

            }
        };
        this.__preparedStmtOfMarkAsRead = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Sets the flag to 1 whether or not the row was already read.
                return "UPDATE local_notifications SET is_read = 1 WHERE id = ?";
            }
        };
        this.__preparedStmtOfClearNotificationWithId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM local_notifications WHERE id = ?";
            }
        };
        this.__preparedStmtOfClearAllNotifications = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so this removes every stored notification.
                return "DELETE FROM local_notifications";
            }
        };
    }
}
