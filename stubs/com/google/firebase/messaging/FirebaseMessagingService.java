// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (not the real library): the
// service base class the app extends. There is no messaging server: the static deliverMessage and
// deliverNewToken hand a data message, or this app instance's token (made once per process), to a
// new instance of the app's service, as the real library does when one arrives. They run on the
// calling thread; the real library calls onMessageReceived on a worker thread, and the app loads
// notification images synchronously there, so call deliverMessage off the main thread.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.Map;
import java.util.UUID;

public abstract class FirebaseMessagingService extends Service {

    private static String token;

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String newToken) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Hands a data message to a new instance of the service class. */
    public static void deliverMessage(Context context, Class<? extends FirebaseMessagingService> serviceClass,
            Map<String, String> data) {
        FirebaseMessagingService service = create(context, serviceClass);
        try {
            service.onMessageReceived(new RemoteMessage(data));
        } finally {
            service.onDestroy();
        }
    }

    /** Hands this app instance's registration token to a new instance of the service class. */
    public static void deliverNewToken(Context context, Class<? extends FirebaseMessagingService> serviceClass) {
        String current;
        synchronized (FirebaseMessagingService.class) {
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "") + ":APA91b"
                        + UUID.randomUUID().toString().replace("-", "");
            }
            current = token;
        }
        FirebaseMessagingService service = create(context, serviceClass);
        try {
            service.onNewToken(current);
        } finally {
            service.onDestroy();
        }
    }

    private static FirebaseMessagingService create(Context context,
            Class<? extends FirebaseMessagingService> serviceClass) {
        FirebaseMessagingService service;
        try {
            service = serviceClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + serviceClass.getName(), e);
        }
        service.attachBaseContext(context.getApplicationContext());
        service.onCreate();
        return service;
    }
}
