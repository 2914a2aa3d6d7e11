/*
 * Reacts to each Firebase sign-in state change on behalf of StrategyService. With a signed-in user
 * it fills service.mUser, swaps messaging topics, writes credentials to Firestore, requests a
 * fresh ID token, and attaches up to three Firestore snapshot listeners, each guarded by a flag so
 * it is added only once. With no user it removes those listeners, feeds notifications from the
 * local Room table through a LiveData, and swaps the topics back. In both cases the service's
 * authListener is notified last, after all service state has been updated.
 */
package app.service.callbacks;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;

import com.elririx.clashgear.services.StrategyService;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.auth.internal.zzp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.MetadataChanges;
import com.google.firebase.firestore.Query;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.List;

import app.notifications.store.LocalNotification;
import app.notifications.store.NotificationDaoImpl;
import app.notifications.store.QueryAllNotifications;
import app.util.TopicManager;

public class AuthStateListener implements FirebaseAuth.AuthStateListener {

    /**
     * Service whose user record, listener registrations, flags and LiveData this callback reads
     * and replaces.
     */
    public final StrategyService strategyService;

    public AuthStateListener(StrategyService service) {
        strategyService = service;
    }

    // Listens for changes in authentication state.
    @Override
    public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
        Log.e(StrategyService.TAG, "onAuthStateChanged: called:");
        FirebaseUser user = firebaseAuth.getCurrentUser();
        if (user != null) {
            // User is signed in
            zzp userImpl = (zzp) user;
            Log.d(StrategyService.TAG, "onAuthStateChanged:signed_in:" + userImpl.b.a);
            // userImpl.b.a serves as the topic, the Crashlytics user id and userId, so all three
            // always match.
            TopicManager.subscribe(strategyService, userImpl.b.a);
            // The signed_in and signed_out topics are swapped in opposite directions in the two
            // branches, so after either branch the device is subscribed to just one of them.
            TopicManager.subscribe(strategyService, "signed_in");
            TopicManager.unsubscribe(strategyService, "signed_out");
            FirebaseCrashlytics.getInstance().setUserId(userImpl.b.a);
            //--------------------- get user info ------------------------------------------
            strategyService.mUser.userId = userImpl.b.a; // user id
            strategyService.mUser.displayName = userImpl.b.c;
            strategyService.mUser.email = userImpl.b.f;
            // Profile image
            Uri uri = user.getPhotoUrl();
            // With no photo URL, imageUrl is left unchanged rather than cleared.
            if (uri != null) {
                strategyService.mUser.imageUrl = uri.toString(); // user profile pic
            }

            // Called only after userId, displayName, email and imageUrl have been filled in.
            strategyService.updateUserCredentialInFirestore();

            // To get user idToken
            Task<GetTokenResult> tokenTask = user.getIdToken(true);
            OnCompleteListener<GetTokenResult> tokenListener = new OnCompleteListener<GetTokenResult>() {
                @Override
                public void onComplete(@NonNull Task<GetTokenResult> task) {
                    if (task.isSuccessful()) {
                        GetTokenResult result = task.getResult();
                        if (result != null) {
                            // The token value itself is kept out of the log
                            Log.i(StrategyService.TAG, "UserInfo: idToken received");
                        }
                    }
                }
            };

            // The completion callback runs on the main thread and only logs that a token arrived;
            // the token is not stored.
            tokenTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, tokenListener);
            for (UserInfo profile : userImpl.e) {
                // Id of the provider
                Log.i(StrategyService.TAG, "UserInfo: providerId: " + profile.getProviderId());
                strategyService.mUser.providerIds.add(profile.getProviderId());
            }

            // Listen to the user's data document
            if (!strategyService.isFDUserDataListenersSet) {
                Log.d(StrategyService.TAG, "addUserDataListener :: isFDUserDataListenersSet : "
                        + strategyService.isFDUserDataListenersSet);
                if (!TextUtils.isEmpty(strategyService.mUser.userId)) {
                    strategyService.fdUserDataRegistration = FirebaseFirestore.getInstance()
                            .collection("user_data").document(strategyService.mUser.userId)
                            .addSnapshotListener(strategyService.fdUserDataEventListener);
                    strategyService.isFDUserDataListenersSet = true;
                }
            }

