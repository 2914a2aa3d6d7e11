/*
 * Marks a list of notification ids as read with a single UPDATE whose IN list has one placeholder
 * per id, for example three ids give "IN (?,?,?)" bound at positions 1 to 3. The statement is
 * compiled fresh on each run rather than taken from the DAO's shared statements. It runs inside a
 * transaction on the DAO's database.
 */
package app.service.callbacks;

import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elririx.clashgear.services.StrategyService;

import app.notifications.store.NotificationDaoImpl;

import java.util.List;

public class ClearReadNotificationsTask implements Runnable {
    public final StrategyService service;
    public final List<String> ids;

    public ClearReadNotificationsTask(StrategyService service, List<String> itemIds) {
        this.service = service;
        ids = itemIds;
    }

    @Override
    public void run() {
        // mark the given notifications as read
        NotificationDaoImpl dao = (NotificationDaoImpl) service.mNoteDatabase.notificationDao();
        dao.__db.assertNotSuspendingTransaction();
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("UPDATE local_notifications SET is_read = 1 WHERE id IN (");
        StringUtil.appendPlaceholders(builder, ids.size());
        String sql = builder.append(")").toString();
        SupportSQLiteStatement statement = dao.__db.compileStatement(sql);
        // SQLite parameter positions start at 1, so the first id binds at index 1 and the last at
        // ids.size().
        int index = 1;
        for (String id : ids) {
            // A null id binds NULL, which matches no row in the IN list.
            if (id == null) {
                statement.bindNull(index);
            } else {
                statement.bindString(index, id);
            }
            index++;
        }
        dao.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            dao.__db.setTransactionSuccessful();
        } finally {
            // Ending without setTransactionSuccessful, because the update threw, rolls the update
            // back.
            dao.__db.endTransaction();
        }
    }
}
