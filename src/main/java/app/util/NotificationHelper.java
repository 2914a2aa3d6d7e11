/*
 * Builds and posts notifications with AndroidX NotificationCompat. createDefaultChannels registers
 * the "standard" and "foreground" channels on API 26 and above. showNotification posts a message
 * from a Bundle on its channel_id, or on "standard", and loads optional thumbnail and picture
 * images through Glide. buildForegroundNotification returns, without posting it, a
 * minimum-priority notification on "foreground" with a tap action and a STOP action.
 * cancelForegroundNotification removes the notification posted under id 4096.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.model.ItemStore;

import com.elririx.clashgear.services.EventReceiver;
import com.elririx.clashgear.ui.activities.MainActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import io.desarrollar.clashgear.R;

import java.util.concurrent.ExecutionException;

public class NotificationHelper {
    private final static String TAG = NotificationHelper.class.getSimpleName();

    /**
     * New channels never show a launcher badge. If no NotificationManager is available, the call
     * does nothing. Callers must check the API level first, as dispatch and createDefaultChannels
     * do.
     */
    @RequiresApi(api = 26)
    public static void createChannel(Context context, String id, String name, String description, int importance) {

        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);

        if (notificationManager == null) return;

        NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);
        notificationChannel.setDescription(description);
        notificationChannel.setShowBadge(false);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * user must not be null. An empty userId or an EMPTY login provider both show the empty-account
     * text.
     */
    public static Notification buildForegroundNotification(Context context, ItemStore user) {
        NotificationCompat.Builder defaultBuilder = new NotificationCompat.Builder(context, "foreground");
        defaultBuilder.setContentTitle(context.getString(R.string.foreground_notification_title));

        if (!TextUtils.isEmpty(user.userId)) {

            if (user.getLoginProvider() != ItemStore.LoginProvider.EMPTY) {
                defaultBuilder.setContentText(context.getString(R.string.foreground_notification_content));
            } else {
                defaultBuilder.setContentText(context.getString(R.string.text_profile_account_empty));
            }
        } else {
            defaultBuilder.setContentText(context.getString(R.string.text_profile_account_empty));
        }

        // open app when you tap on notification
        Intent intent = new Intent(context, MainActivity.class);
        // The tap action and the STOP action both use request code 0 and no flags. They remain
        // separate PendingIntents because one starts an activity and the other sends a broadcast.
        int notificationPendingIntentRequestCode = 0;
        int notificationPendingIntentFlags = 0;

        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationPendingIntentRequestCode, intent, notificationPendingIntentFlags);

        defaultBuilder.setContentIntent(pendingIntent);

        // STOP sends the action stop_foreground_service to EventReceiver, which decides what
        // happens next.
        intent = new Intent(context, EventReceiver.class);
        intent.setAction("stop_foreground_service");

        notificationPendingIntentRequestCode = 0;
        notificationPendingIntentFlags = 0;

        pendingIntent = PendingIntent.getBroadcast(context, notificationPendingIntentRequestCode, intent, notificationPendingIntentFlags);

        defaultBuilder.addAction(R.mipmap.ic_launcher, "STOP", pendingIntent);

        // The timestamp is set to zero. PRIORITY_MIN matches the IMPORTANCE_MIN of the foreground
        // channel; it is what takes effect below API 26, where channels are not used.
        defaultBuilder.setWhen(0);
        defaultBuilder.setPriority(NotificationCompat.PRIORITY_MIN);

        defaultBuilder.setSmallIcon(R.mipmap.ic_launcher);

        if (ServiceUtils.isOreoOrLater()) {
            defaultBuilder.setChannelId("foreground");
        }

        return defaultBuilder.build();
    }

    /**
     * Removes only a notification posted under id 4096. A RuntimeException from the manager is
     * logged and ignored.
     */
    public static void cancelForegroundNotification(Context context) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        try {
            notificationManager.cancel(4096);
        } catch (RuntimeException ex) {
            Log.d(TAG, "unable to cancel notification", ex);
        }
    }

    public static void createDefaultChannels(Context context) {
        if (Build.VERSION.SDK_INT < 26) {
            // nothing to do here, since channels are only available on API 26 and above

            return;
        }

        // "standard" is the fallback channel of showNotification, and "foreground" is the channel
        // buildForegroundNotification uses.
        NotificationHelper.createChannel(context, "standard", context.getString(R.string.default_notification_channel_name), context.getString(R.string.default_notification_channel_description), NotificationManager.IMPORTANCE_DEFAULT);
        NotificationHelper.createChannel(context, "foreground", context.getString(R.string.foreground_notification_channel_name), context.getString(R.string.foreground_notification_channel_description), NotificationManager.IMPORTANCE_MIN);
    }

    /**
     * Does nothing on a null Bundle. When title or body is empty, it only logs and reports an
     * error. The image loads call get() on Glide futures, which block the calling thread until
     * each download ends or fails. A failed load is logged, and the notification is still posted
     * without that image.
     */
    public static void showNotification(final Context context, Bundle messageBundle, PendingIntent pendingIntent) {
        if (messageBundle != null) {
            String title = messageBundle.getString("title");
            String body = messageBundle.getString("body");
            String bigBody = messageBundle.getString("big_body");
            String channelId = messageBundle.getString("channel_id");
            String pictureUrl = messageBundle.getString("image_url");
            String iconUrl = messageBundle.getString("thumb_url");

            if (TextUtils.isEmpty(channelId)) {
                channelId = "standard";
            }

            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(body)) {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

                // On API 26 and above the channel's own settings decide sound and lights, so these
                // defaults only take effect below that level.
                int settings = NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS;

                builder.setSmallIcon(R.mipmap.ic_launcher).setContentTitle(title).setContentText(body).setPriority(NotificationCompat.PRIORITY_DEFAULT).setDefaults(settings).setAutoCancel(true).setColor(0xff72003d);

                if (!TextUtils.isEmpty(iconUrl)) {
                    try {
                        // The thumbnail becomes the large icon. The finally block clears the Glide
                        // target whether or not the load worked.
                        FutureTarget<Bitmap> iconTarget = Glide.with(context).asBitmap().load(iconUrl).submit();
                        try {
                            builder.setLargeIcon(iconTarget.get());
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            Glide.with(context).clear(iconTarget);
                        }
                    } catch (Exception exception) {
                        Log.e(TAG, "failed to set large icon", exception);
                    }
                }

                if (!TextUtils.isEmpty(pictureUrl)) {

                    try {
                        Bitmap bitmap = null;
                        // When image_url also loads, its bitmap replaces the thumbnail as the
                        // large icon.
                        FutureTarget<Bitmap> bitmapTarget = Glide.with(context).asBitmap().load(pictureUrl).submit();
                        try {
                            bitmap = bitmapTarget.get();

                            builder.setLargeIcon(bitmap);
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            Glide.with(context).clear(bitmapTarget);
                        }

                        // If the picture loaded, it gets the big-picture style, with big_body as
                        // the summary when present. If it failed, big_body alone gives the
                        // big-text style. For example, an unreachable image_url with big_body
                        // "Details" gives an expandable text notification.
                        if (bitmap != null) {
                            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(bitmap);
                            if (!TextUtils.isEmpty(bigBody)) {
                                bigPictureStyle.setSummaryText(bigBody);
                            }
                            builder.setStyle(bigPictureStyle);
                        } else if (!TextUtils.isEmpty(bigBody)) {
                            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(bigBody));
                        }
                    } catch (Exception ex) {
                        Log.e(TAG, "Failed to set big picture", ex);
                    }
                } else if (!TextUtils.isEmpty(bigBody)) {
                    builder.setStyle(new NotificationCompat.BigTextStyle().bigText(bigBody));
                }

                // With no PendingIntent, the notification has no tap action.
                if (pendingIntent != null) {
                    builder.setContentIntent(pendingIntent);
                }

                // The id is the uptime in milliseconds cast to int; for example, 123456 ms gives
                // id 123456. Messages posted at different milliseconds therefore get different ids
                // and do not replace each other.
                NotificationManagerCompat.from(context).notify((int) SystemClock.uptimeMillis(), builder.build());

            } else {
                Log.e(TAG, "Failed to show notification because title or body is empty.");

                AnalyticsTracker.getInstance(context).logEventWithLabel("Error", "FCM", "Failed to send FCM to tray", "title or body empty");
            }
        }
    }
}