            // Listen to the user's private profile document
            if (!strategyService.isFDUserProfileListenersSet) {
                Log.d(StrategyService.TAG, "addUserProfileListener :: isFDUserProfileListenersSet : "
                        + strategyService.isFDUserProfileListenersSet);
                if (!TextUtils.isEmpty(strategyService.mUser.userId)) {
                    // Listens to user_data/{userId}/profile/private, a sub-document under the same
                    // user document as the listener above.
                    strategyService.fdUserProfileRegistration = FirebaseFirestore.getInstance()
                            .collection("user_data").document(strategyService.mUser.userId)
                            .collection("profile").document("private")
                            .addSnapshotListener(strategyService.fdUserProfileEventListener);
                    strategyService.isFDUserProfileListenersSet = true;
                }
            }

            // Listen to the user's latest remote notifications
            try {
                // Both lists are emptied on every signed-in call, even when the notification
                // listener is already attached and is not re-added below.
                strategyService.mUser.notifications.clear();
                strategyService.mUser.unreadNotifications.clear();
                if (!strategyService.isFDNotificationListenersSet) {
                    Log.d(StrategyService.TAG, "addNotificationListener :: isFDNotificationListenersSet : "
                            + strategyService.isFDNotificationListenersSet);
                    if (!TextUtils.isEmpty(strategyService.mUser.userId)) {
                        // The limit comes from remote config as a string; a non-numeric value
                        // makes parseInt throw, which the catch below logs and reports, leaving
                        // the listener flag false.
                        int maximumLoads = Integer.parseInt(
                                FirebaseRemoteConfig.getInstance().getString("maximum_notification_loads"));
                        // Newest documents first, capped at the configured count: for example a
                        // value of 20 keeps only the 20 most recent notifications.
                        Query notificationsQuery = FirebaseFirestore.getInstance().collection("user_data")
                                .document(strategyService.mUser.userId).collection("user_notifications")
                                .orderBy("timestamp", Query.Direction.DESCENDING).limit(maximumLoads);
                        strategyService.fdNotificationRegistration = notificationsQuery
                                .addSnapshotListener(MetadataChanges.EXCLUDE, strategyService.fdNotificationEventListener);
                        strategyService.isFDNotificationListenersSet = true;
                    }
                }
            } catch (Exception e) {
                Log.e(StrategyService.TAG, "Failed to set listener for notifications", e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            if (strategyService.notificationsLiveData != null) {
                // Detaches the service's observer from the local-table LiveData set up in the
                // signed-out branch, so local table changes no longer reach it while a user is
                // signed in.
                strategyService.notificationsLiveData.removeObserver(strategyService.notificationObserver);
            }
        } else {
            // User is signed out
            Log.d(StrategyService.TAG, "onAuthStateChanged:signed_out");
            // Detaches the three Firestore listeners attached in the signed-in branch.
            strategyService.removeUserDataListener();
            strategyService.removeUserProfileListener();
            strategyService.removeNotificationListener();
            try {
                strategyService.mUser.notifications.clear();
                strategyService.mUser.unreadNotifications.clear();
                // Fetch from local
                NotificationDaoImpl dao = (NotificationDaoImpl) strategyService.mNoteDatabase.notificationDao();
                // Reads every row with zero bind arguments.
                RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM local_notifications", 0);
                LiveData<List<LocalNotification>> createdData = dao.__db.getInvalidationTracker()
                        .createLiveData(new String[]{"local_notifications"}, false, new QueryAllNotifications(dao, acquire));
                // observeForever keeps the observer active without a lifecycle owner until the
                // signed-in branch removes it.
                createdData.observeForever(strategyService.notificationObserver);
                strategyService.notificationsLiveData = createdData;
            } catch (Exception e) {
                // On failure the stack trace is only printed, and the notification lists stay
                // empty.
                e.printStackTrace();
            }
            TopicManager.subscribe(strategyService, "signed_out");
            TopicManager.unsubscribe(strategyService, "signed_in");
            // Clears the Crashlytics user id set during sign-in.
            FirebaseCrashlytics.getInstance().setUserId("");
        }

        // Runs after either branch, so the listener sees the finished state; user is null here
        // when signed out.
        if (strategyService.authListener != null) {
            strategyService.authListener.onUserChanged(user);
            Log.i(StrategyService.TAG, "onAccountUpdate Listener: OK");
        } else Log.e(StrategyService.TAG, "onAccountUpdate Listener: NULL");
    }

}
