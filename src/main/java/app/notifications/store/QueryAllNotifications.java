/*
 * Runs a prepared query against the DAO's database and turns every cursor row into a
 * LocalNotification, returning them in cursor order. AuthStateListener hands an instance to the
 * invalidation tracker's createLiveData, which calls call() again whenever local_notifications
 * changes. Each run opens and closes its own cursor. The query object is kept for all runs and
 * released only in finalize.
 */
package app.notifications.store;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class QueryAllNotifications implements Callable<List<LocalNotification>> {

    /**
     * Only the DAO's public __db is used, to run the query.
     */
    public final NotificationDaoImpl dao;
    public final RoomSQLiteQuery query;

    public QueryAllNotifications(NotificationDaoImpl dao, RoomSQLiteQuery acquire) {
        this.dao = dao;
        query = acquire;
    }

    @Override
    public List<LocalNotification> call() {
        // Runs the stored query with no cancellation signal; the cursor is owned by this call and
        // closed below.
        Cursor _cursor = DBUtil.query(dao.__db, query, false, null);

        try {
            // Column positions are looked up once by name before the loop; getColumnIndexOrThrow
            // throws if a column name here stops matching the table, so a renamed column must be
            // updated in both places.
            int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_type");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
            int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "request_id");
            int _cursorIndexOfStrategyId = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy_id");
            int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
            int _cursorIndexOfPageName = CursorUtil.getColumnIndexOrThrow(_cursor, "page_name");
            int _cursorIndexOfWebUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "web_url");
            int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
            int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
            int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");

            // Sized to the cursor's row count; an empty table gives an empty list, never null.
            List<LocalNotification> _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                String _tmpNotificationId = _cursor.getString(_cursorIndexOfNotificationId);
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                String _tmpBody = _cursor.getString(_cursorIndexOfBody);
                String _tmpType = _cursor.getString(_cursorIndexOfType);
                long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                int _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
                String _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
                String _tmpStrategyId = _cursor.getString(_cursorIndexOfStrategyId);
                String _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
                String _tmpPageName = _cursor.getString(_cursorIndexOfPageName);
                String _tmpWebUrl = _cursor.getString(_cursorIndexOfWebUrl);
                String _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                String _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                String _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);

                // Arguments follow the constructor's order, with packageName ahead of imageUrl and
                // thumbUrl; swapping them would store values in the wrong fields without any
                // error.
                LocalNotification _item = new LocalNotification(_tmpNotificationId, _tmpTitle,
                        _tmpBody, _tmpType, _tmpTimestamp, _tmpIsRead, _tmpRequestId,
                        _tmpStrategyId, _tmpVideoId, _tmpPageName, _tmpWebUrl, _tmpPackageName,
                        _tmpImageUrl, _tmpThumbUrl);
                _result.add(_item);
            }

            return _result;
        } finally {
            // Closing in finally frees the cursor even when a column lookup or row mapping throws.
            _cursor.close();
        }
    }

    /**
     * The query has to stay usable for every re-run the LiveData triggers, so it is released only
     * when this object is collected, not after each call.
     */
    @Override
    public void finalize() {
        query.release();
    }
}
