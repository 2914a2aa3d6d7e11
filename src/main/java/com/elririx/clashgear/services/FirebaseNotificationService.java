/*
 * Receives Firebase Cloud Messaging data messages, copies their string payload into a Bundle,
 * shows it through NotificationDispatcher and then stores it as a LocalNotification in the app's
 * local database. Before anything is shown, the payload must pass a minimum-version check and name
 * a known event type, and the event type decides which extra keys are copied beyond the common
 * ones. Dispatch and storage sit in separate try blocks, so an exception in dispatch is normally
 * recorded to Crashlytics and storage still runs. Token refreshes are saved to the default shared
 * preferences and passed on to StrategyService.
 */
package com.elririx.clashgear.services;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import app.model.AnalyticsEvent;
import app.notifications.store.LocalNotification;
import app.notifications.store.NotificationDaoImpl;
import app.util.NotificationDispatcher;
import app.util.ServiceUtils;

import com.elririx.clashgear.orm.AppDatabase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FirebaseNotificationService extends FirebaseMessagingService
{
    public static final String TAG = FirebaseNotificationService.class.getSimpleName();

    /**
     * Fetched once in the constructor and used by every catch block to record failures.
     */
    public FirebaseCrashlytics crashlytics;

    public FirebaseNotificationService()
    {
        crashlytics = FirebaseCrashlytics.getInstance();
    }

    @Override
    public void onMessageReceived(RemoteMessage rm)
    {
        Bundle extras = new Bundle();
        Map<String, String> data = rm.getData();
        // A message without a data map is dropped before any processing.
        if (data == null)
        {
            return;
        }
        try
        {
            // An empty data map means there is nothing to show or store.
            if (data.size() <= 0)
            {
                return;
            }

            Log.d(TAG, "Message data payload: " + rm.getData());

            if (data.containsKey("minimum_version_code"))
            {
                // A value that is not numeric makes parseInt throw, and the outer catch records it
                // and drops the message.
                int minVersion = Integer.parseInt(data.get("minimum_version_code"));
                int versionCode;
                try
                {
                    versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e)
                {
                    Log.e(TAG, "Error when determining app version", e);
                    // If the lookup fails the installed version counts as 0, so any positive
                    // minimum drops the message; for example, minimum 120 against installed 118
                    // returns here as well.
                    versionCode = 0;
                }
                if (versionCode < minVersion)
                {
                    return; //app is outdated, ignore notification
                }
            }

            String notification_type = data.get("notification_type");
            String notification_id = data.get("id");
            String notification_title = data.get("title");
            String notification_body = data.get("body");
            String big_body = data.get("big_body");
            String image_url = data.get("image_url");
            String thumb_url = data.get("thumb_url");

            // The common keys are copied even when they are missing from the payload, in which
            // case they are stored as null entries.
            extras.putString("notification_type", notification_type);
            extras.putString("id", notification_id);
            extras.putString("title", notification_title);
            extras.putString("body", notification_body);
            extras.putString("big_body", big_body);
            extras.putString("image_url", image_url);
            extras.putString("thumb_url", thumb_url);


            // A missing or empty type ends processing, so nothing is dispatched or stored.
            if (TextUtils.isEmpty(notification_type))
            {
                return;
            }

            AnalyticsEvent.AnalyticsEventType eventType = AnalyticsEvent.AnalyticsEventType.fromValue(notification_type);
            // When fromValue finds no matching event type, the message is dropped silently.
            if (eventType == null)
            {
                return;
            }

            // extra payload keys are chosen by the event type's position in the enum
            switch (eventType.ordinal())
            {
                // Only this type carries notification channel settings, which are copied as
                // strings exactly as received.
                case 0:
                    String channel_id = data.get("channel_id");
                    String channel_name = data.get("channel_name");
                    String channel_description = data.get("channel_description");
                    String channel_importance = data.get("channel_importance");
                    extras.putString("channel_id", channel_id);
                    extras.putString("channel_name", channel_name);
                    extras.putString("channel_description", channel_description);
                    extras.putString("channel_importance", channel_importance);
                    break;
                case 4:
                case 6:
                case 10:
                    extras.putString("request_id", data.get("request_id"));
                    break;
                case 5:
                case 8:
                case 11:
                    extras.putString("strategy_id", data.get("strategy_id"));
                    break;
                case 15:
                    extras.putString("video_id", data.get("video_id"));
                    break;
                case 16:
                    String link_to_page = data.get("page_name");
                    extras.putString("page_name", link_to_page);
                    break;
                case 17:
                    extras.putString("web_url", data.get("web_url"));
                    break;
                case 18:
                    extras.putString("package_name", data.get("package_name"));
                    break;
                // Any other event type is sent on with only the common keys.
                default:
                    break;
            }
        } catch (Exception e)
        {
            // Any exception while reading the payload is recorded, and the message is neither
            // dispatched nor stored.
            crashlytics.recordException(e);
            return;
        }

        try
        {
            NotificationDispatcher.dispatch(this, extras);
        } catch (Exception e)
        {
            // If recording the failure itself throws, a second attempt is made and the method
            // returns, which skips storing the notification.
            try
            {
                crashlytics.recordException(e);
            } catch (Exception e1)
            {
                crashlytics.recordException(e1);
                return;
            }
        }
        try
        {
            LocalNotification localNotification = LocalNotification.fromBundle(extras);
            // When fromBundle gives no notification, nothing is written to the database.
            if (localNotification == null)
            {
                return;
            }
            // persist to local database
            NotificationDaoImpl localNotificationDao = (NotificationDaoImpl) AppDatabase.getInstance(this).localNotificationDao();
            // Inserts through the DAO's insertion adapter inside an explicit transaction, after
            // checking that no suspending transaction is already running on this thread.
            localNotificationDao.__db.assertNotSuspendingTransaction();
            localNotificationDao.__db.beginTransaction();
            try
            {
                localNotificationDao.__insertionAdapterOfLocalNotification.insert(localNotification);
                localNotificationDao.__db.setTransactionSuccessful();
            } finally
            {
                // Runs even when the insert throws; without setTransactionSuccessful the
                // transaction is rolled back rather than committed.
                localNotificationDao.__db.endTransaction();
            }
        } catch (Exception e)
        {
            try
            {
                crashlytics.recordException(e);
            } catch (Exception e1)
            {
                crashlytics.recordException(e1);
            }
        }
    }

    @Override
    public void onNewToken(String token)
    {
        Log.d(TAG, "Refreshed token");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // commit writes synchronously, so the preference is saved before StrategyService is
        // started with the same token.
        prefs.edit().putString("prefs_fcm_token", token).commit();
        Intent intent = new Intent(this, StrategyService.class);
        intent.setAction("fcm_token_refresh");
        intent.putExtra("extra_fcm_token", token);
        ServiceUtils.startServiceCompat(this, intent);
    }
}
