/*
 * Maps one row of the local_notifications table to a Room entity, with one public field per
 * column, and builds new rows from a message Bundle. fromBundle reads twelve string keys and
 * stamps the row with the current time and an unread flag of 0. It returns null unless the id,
 * title, body and type keys are all present and non-empty. NotificationDaoImpl's insert adapter
 * writes these fields by column, and QueryAllNotifications rebuilds objects from cursor rows
 * through the same constructor.
 */
package app.notifications.store;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "local_notifications")
public class LocalNotification {
    /**
     * Primary key of the table: the DAO's insert statement uses INSERT OR ABORT, so inserting a
     * second row with an existing id fails instead of replacing it.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "id")
    public String notificationId;

    @NonNull
    @ColumnInfo(name = "title")
    public String title;
    @NonNull
    @ColumnInfo(name = "body")
    public String body;
    @NonNull
    @ColumnInfo(name = "notification_type")
    public String type;
    /**
     * Milliseconds since the epoch, taken on the device when the object is built from a Bundle,
     * not read from the message.
     */
    @ColumnInfo(name = "timestamp")
    public long timestamp;
    /**
     * Stored as an int flag: 0 from fromBundle, set to 1 by the mark-as-read UPDATE statements;
     * QueryAllNotifications reads it back with getInt.
     */
    @ColumnInfo(name = "is_read")
    public int read;
    @ColumnInfo(name = "request_id")
    public String requestId;
    @ColumnInfo(name = "strategy_id")
    public String strategyId;
    @ColumnInfo(name = "video_id")
    public String videoId;
    @ColumnInfo(name = "page_name")
    public String pageName;
    @ColumnInfo(name = "web_url")
    public String webUrl;
    @ColumnInfo(name = "image_url")
    public String imageUrl;
    @ColumnInfo(name = "thumb_url")
    public String thumbUrl;
    @ColumnInfo(name = "package_name")
    public String packageName;

    /**
     * Parameter order differs from the column order: packageName comes before imageUrl and
     * thumbUrl, so callers must pass arguments in this order, as QueryAllNotifications does.
     */
    public LocalNotification(String notificationId, String title, String body,
                             String type, long timestamp, int read, String requestId,
                             String strategyId, String videoId, String pageName, String webUrl,
                             String packageName, String imageUrl, String thumbUrl) {
        this.notificationId = notificationId;
        this.title = title;
        this.body = body;
        this.type = type;
        this.timestamp = timestamp;
        this.read = read;
        this.requestId = requestId;
        this.strategyId = strategyId;
        this.videoId = videoId;
        this.pageName = pageName;
        this.webUrl = webUrl;
        this.imageUrl = imageUrl;
        this.thumbUrl = thumbUrl;
        this.packageName = packageName;
    }

    public static LocalNotification fromBundle(Bundle remoteMessage) {
        String type = remoteMessage.getString("notification_type");
        String notificationId = remoteMessage.getString("id");
        String title = remoteMessage.getString("title");
        String body = remoteMessage.getString("body");
        String requestId = remoteMessage.getString("request_id");
        String strategyId = remoteMessage.getString("strategy_id");
        String videoId = remoteMessage.getString("video_id");
        String pageName = remoteMessage.getString("page_name");
        String webUrl = remoteMessage.getString("web_url");
        String imageUrl = remoteMessage.getString("image_url");
        String thumbUrl = remoteMessage.getString("thumb_url");
        String packageName = remoteMessage.getString("package_name");

        // TextUtils.isEmpty treats both a missing key (null) and an empty string as absent; the
        // other eight keys may be missing and are stored as null.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(body) &&
                !TextUtils.isEmpty(notificationId) && !TextUtils.isEmpty(type)) {

            long timestamp = System.currentTimeMillis();
            return new LocalNotification(notificationId, title, body, type, timestamp, 0, requestId,
                    strategyId, videoId, pageName, webUrl, packageName, imageUrl, thumbUrl
            );
        } else {
            // Callers get null for an incomplete Bundle and must check before inserting, since id,
            // title, body and type are marked @NonNull.
            return null;
        }

    }
}
