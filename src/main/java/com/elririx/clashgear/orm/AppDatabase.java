/*
 * Keeps one process-wide Room database, built on the first getInstance call and reused after that,
 * and hands out one notification DAO per database object, also built on first request. Both use
 * double-checked locking so that concurrent first calls create only one object each.
 */
package com.elririx.clashgear.orm;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.notifications.store.LocalNotification;
import app.notifications.store.NotificationDao;
import app.notifications.store.NotificationDaoImpl;

/**
 * The app's Room database: the local_notifications table of notifications received while signed
 * out. Its DAO is the hand-built NotificationDaoImpl, whose statements the callers run directly.
 */
@Database(entities = {LocalNotification.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "local_notifications.db";

    // volatile so that a thread passing the unsynchronized null check sees a fully built database
    // published by another thread.
    private static volatile AppDatabase instance;

    private NotificationDaoImpl notificationDao;

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // Built with the application context so the long-lived singleton never keeps
                    // an activity alive.
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                            .build();
                }
            }
        }
        return instance;
    }

    public NotificationDao notificationDao() {
        if (notificationDao == null) {
            synchronized (this) {
                if (notificationDao == null) {
                    notificationDao = new NotificationDaoImpl(this);
                }
            }
        }
        return notificationDao;
    }

    // Another name for notificationDao(); both return the same DAO object.
    public NotificationDao localNotificationDao() {
        return notificationDao();
    }
}
