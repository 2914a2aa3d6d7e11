package app.notifications.store;

import androidx.room.Dao;

/**
 * Data access object for the local_notifications table.
 */
@Dao
public interface NotificationDao {
    void markAsRead(String id);
}
