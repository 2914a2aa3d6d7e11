/*
 * Routes an incoming push message, given as a Bundle of string fields, to an action chosen by its
 * "notification_type" value. Some types only change local state: they create a notification
 * channel, start a config fetch, or flag the config as stale. The other types build a
 * PendingIntent and pass it, with the same Bundle, to NotificationHelper.showNotification, which
 * reads the title, body and images from it. dispatch holds the switch, and openAppActivity,
 * handleRequestNotification and handleStrategyNotification build the intents for the types that
 * open a screen. Missing or bad fields are logged and reported through AnalyticsTracker.
 */
package app.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import app.model.AnalyticsEvent;

import com.elririx.clashgear.ui.activities.MainActivity;
import com.elririx.clashgear.ui.activities.RequestDetailsActivity;
import com.elririx.clashgear.ui.activities.StrategyDetailsActivity;

public class NotificationDispatcher {
    private static final String TAG = NotificationDispatcher.class.getSimpleName();

    /**
     * An empty Bundle is ignored without logging. The type string is mapped through
     * AnalyticsEvent.AnalyticsEventType.fromValue, and any enum value with no case below reaches
     * default and is reported. Only RATE_APP runs on into the next case; every other case ends
     * with break or return.
     */
    public static void dispatch(Context context, Bundle bundle) {

        if (bundle.size() > 0) {
            String notificationType = bundle.getString("notification_type");

            if (!TextUtils.isEmpty(notificationType)) {
                String pkgName;
                PendingIntent pendingIntent = null;
                Intent intent;

                switch (AnalyticsEvent.AnalyticsEventType.fromValue(notificationType)) {

                    case CREATE_CHANNEL:
                        Log.d(TAG, "notification handled by createChannel handler");

                        // Channels need API 26, which NotificationHelper.createChannel requires.
                        // Lower levels report an error event whose value is the SDK level, for
                        // example 25, and return before any channel call.
                        if (Build.VERSION.SDK_INT < 26) {
                            // getInstance is called before the static analytics field is read;
                            // keep that order.
                            AnalyticsTracker.getInstance(context);

                            Bundle params = new Bundle();
                            params.putString("category", "FCM");
                            params.putString("action", "Create Channel Failed");
                            params.putString("label", "sdk_lower_than_8");
                            params.putLong("value", Build.VERSION.SDK_INT);
                            AnalyticsTracker.analytics.a("Error", params);

                            return;
                        }
                        // Both channel_id and channel_name must be non-empty. channel_description
                        // may be absent and is then passed on as null.
                        if (!TextUtils.isEmpty(bundle.getString("channel_id")) && !TextUtils.isEmpty(bundle.getString("channel_name"))) {
                        String id = bundle.getString("channel_id");
                        String name = bundle.getString("channel_name");
                        String description = bundle.getString("channel_description");
                        // The string must hold the numeric NotificationManager level, for example
                        // "3", which equals IMPORTANCE_DEFAULT. The parsed number is passed on
                        // with no range check.
                        String importanceString = bundle.getString("channel_importance");

                        int importance;

                        // A missing or non-numeric "channel_importance" makes parseInt throw, and
                        // the default importance is used.
                        try {
                            importance = Integer.parseInt(importanceString);
                        } catch (Exception e) {
                            e.printStackTrace();

                            importance = NotificationManager.IMPORTANCE_DEFAULT;

                            Log.d("NotificationHandlers", "Incorrect importance value, using default");
                            AnalyticsTracker.getInstance(context).logEventWithAction("Error", "FCM", "Incorrect importance value in Create Channel. Used default.");
                        }

                        Log.d(TAG, "ID: " + id + ", name: " + name + ", description: " + description + ", importance: " + importance);

                        // Any exception from createChannel is logged and swallowed, so dispatch
                        // still returns normally.
                        try {
                            NotificationHelper.createChannel(context, id, name, description, importance);

                            } catch (Exception e) {
                                e.printStackTrace();

                                Log.e(TAG, "Failed to create channel");
                            }

                        } else {
                            Log.d("NotificationHandlers", "Payload is missing required data for creating channel");

                            AnalyticsTracker.getInstance(context).logEventWithAction("Error", "FCM", "Payload is missing required data");
                        }
                    break;
                    case FETCH_CONFIG_INSTANT:
                        Log.d(TAG, "notification handled by fetchConfigInstant handler");

                        // Uses a cache expiration of zero at once. No notification is shown for
                        // this type.
                        RemoteConfigManager.forceFetchConfig(context);
                        break;
                    case FETCH_CONFIG:
                        Log.d(TAG, "notification handled by fetchConfig handler");

                        // Only sets CONFIG_STALE. The next RemoteConfigManager.fetchConfig call
                        // sees the flag, fetches with zero cache expiration and clears it. No
                        // notification is shown.
                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
                        sharedPref.edit().putBoolean(RemoteConfigManager.CONFIG_STALE, true).apply();
                        break;
                    case RATE_APP:
                        // Request code 100 keeps this MainActivity PendingIntent apart from those
                        // of OPEN_APP (111) and the other openAppActivity types (1000, 2000,
                        // 3000). A RATE_APP message therefore posts two notifications: this one
                        // and the store one.
                        openAppActivity(context, bundle, 100);
                        // falls through: the store notification below is shown as well
                    case UPDATE_APP:
                    case PROMOTE_APP:
                        // A missing package_name means the store page of this app itself.
                        pkgName = bundle.getString("package_name");
                        if (TextUtils.isEmpty(pkgName)) {
                            pkgName = context.getPackageName();
                        }


                        try {
                            // The market: scheme opens a store app. When no activity resolves it,
                            // the throw sends control into the catch, which falls back to the
                            // store's web page over http. In either case intent is set once this
                            // block ends.
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
                            if (intent.resolveActivity(context.getPackageManager()) == null) {
                                throw new ActivityNotFoundException();
                            }
                        } catch (ActivityNotFoundException ex) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pkgName));
                        }

                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        // FLAG_ONE_SHOT lets this PendingIntent be sent only once. Request code 30
                        // is shared by every store notification.
                        pendingIntent = PendingIntent.getActivity(context, 30, intent, PendingIntent.FLAG_ONE_SHOT);
                        NotificationHelper.showNotification(context, bundle, pendingIntent);

                        break;
                    case NEW_STRATEGY:
                    case STRATEGY_APPROVED:
                    case STRATEGY_REJECTED:
                    case NEW_COMMENT_ON_STRATEGY:
                        handleStrategyNotification(context, bundle);
                        break;
                    case OPEN_APP:
                        Log.d(TAG, "notification handled by openApp handler");

                        // Builds the same MainActivity intent as openAppActivity, but under its
                        // own request code 111.
                        intent = new Intent(context, MainActivity.class);
                        intent.setAction("action_fcm_notification");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtras(bundle);
                        // With FLAG_UPDATE_CURRENT, a second OPEN_APP message replaces the extras
                        // of the PendingIntent still held by an earlier OPEN_APP notification, so
                        // tapping either one opens with the latest message's data.
                        pendingIntent = PendingIntent.getActivity(context, 111, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        NotificationHelper.showNotification(context, bundle, pendingIntent);
                        break;
                    case YOUTUBE_VIDEO:
                        // Codes 1000, 2000 and 3000 give each of these three types its own
                        // PendingIntent, so one type never overwrites another's extras.
                        openAppActivity(context, bundle, 1000);
                        break;
                    case FACEBOOK_PAGE:
                        openAppActivity(context, bundle, 2000);
                        break;
                    case WEB_URL:
                        openAppActivity(context, bundle, 3000);
                        break;
                    case NEW_REQUEST:
                    case REQUEST_APPROVED:
                    case REQUEST_REJECTED:
                    case NEW_COMMENT_ON_REQUEST:
                        handleRequestNotification(context, bundle);
                        break;
                    default:
                        Log.e("FCMService", "Notification Type not recognized, not processing this");

                        // The label is the value of the mapped enum, not the raw string received.
                        AnalyticsTracker.getInstance(context).logEventWithLabel("Error", "FCM", "Unrecognized Notification Type", AnalyticsEvent.AnalyticsEventType.fromValue(notificationType).value);
                }

            } else {
                // Reached when the key is absent or its value is empty.
                Log.e("FCMService", "Notification Type is null or empty. No action taken.");

                AnalyticsTracker.getInstance(context).logEventWithLabel("Error", "FCM", "Unrecognized Notification Type", "notification type is null");
            }
        }
    }

    /**
     * Shared by RATE_APP, YOUTUBE_VIDEO, FACEBOOK_PAGE and WEB_URL. It opens MainActivity with the
     * action action_fcm_notification and every Bundle field as extras. Because of
     * FLAG_UPDATE_CURRENT, a later message under the same requestCode replaces the extras seen by
     * an earlier notification under that code; different codes stay separate.
     */
    public static void openAppActivity(Context context, Bundle bundle, int requestCode) {
        Log.d(TAG, "notification handled by openApp handler");

        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("action_fcm_notification");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtras(bundle);
        intent.putExtra("notification_type", bundle.getString("notification_type"));

        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationHelper.showNotification(context, bundle, pendingIntent);
    }

    /**
     * Opens RequestDetailsActivity for a request event. request_id is passed as EXTRA_REQUEST_ID
     * (null when absent), along with a fixed source screen. addNextIntentWithParentStack also adds
     * the activity's declared parent chain, so Back from the details screen leads to its parent
     * rather than out of the app.
     */
    private static void handleRequestNotification(Context context, Bundle bundle) {
        Intent intent;
        PendingIntent pendingIntent;Log.d(TAG, "notification handled by handleRequestNotification handler");
        intent = new Intent(context, RequestDetailsActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("notification_type", bundle.getString("notification_type"));

        intent.putExtra("EXTRA_REQUEST_ID", bundle.getString("request_id"));
        intent.putExtra("EXTRA_SOURCE_SCREEN", "NotificationCenter");

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(intent);
        // Request code 20 is also used by the strategy handler. The two do not share a
        // PendingIntent because their intents name different activities. Two request notifications
        // do share one, and the newer message's extras replace the older one's.
        pendingIntent = stackBuilder.getPendingIntent(20, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationHelper.showNotification(context, bundle, pendingIntent);
    }

    /**
     * Works like handleRequestNotification, but opens StrategyDetailsActivity with strategy_id
     * passed as EXTRA_STRATEGY_ID.
     */
    private static void handleStrategyNotification(Context context, Bundle bundle) {
        Intent intent;
        PendingIntent pendingIntent;

        Log.d(TAG, "notification handled by handleStrategyNotification handler");
        intent = new Intent(context, StrategyDetailsActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("notification_type", bundle.getString("notification_type"));

        intent.putExtra("EXTRA_STRATEGY_ID", bundle.getString("strategy_id"));
        intent.putExtra("EXTRA_SOURCE_SCREEN", "NotificationCenter");

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(intent);
        pendingIntent = stackBuilder.getPendingIntent(20, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationHelper.showNotification(context, bundle, pendingIntent);
    }
}
