/*
 * Keeps the signed-in user's data and the loaded strategy and request lists inside one bound
 * Android service, and moves them between the app and Firebase. Screens bind through LocalBinder,
 * register a callback with a set method, and then call request, post, upload or delete methods.
 * Each Firestore or Storage task finishes asynchronously: ResponseParser folds the result into
 * mUser or mContentManager, and then the matching callback field, if it is set at that moment, is
 * told. onCreate builds the state and attaches the status and auth listeners, and onDestroy
 * detaches them. onStartCommand handles connectivity, stop and token-refresh intents, and raises
 * the service to the foreground while it does so when the intent asks for it.
 */
package com.elririx.clashgear.services;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.elririx.clashgear.orm.AppDatabase;
import com.elririx.clashgear.ui.activities.BaseActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.WriteBatch;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import app.common.HousingCalculator;
import app.service.callbacks.AvailableTagsListener;
import app.service.callbacks.RemoveEntryListener;
import app.service.callbacks.UploadFailureListener2;
import app.service.callbacks.SnapshotListener;
import app.service.callbacks.UploadCompletionListener;
import app.service.callbacks.UploadResultHandler;
import app.service.callbacks.UploadTaskContinuation;
import app.service.callbacks.UriSuccessListener2;
import app.core.shared.callbacks.TargetUploadFailureListener;
import app.core.shared.callbacks.TargetUriSuccessListener;
import app.service.callbacks.AuthStateListener;
import app.model.AnalyticsEvent;
import app.model.ItemStore;
import app.model.ListItem;
import app.model.PlayerProfile;
import app.model.Timestamped;
import app.model.RemoteStrategy;
import app.model.Strategy;
import app.model.StrategyIndex;
import app.model.StrategyPost;
import app.model.StrategyRequest;
import app.model.ToggleState;
import app.util.NotificationHelper;
import app.util.Preconditions;
import app.util.ResponseParser;
import app.util.ServiceUtils;
import app.util.TopicManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each callback field holds one receiver, so the latest set call wins and an earlier receiver
 * stops hearing results. Async completions read the field when they finish, not when the request
 * was made. A result can therefore reach a screen that registered after the call, or be dropped if
 * the screen released before the task completed.
 */
public class StrategyService extends Service {
    public static final String TAG = StrategyService.class.getSimpleName();

    /**
     * Local database handle from AppDatabase.getInstance. In this class it is read only by the
     * local branch of markNotificationAsRead, and that read runs on a worker thread.
     */
    public AppDatabase mNoteDatabase;
    /**
     * Replaced as a whole by each service-status snapshot. It starts as a fresh ToggleState in
     * onCreate. A failed snapshot leaves the previous value in place.
     */
    public ToggleState mState;
    /**
     * Holds the loaded strategy, request and layout lists, plus the page cursors spellSlots,
     * siegeSlots, heroSlots and troopSlots. The request methods read a cursor to decide between
     * fetching a first page and continuing after it.
     */
    public StrategyIndex mContentManager;
    /**
     * Signed-in user state: userId, token, locale, preferences, the liked, disliked and favorite
     * id lists, and unread notifications. Most writing methods check userId first and do nothing
     * while it is empty.
     */
    public ItemStore mUser;
    /**
     * Registered in onCreate only on API 23 and later, and unregistered in onDestroy, where an
     * unregistered receiver is tolerated.
     */
    public EventReceiver mReceiver = new EventReceiver();
    /**
     * The same binder is returned for every bind, so all bound clients share this single instance
     * and its state.
     */
    public final IBinder mBinder = new LocalBinder();
    
    public FirebaseAuth mAuth;
    /**
     * Created in onCreate together with mAuth and removed from it in onDestroy. It is kept in a
     * field because removal needs the same object that was added.
     */
    public FirebaseAuth.AuthStateListener mAuthListener;
    public AuthListener authListener = null;
    public UserDataListener mUserListener = null;
    public ActionListener mActionListener = null;
    public StrategyListener mStrategyListener = null;
    public CommentListener mCommentListener = null;
    public RequestListener mRequestListener = null;
    public ConnectivityListener mConnectivityListener = null;
    public UploadListener mUploadListener = null;
    public PendingListener mPendingListener = null;
    public NotificationListener mNotificationListener = null;
    public DocumentListener mDocumentListener = null;

    public int authListenerCount = 0;
    public int userDataListenerCount = 0;
    public int strategyListenerCount = 0;
    public int commentListenerCount = 0;
    /**
     * These counters are changed by the matching set and release methods. Each set raises its
     * counter up to a ceiling of 2, and each release lowers it and clears the callback when it
     * reaches 0. Example: set, set, set leaves 2, so the second release already clears the
     * callback.
     */
    public int mActionListenerRefs = 0;
    public int mConnectivityListenerRefs = 0;
    public int mUploadListenerRefs = 0;
    public int mNotificationListenerRefs = 0;
    public int mPendingListenerRefs = 0;
    public int mRequestListenerRefs = 0;
    public int mDocumentListenerRefs = 0;
    
    /**
     * Handles returned by addSnapshotListener. Calling remove() on one detaches its listener,
     * which then stops receiving snapshots. Each handle pairs with one of the flags below.
     */
    public ListenerRegistration fdAppServiceStatusRegistration, fdUserDataRegistration, fdUserProfileRegistration, fdNotificationRegistration;
    public LiveData notificationsLiveData;

    /**
     * Each flag records whether its snapshot listener is attached. onCreate checks the status flag
     * so that it attaches only once. The remove methods clear a flag only when its registration is
     * non-null, so a flag set without a registration stays true.
     */
    public boolean isFDAppServiceStatusListenersSet = false, isFDUserDataListenersSet = false, isFDUserProfileListenersSet = false, isFDNotificationListenersSet = false;
    /**
     * When true, toggleForegroundService keeps the service in the foreground even when called with
     * false, and it skips both the extra notify and the cancel step.
     */
    public AtomicBoolean mForceForegroundService = new AtomicBoolean(false);
    /**
     * Set in onCreate from ServiceUtils.isForegroundServiceNeeded and cleared before onCreate's
     * own toggle call. While it is true, any toggleForegroundService call enters the foreground.
     */
    public AtomicBoolean mForceDuringOnCreate = new AtomicBoolean(false);
    
    /**
     * Replaces mState with the parsed snapshot on each change. On an error it logs and returns, so
     * the last good state stays. No callback is told either way.
     */
    public EventListener<DocumentSnapshot> fdAppServiceStatusEventListener = new EventListener<DocumentSnapshot>() {
        @Override
        public void onEvent(DocumentSnapshot documentSnapshot, FirebaseFirestoreException e) {
            if (e != null) {
                Log.e(TAG, "fdAppServiceStatusEventListener failed.", e);
                return;
            }
            else{
                mState = ResponseParser.parseLiveState(documentSnapshot);
            }
        }
    };
    /**
     * Each of the three id lists is rebuilt only when its field exists in the document, so a
     * document without one keeps that old list. Example: liked_strategies [a, b] and no
     * favorite_strategies gives liked [a, b] and leaves favorites unchanged.
     */
    public EventListener<DocumentSnapshot> fdUserDataEventListener = new EventListener<DocumentSnapshot>() {
        @Override
        public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
            if (e != null) {
                Log.w(TAG, "fdUserDataEventListener Listen failed.", e);
                return;
            }
            else if (snapshot != null && snapshot.exists()) {
                Log.d(TAG, "fdUserDataEventListener data: " + snapshot.getData());
                if(snapshot.contains("liked_strategies"))
                {
                    // The list is cleared and refilled in place rather than replaced, so the field
                    // keeps pointing at the same list object.
                    mUser.likedStrategies.clear();
                    for (String tempItem : (ArrayList<String> )snapshot.get("liked_strategies")) {
                        mUser.likedStrategies.add(tempItem);
                    }
                }
                if(snapshot.contains("disliked_strategies"))
                {
                    mUser.dislikedStrategies.clear();
                    for (String tempItem : (ArrayList<String> )snapshot.get("disliked_strategies")) {
                        mUser.dislikedStrategies.add(tempItem);
                    }
                }
                if(snapshot.contains("favorite_strategies"))
                {
                    mUser.favoriteStrategies.clear();
                    for (String tempItem : (ArrayList<String> )snapshot.get("favorite_strategies")) {
                        mUser.favoriteStrategies.add(tempItem);
                    }
                }

                // onUserDataUpdated fires once, after all three lists are updated, and only when
                // the document exists. A missing document is logged and nobody is told.
                if (mUserListener != null) {
                    mUserListener.onUserDataUpdated();
                }
            }
            else{
                Log.d(TAG, "fdUserDataEventListener data: null");
            }
        }
    };
    /**
     * The parsed profile replaces mUser.preferences as a whole. uploadStrategy and both
     * comment-posting methods read displayName and playerTag from it.
     */
    public EventListener<DocumentSnapshot> fdUserProfileEventListener = new EventListener<DocumentSnapshot>() {
        @Override
        public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
            if (e != null) {
                Log.w(TAG, "fdUserProfileEventListener Listen failed.", e);
                return;
            }
            else if (snapshot != null && snapshot.exists()) {
                Log.d(TAG, "fdUserProfileEventListener data: " + snapshot.getData());

                // A missing document is only logged, so preferences keep whatever they held
                // before, including an unset value if no profile has arrived yet.
                Timestamped profile = ResponseParser.parseMember(snapshot);
                mUser.preferences = profile;

                if (mUserListener != null) {
                    mUserListener.onProfileUpdated();
                }
            }
            else{
                Log.d(TAG, "fdUserProfileEventListener data: null");
            }
        }
    };
    /**
     * On an error, onNotificationsFailed fires and the snapshot is ignored. On success,
     * parseNotificationChanges applies the snapshot's changes to mUser before
     * onNotificationsUpdated, so the callback already sees the new state.
     */
    public EventListener<QuerySnapshot> fdNotificationEventListener = new EventListener<QuerySnapshot>() {
        @Override
        public void onEvent(@Nullable QuerySnapshot snapshot, @Nullable FirebaseFirestoreException e) {
            if (e != null) {
                Log.e(TAG, "fdNotificationEventListener:error", e);
                if(mNotificationListener != null)
                {
                    mNotificationListener.onNotificationsFailed();
                }
                return;
            }
            else{
                ResponseParser.parseNotificationChanges(mUser, snapshot);
                if(mNotificationListener != null)
                {
                    mNotificationListener.onNotificationsUpdated();
                }
            }
        }
    };
    
    /**
     * Adds a LiveData list of notifications into mUser and then tells the same callback the
     * Firestore listener uses. LiveData delivers onChanged on the main thread.
     */
    public Observer<List> notificationObserver = new Observer<List>() {
        @Override
        public void onChanged(List notifications) {
            Log.d(TAG, "Observer received updated notifications");
            ResponseParser.addNotifications(mUser, notifications);
            if (mNotificationListener != null) {
                mNotificationListener.onNotificationsUpdated();
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns the local binder, so only clients in the same process can use the service object
        // directly.
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        
        Log.e(TAG, "onCreate called");

        // Opened first, because markNotificationAsRead relies on it existing for the whole service
        // lifetime.
        mNoteDatabase = AppDatabase.getInstance(this);

        // Notification channels must exist on API 26 and later before any notification posts.
        // Creating them here comes before the foreground notification that toggleForegroundService
        // can post.
        if (ServiceUtils.isOreoOrLater()) {
            NotificationHelper.createDefaultChannels(this);
        }

        // For the rest of onCreate, any toggleForegroundService call enters the foreground if the
        // helper reports it is needed.
        mForceDuringOnCreate.set(ServiceUtils.isForegroundServiceNeeded(this));

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(StrategyService.this);
        // Only whether a token is stored is logged. "empty" is just the default returned when the
        // key is absent.
        String token = preferences.getString("prefs_fcm_token", "empty");
        Log.e(TAG, "onCreate: fcmToken set: " + !"empty".equals(token));

        // Every create starts with fresh state objects, so nothing from an earlier instance of the
        // service carries over.
        mState = new ToggleState();
        mUser = new ItemStore();
        mContentManager = new StrategyIndex();

        // The preference "system" is resolved to the device language code, e.g. "en" on an English
        // device. Any other value is stored unchanged. updateUserCredentialInFirestore later
        // writes this locale to the users document.
        String language = Preconditions.getLanguagePreference(this);
        String temp = language;
        if(language.equals("system"))
        {
            temp = Locale.getDefault().getLanguage();
        }
        mUser.locale = temp;

        try {
            // Below API 23 the receiver is not registered at all. On API 23 the filter has no
            // action, so nothing reaches it. From API 24 it receives CONNECTIVITY_ACTION, which
            // apps on those versions can get only through a receiver registered at runtime like
            // this one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                IntentFilter filter = new IntentFilter();
                
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                }

                registerReceiver(mReceiver, filter);
            }
        } catch (Exception e) {
            // A registration failure is printed and creation continues without the receiver.
            e.printStackTrace();
        }

        
        if (!isFDAppServiceStatusListenersSet) {
            Log.d(TAG, "addAppServiceStatusListener :: isFDAppServiceStatusListenersSet : " + isFDAppServiceStatusListenersSet);
            // Attaches a live listener to server_status/service_status once. The flag guards
            // against attaching a second one.
            fdAppServiceStatusRegistration = FirebaseFirestore.getInstance().collection("server_status").document("service_status").addSnapshotListener(fdAppServiceStatusEventListener);
            isFDAppServiceStatusListenersSet = true;
        }

        // One read of all_tags with no retry. AvailableTagsListener handles both success and
        // failure.
        FirebaseFirestore.getInstance().collection("all_tags").get().addOnCompleteListener(new AvailableTagsListener(this));

        mAuthListener = new AuthStateListener(this);
        mAuth = FirebaseAuth.getInstance();
        // Firebase Auth calls the listener once on registration with the current state, and again
        // on each sign-in or sign-out.
        mAuth.addAuthStateListener(mAuthListener);

        // Because the flag is cleared first, this toggle keeps the foreground only if
        // mForceForegroundService is set. Otherwise it stops the foreground and cancels the
        // notification.
        mForceDuringOnCreate.set(false);
        toggleForegroundService(false);

        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Subscribes to the FCM topic for the installed version code and drops the old one.
        // Example: stored 41, installed 42 subscribes version_code_42, unsubscribes
        // version_code_41 and stores 42. On a first run the default 1 is unsubscribed. If the
        // lookup fails, 0 is used.
        int oldCodeVersion = prefs.getInt("prefs_version_code", 1);
        int newCodeVersion = 0;

        try {
            newCodeVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (oldCodeVersion != newCodeVersion) {
            
            TopicManager.subscribe(this, "version_code_" + newCodeVersion);
            TopicManager.unsubscribe(this, "version_code_" + oldCodeVersion);
            

            // commit writes synchronously, so the stored version is on disk before onCreate
            // returns and the topic switch does not repeat on the next create.
            prefs.edit().putInt("prefs_version_code", newCodeVersion).commit();
        }
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy : called");

        // super.onDestroy runs first, and cleanup follows on the already-destroying service.
        super.onDestroy();

        Log.d(TAG, "removeAppServiceStatusListener :called");
        if (isFDAppServiceStatusListenersSet) {
            Log.d(TAG, "removeAppServiceStatusListener :: isFDAppServiceStatusListenersSet : " + isFDAppServiceStatusListenersSet);
            // Detaches the status listener only when a registration exists. The flag is cleared
            // just then, as the remove methods below also do.
            if(fdAppServiceStatusRegistration != null) {
                fdAppServiceStatusRegistration.remove();
                isFDAppServiceStatusListenersSet = false;
            }
        }

        // Each of these is a no-op when its flag is false, so calling them without the listener
        // attached is harmless.
        removeUserDataListener();
        removeUserProfileListener();
        removeNotificationListener();

        // mAuth is non-null whenever mAuthListener is, because onCreate sets both together.
        if(mAuthListener != null)
        {
            mAuth.removeAuthStateListener(mAuthListener);
        }

        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered, as happens below API 23 where onCreate skips registration.
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand called");

        // A null intent counts as having no action and not being self-initiated, so only the final
        // return runs.
        String action = intent == null ? null : intent.getAction();
        boolean selfInitiated = intent != null && intent.getBooleanExtra("needs_foreground_service", false);

        // When the sender sets needs_foreground_service, the service enters the foreground before
        // handling the action and leaves it after the switch. The stop cases return early and skip
        // that second toggle; stopServiceNow does its own toggle instead.
        if (selfInitiated) {
            Log.d(TAG, "toggle forced foreground service after receiving event (action=" + action + ")");
            toggleForegroundService(true);
        }

        if (action != null) {
            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    Log.i(TAG, "CONNECTIVITY_ACTION");

                    if (mConnectivityListener != null) {
                        // Passes the current network availability from HousingCalculator, not
                        // anything read from the broadcast intent.
                        mConnectivityListener.onConnectivityChanged(HousingCalculator.isNetworkAvailable(this));
                    }
                    break;
                // The foreground notification's STOP button stops the service as a shutdown does.
                case "stop_foreground_service":
                case Intent.ACTION_SHUTDOWN:
                    
                    Log.i(TAG, "ACTION_SHUTDOWN");
                    

                    stopServiceNow();
                    // Returning here skips the later foreground toggle. START_NOT_STICKY keeps the
                    // system from recreating the service once it has stopped.
                    return START_NOT_STICKY;
                // updateUserCredentialInFirestore re-reads the token from preferences and
                // overwrites mUser.token, so the value written to Firestore is the stored
                // preference, not this extra. Nothing is written while userId is empty.
                case "fcm_token_refresh":
                    String token = intent.getStringExtra("extra_fcm_token");
                    mUser.token = token;
                    updateUserCredentialInFirestore();
                    break;
                
            }
        }

        if (selfInitiated) {
            toggleForegroundService(false);
        }

        // If the process is killed, the system does not restart the service until a new start
        // request arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.e(TAG, "onTaskRemoved : called");

        super.onTaskRemoved(rootIntent);

        // Removing the app's task from recents stops the service as a shutdown does.
        stopServiceNow();
    }

    /**
     * onAppForeground fires only when this set is the first one after every callback field was
     * null. The field is then replaced, even if another screen had set it.
     */
    public void setDocumentListener(DocumentListener listener) {
        synchronized (this) {
            if  (hasNoListeners()) {
                onAppForeground();
            }

            mDocumentListener = listener;

            if (mDocumentListenerRefs < 2) {
                mDocumentListenerRefs++;
            }
        }
    }

    public void releaseDocumentListener() {
        synchronized (this) {
            // The decrement comes first. A release without a prior set drives the counter to -1,
            // which is clamped to 0, and the callback is cleared anyway. onAppBackground fires
            // only when that clearing leaves every callback field null.
            if (--mDocumentListenerRefs <= 0) {
                mDocumentListenerRefs = 0;
                mDocumentListener = null;

                if (hasNoListeners()) {
                    onAppBackground();
                }
            }
        }
    }

    public void stopServiceNow() {
        Log.e(TAG, "stopServiceNow called");
        // The foreground is left only when the helper reports it is needed. stopSelf with no start
        // id then ends the started state regardless of pending starts. Bound clients still keep
        // the service alive until they unbind.
        boolean foreground = ServiceUtils.isForegroundServiceNeeded(this);

        if (foreground) {
            toggleForegroundService(false);
        }

        stopSelf();
    }

    /**
     * authListener, mCommentListener and mPendingListener have no set or release pair in this
     * class. Whatever assigns those public fields also decides whether a release call here reaches
     * onAppBackground.
     */
    public final boolean hasNoListeners() {
        // Set methods call this before assigning, so it is true only for the first set after
        // everything was released. Release methods call it after clearing, so it is true only for
        // the release that empties the last field.
        return authListener == null &&
                mUserListener == null &&
                mStrategyListener == null &&
                mCommentListener == null &&
                mRequestListener == null &&
                mDocumentListener == null &&
                mActionListener == null &&
                mConnectivityListener == null &&
                mUploadListener == null &&
                mNotificationListener == null &&
                mPendingListener == null;

    }

    /**
     * Same counting as setDocumentListener. The single field means a second screen replaces the
     * first one's receiver.
     */
    public void setActionListener(ActionListener listener) {
        synchronized (this) {
            if  (hasNoListeners()) {
                onAppForeground();
            }

            mActionListener = listener;

            if (mActionListenerRefs < 2) {
                mActionListenerRefs++;
            }
        }
    }

    public void releaseActionListener() {
        synchronized (this) {
            // The callback is cleared only when the count reaches 0, so one release after two sets
            // leaves the receiver in place.
            if (--mActionListenerRefs <= 0) {
                mActionListenerRefs = 0;
                mActionListener = null;

                if (hasNoListeners()) {
                    onAppBackground();
                }
            }
        }
    }

    /**
     * The receiver set here hears onUploadFailed from uploadStrategy. Image upload results are
     * passed to helper listener objects built with this service.
     */
    public void setUploadListener(UploadListener listener) {
        synchronized (this) {
            if (hasNoListeners()) {
                onAppForeground();
            }

            mUploadListener = listener;

            if (mUploadListenerRefs < 2) {
                mUploadListenerRefs++;
            }
        }
    }

    public void releaseUploadListener() {
        synchronized (this) {
            // Clearing during an upload means later failure callbacks find the field null and are
            // dropped.
            if (--mUploadListenerRefs <= 0) {
                mUploadListenerRefs = 0;
                mUploadListener = null;

                if (hasNoListeners()) {
                    onAppBackground();
                }
            }
        }
    }
    /**
     * The receiver set here is told by both the Firestore notification listener and the LiveData
     * observer.
     */
    public void setNotificationListener(NotificationListener listener) {
        synchronized (this) {
            if (hasNoListeners()) {
                onAppForeground();
            }

            mNotificationListener = listener;

            if (mNotificationListenerRefs < 2) {
                mNotificationListenerRefs++;
            }
        }
    }

    public void releaseNotificationListener() {
        synchronized (this) {
            // Clearing the field makes both notification paths skip their callback, while mUser
            // keeps being updated.
            if (--mNotificationListenerRefs <= 0) {
                mNotificationListenerRefs = 0;
                mNotificationListener = null;

                if (hasNoListeners()) {
                    onAppBackground();
                }
            }
        }
    }
    /**
     * The receiver set here hears results from requestUploadedRequests and
     * requestFilteredRequests.
     */
    public void setRequestListener(RequestListener listener) {
        synchronized (this) {
            if (hasNoListeners()) {
                onAppForeground();
            }
            mRequestListener = listener;

            if (mRequestListenerRefs < 2) {
                mRequestListenerRefs++;
            }
        }
    }

    /**
     * The receiver set here is told on each CONNECTIVITY_ACTION that reaches onStartCommand.
     */
    public void setConnectivityListener(ConnectivityListener listener) {
        synchronized (this) {
            if (hasNoListeners()) {
                onAppForeground();
            }
            mConnectivityListener = listener;
            if (mConnectivityListenerRefs < 2) {
                mConnectivityListenerRefs++;
            }
        }
    }

    public void releaseConnectivityListener() {
        synchronized (this) {
            // Once cleared, connectivity intents are still received but go unreported.
            if (--mConnectivityListenerRefs <= 0) {
                mConnectivityListenerRefs = 0;
                mConnectivityListener = null;

                if (hasNoListeners()) {
                    onAppBackground();
                }
            }
        }
    }
    public void releaseRequestListener() {
        synchronized (this) {
            // Clearing while a request query is in flight makes its completion skip the callback.
            // The parsed data still lands in mContentManager.
            if (--mRequestListenerRefs <= 0) {
                mRequestListenerRefs = 0;
                mRequestListener = null;

                if (hasNoListeners()) {
                    onAppBackground();
                }
            }
        }
    }


    /**
     * Trace: enforce true with both flags false calls startForeground, then notify with the same
     * id, then the helper cancel. Enforce false with both flags false calls stopForeground and the
     * helper cancel. With mForceForegroundService true, the service enters the foreground and both
     * the notify and the cancel are skipped.
     */
    public final void toggleForegroundService(boolean enforce) {
        Log.d(TAG, "toggleForegroundService:  force: " + enforce);
        boolean backgroundService = false;

        if (enforce || mForceDuringOnCreate.get() || mForceForegroundService.get()) {
            Log.d(TAG, "toggleForegroundService:  OPTION: 1 ");
            Log.i(TAG, "toggleForegroundService:  force: " + enforce + " mForceDuringOnCreate: " + mForceDuringOnCreate + " mForceForegroundService: " + mForceForegroundService);

            Notification notification = NotificationHelper.buildForegroundNotification(StrategyService.this, mUser);

            // startForeground needs a non-zero id. Reusing 4096 in notify updates that same
            // notification instead of posting a second one.
            startForeground(4096, notification);
            backgroundService = true;

            if (!mForceForegroundService.get()) {
                Log.d(TAG, "toggleForegroundService:  OPTION: 2");
                NotificationManagerCompat compat = NotificationManagerCompat.from(this);

                // notify can throw at runtime. It is caught and logged so the foreground start
                // that already happened stands.
                try {
                    compat.notify(4096, notification);
                }
                catch (RuntimeException e){
                    Log.d("r", "unable to make notification", e);
                }
            }
        } else {
            Log.d(TAG, "toggleForegroundService:  OPTION: 3");
            // Passing true removes the foreground notification along with the foreground state.
            stopForeground(true);
        }

        if (!mForceForegroundService.get()) {
            Log.d(TAG, "toggleForegroundService:  OPTION: 4");
            NotificationHelper.cancelForegroundNotification(this);
        }

        Log.d(TAG, "ForegroundService: " + (backgroundService ? "on" : "off"));
    }

    /**
     * Only logs. It runs when the release that empties the last callback field completes.
     */
    public final void onAppBackground() {
        Log.d(TAG, "app switched into background");
    }

    /**
     * Only logs. It runs when a set call arrives while every callback field is null.
     */
    public final void onAppForeground() {
        Log.d(TAG, "app switched into foreground");
    }

    /**
     * A merge write keeps the other profile fields. villageName is stored under player_tag.
     * Nothing is written while userId is empty, and no callback fires either way.
     */
    public void updateUserProfile(String displayName, String villageName) {
        if (!TextUtils.isEmpty(mUser.userId)) {
            Map<String, Object> data = new HashMap<>();
            data.put("display_name", displayName);
            data.put("player_tag", villageName);

            // The write goes to user_data/{userId}/profile/private, the same document
            // updatePlayerTag writes.
            FirebaseFirestore.getInstance().collection("user_data").document(mUser.userId).collection("profile").document("private").set(data, SetOptions.merge()).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        Log.d(TAG, "updateUserProfileVillageName: OK");
                    } else {
                        Log.d(TAG, "updateUserProfileVillageName: ERROR: " + task.getException());
                    }
                }
            });
        }
    }

    /**
     * Writes only player_tag, merged into the same private profile document as updateUserProfile.
     * Nothing is written and no callback fires while userId is empty.
     */
    public void updatePlayerTag(String playerTag) {
        if (!TextUtils.isEmpty(mUser.userId)) {
            Map<String, Object> data = new HashMap<>();
            data.put("player_tag", playerTag);

            FirebaseFirestore.getInstance().collection("user_data").document(mUser.userId).collection("profile").document("private").set(data, SetOptions.merge()).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        Log.d(TAG, "updateUserProfileVillageName: OK");
                    } else {
                        Log.d(TAG, "updateUserProfileVillageName: ERROR: " + task.getException());
                    }
                }
            });
        }
    }

    /**
     * Loads one page of the user's own strategies, newest first. The page size comes from Remote
     * Config, and mContentManager.spellSlots selects between a first page and a continuation.
     */
    public void requestUploadedStrategies() {
        Log.e(TAG, "requestForUploadedStrategies : called");

        try {
            // The config value is parsed inside the try. A non-numeric value throws
            // NumberFormatException, which is printed, and no callback fires.
            final int limit = Integer.parseInt(FirebaseRemoteConfig.getInstance().getString("maximum_strategy_loads"));

            Query query = FirebaseFirestore.getInstance().collection("strategies").whereEqualTo("author.uid", mUser.userId)
                    .orderBy("upload_time", Query.Direction.DESCENDING);


            // A null cursor fetches the first page. Otherwise the query resumes after the cursor
            // document in the same order.
            if (mContentManager.spellSlots == null) {
                Log.i(TAG, "OPTION : 1");
                query = query.limit(limit);
            } else {
                Log.w(TAG, "OPTION : 2");
                query = query.startAfter(mContentManager.spellSlots).limit(limit);
            }

            query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(@NonNull Task<QuerySnapshot> task) {
                    if (task.isSuccessful()) {
                        Log.i(TAG, "getBases requestForUploadedStrategies: SUCCESS");
                        QuerySnapshot snapshot = task.getResult();
                        // The parser fills mContentManager before onStrategiesLoaded fires, so the
                        // callback reads complete data.
                        ResponseParser.parseUploadedStrategies(mContentManager, snapshot);
                        if(mStrategyListener != null)
                        {
                            mStrategyListener.onStrategiesLoaded();
                        }
                    } else {
                        Log.e(TAG, "getBases requestForUploadedStrategies: ERROR: " + task.getException().getMessage());
                        if(mStrategyListener != null)
                        {
                            mStrategyListener.onStrategiesFailed();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same paging as requestUploadedStrategies, but over the user's own requests, with
     * mContentManager.siegeSlots as the cursor and maximum_request_loads as the page size.
     */
    public void requestUploadedRequests() {
        Log.e(TAG, "requestForUploadedRequests : called");
        try {
            final int limit = Integer.parseInt(FirebaseRemoteConfig.getInstance().getString("maximum_request_loads"));
            Query query = FirebaseFirestore.getInstance().collection("requests").whereEqualTo("author.uid", mUser.userId)
                    .orderBy("upload_time", Query.Direction.DESCENDING);

            if (mContentManager.siegeSlots == null) {
                Log.i(TAG, "OPTION : 1");

                query = query.limit(limit);
            } else {
                Log.w(TAG, "OPTION : 2");

                query = query.startAfter(mContentManager.siegeSlots).limit(limit);
            }


            query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(@NonNull Task<QuerySnapshot> task) {
                    if (task.isSuccessful()) {
                        Log.i(TAG, "getBases requestForUploadedRequests: SUCCESS");
                        QuerySnapshot snapshot = task.getResult();
                        // Parsed into mContentManager before onRequestsLoaded, so the receiver
                        // sees the new page.
                        ResponseParser.parseUploadedRequests(mContentManager, snapshot);
                        if(mRequestListener != null)
                        {
                            mRequestListener.onRequestsLoaded();
                        }
                    } else {
                        Log.e(TAG, "getBases requestForUploadedRequests: ERROR: " + task.getException().getMessage());
                        if(mRequestListener != null)
                        {
                            mRequestListener.onRequestsFailed();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches strategy_detail/{id} and merges it into the cached object for that id. The cached
     * object is found through the list that screenType's ordinal selects.
     */
    public void requestStrategyDetails(final String id, final BaseActivity.ScreenType screenType) {
        FirebaseFirestore.getInstance().collection("strategy_detail").document(id).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    Log.d(TAG, "requestForStrategyDetails: OK");
                    DocumentSnapshot snapshot = task.getResult();
                    if(snapshot.exists())
                    {
                        RemoteStrategy base = null;
                        // each of these screens keeps its strategies in its own list
                        switch (screenType.ordinal()) {
                            case 1:
                                base = (RemoteStrategy) mContentManager.findRequest(id);
                                break;
                            case 3:
                                base = (RemoteStrategy) mContentManager.findLayout(id);
                                break;
                            case 4:
                                base = (RemoteStrategy) mContentManager.findStrategy(id);
                                break;
                            case 6:
                                base = (RemoteStrategy) mContentManager.findStrategy(id);
                                break;
                        }


                        // When the ordinal matches no case, e.g. 2, or the list lacks the id, base
                        // stays null and parsing is skipped. onStrategyDetailsLoaded still fires
                        // in that case.
                        if(base != null)
                        {
                            ResponseParser.parseStrategyDetail(base, snapshot);
                        }
                        else{
                            Log.e(TAG, "requestForStrategyDetails: remoteStrategy: NULL");
                        }

                        if(mStrategyListener != null)
                        {
                            mStrategyListener.onStrategyDetailsLoaded();

                        }
                    }
                    else {
                        // A missing document and a failed read both produce onStrategyMissing, so
                        // the receiver cannot tell them apart.
                        if(mStrategyListener != null)
                        {
                            mStrategyListener.onStrategyMissing();
                        }

                    }

                } else {
                    Log.d(TAG, "requestForStrategyDetails: ERROR: " + task.getException());
                    if(mStrategyListener != null)
                    {
                        mStrategyListener.onStrategyMissing();
                    }
                }
            }
        });
    }

    /**
     * Loads published comments, newest first. A null strategy does nothing and fires no callback.
     */
    public void requestStrategyComments(final RemoteStrategy strategy, int page) {
        Log.e(TAG, "requestForStrategyComments : called");
        if (strategy != null) {
            // This parse is outside any try, so a non-numeric config value throws
            // NumberFormatException to the caller.
            int limit = Integer.parseInt(FirebaseRemoteConfig.getInstance().getString("maximum_comment_loads"));

            Query query = FirebaseFirestore.getInstance().collection("strategies").document(strategy.id).collection("comments").whereEqualTo("status", "published")
                    .orderBy("timestamp", Query.Direction.DESCENDING);

            // Without a cursor, limit times page comments are fetched at once. With a cursor, only
            // one further page is fetched. Example: limit 10 and page 3 fetches 30 first, then 10
            // per call after lastCommentSnapshot.
            if (strategy.lastCommentSnapshot == null) {
                Log.i(TAG, "requestForStrategyComments OPTION : 1 limit: " + limit);
                query = query.limit(limit * page);
            } else {
                Log.w(TAG, "requestForStrategyComments OPTION : 2 limit: " + limit + " SnapID: " + strategy.lastCommentSnapshot.b.a.s());
                query = query.startAfter(strategy.lastCommentSnapshot).limit(limit);
            }

            query.get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                @Override
                public void onSuccess(QuerySnapshot snapshot) {
                    Log.i(TAG, "getComments requestForStrategyComments: SUCCESS");
                    // The parser updates the strategy object passed in, and the receiver then
                    // reads it.
                    ResponseParser.parseStrategyComments(strategy, snapshot);
                    if(mCommentListener != null)
                    {
                        mCommentListener.onCommentsLoaded();

                    }                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.e(TAG, "getComments requestForStrategyComments: ERROR: " + e.getLocalizedMessage());
                    if(mCommentListener != null)
                    {
                        mCommentListener.onCommentsFailed();
                    }                }
            });
        }

    }

    /**
     * Same flow as requestStrategyComments, but under requests/{id}/comments, with
     * request.lastCommentSnapshot as the cursor. A null request does nothing.
     */
    public void requestRequestComments(final StrategyRequest request, int page) {
        Log.e(TAG, "requestForRequestComments : called");
        if (request != null) {
            int limit = Integer.parseInt(FirebaseRemoteConfig.getInstance().getString("maximum_comment_loads"));

            Query query = FirebaseFirestore.getInstance().collection("requests").document(request.id).collection("comments").whereEqualTo("status", "published")
                    .orderBy("timestamp", Query.Direction.DESCENDING);

            if (request.lastCommentSnapshot == null) {
                Log.i(TAG, "requestForRequestComments OPTION : 1");
                // Example: limit 10 and page 2 asks for the newest 20 published comments in one
                // query.
                query = query.limit(limit * page);
            } else {
                Log.w(TAG, "requestForRequestComments OPTION : 2");
                query = query.startAfter(request.lastCommentSnapshot).limit(limit);
            }

            query.get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                @Override
                public void onSuccess(QuerySnapshot snapshot) {
                    Log.i(TAG, "getComments requestForRequestComments: SUCCESS");
                    ResponseParser.parseRequestComments(request, snapshot);
                    if(mCommentListener != null)
                    {
                        mCommentListener.onCommentsLoaded();

                    }                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.e(TAG, "getComments requestForRequestComments: ERROR: " + e.getLocalizedMessage());
                    if(mCommentListener != null)
                    {
                        mCommentListener.onCommentsFailed();
                    }                }
            });
        }

    }

    /**
     * The document id is generated on the client first so the same id goes into both the document
     * and the image metadata. The images upload only after the document write succeeds, so their
     * strategy_id always names an existing document. An exception here is printed and reported
     * through onUploadFailed; one case is preferences not yet being loaded.
     */
    public void uploadStrategy(String basePath, String enemyBasePath, String strategyTitle, final Strategy strategy, final String availability, final String baseType, final int level, final List<String> tags, String youTubeLink) {
        try {
            // With an empty userId, nothing is written and onUploadFailed fires at once.
            if (!TextUtils.isEmpty(mUser.userId)) {

                FirebaseFirestore fdm = FirebaseFirestore.getInstance();
                final String largeStrategyUrl = "http://cdn.strategies.example/images/placeholder.jpg";
                final String mediumStrategyUrl = "http://cdn.strategies.example/images/placeholder.jpg";
                final String smallStrategyUrl = "http://cdn.strategies.example/images/placeholder.jpg";

                String id = fdm.collection("strategies")
                        .document().getId();
                String noPost = "";
                ListItem.Status status = ListItem.Status.USER_SUBMITTED;
                // The author block comes from mUser.preferences, the profile delivered by the
                // profile snapshot listener.
                PlayerProfile author = new PlayerProfile(mUser.userId, mUser.preferences.displayName, mUser.preferences.playerTag);
                // The record starts as USER_SUBMITTED with an empty post field. The three image
                // URL fields hold the fixed strings above until something else changes them.
                RemoteStrategy strategy1 = new RemoteStrategy(author, strategy, id, largeStrategyUrl, mediumStrategyUrl, smallStrategyUrl, youTubeLink, noPost, availability, baseType, level, tags, status);

                fdm.collection("strategies").document(id).set(strategy1.toMap()).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.i(TAG, "batch write onSuccess.");

                        // Both uploads start one after the other without waiting, and each
                        // succeeds or fails on its own. This method never calls onUploadSucceeded.
                        File baseFile = new File(basePath);
                        File enemyBaseFile = new File(enemyBasePath);

                        uploadStrategyImage(baseFile, strategyTitle, id, baseType, level);
                        uploadTargetBaseImage(enemyBaseFile, strategyTitle, id, baseType, level);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.w(TAG, "Unable to upload base to database.", e);

                        if (mUploadListener != null) {
                            // A failed document write stops the flow before any image is read or
                            // uploaded.
                            mUploadListener .onUploadFailed();
                        }
                    }
                });
            } else {
                if (mUploadListener != null) {
                    mUploadListener.onUploadFailed();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This catch reports any exception raised while building or starting the write.
            if (mUploadListener != null) {
                mUploadListener.onUploadFailed();
            }
        }
    }

    /**
     * The storage name joins the time, an underscore, the userId and the title. In the pattern, hh
     * is the 12-hour field with no AM/PM marker, so two uploads exactly twelve hours apart with
     * the same userId and title get the same name.
     */
    private void uploadStrategyImage(File file, String suffix, String id, String category, int level) {
        Log.d(TAG, "uploadFromStream:src:" + file.getAbsolutePath());

        StorageReference ref = FirebaseStorage.getInstance().getReference().child("strategies_staging").child(DateFormat.format("yyyy_MM_dd_hhmmss", new Date()).toString() + "_" + mUser.userId + suffix);

        StorageMetadata.Builder builder = new StorageMetadata.Builder();

        // Storage custom metadata values are strings, so level is written in decimal, e.g. 12
        // becomes "12". strategy_id links each image back to the document written just before.
        builder.setContentType("image/jpeg");
        builder.setCustomMetadata("user_id", mUser.userId);
        builder.setCustomMetadata("strategy_id", id);
        builder.setCustomMetadata("category", category);
        builder.setCustomMetadata("level", Integer.toString(level));
        StorageMetadata metadata = builder.build();
        

        try {
            // The stream opened here is closed by closeWhenDone. It is registered right after
            // putStream so the close runs whatever the outcome.
            InputStream stream = new FileInputStream(file);

            UploadTask uploadTask = ref.putStream(stream, metadata);

            closeWhenDone(uploadTask, stream);
            uploadTask.x(new UploadCompletionListener(StrategyService.this));
            // The failure listener receives the strategy id, so a failure can be tied to its
            // document.
            uploadTask.y(null, new UploadTaskContinuation(StrategyService.this, ref)).addOnSuccessListener(new UriSuccessListener2(this)).addOnFailureListener(new UploadFailureListener2(this, id));


        } catch (FileNotFoundException e) {
            // A missing file is only printed. No upload listener hears of it, and the document
            // written earlier stays without that image.
            e.printStackTrace();
        }
    }

    /**
     * The complete listener runs on success, failure and cancellation alike, so the stream is
     * closed in every case. A close error is only printed.
     */
    private void closeWhenDone(UploadTask uploadTask, final InputStream stream) {
        uploadTask.addOnCompleteListener(new OnCompleteListener<d.k.c.y.n0.b_2>() {
            @Override
            public void onComplete(@NonNull Task<d.k.c.y.n0.b_2> task) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds its storage name like uploadStrategyImage but under target_base_staging. It uses
     * separate progress and result handler objects, and the failure handler also receives the
     * strategy id.
     */
    public void uploadTargetBaseImage(File file, String suffix, String id, String category, int level) {
        Log.d(TAG, "uploadFromStream:src:" + file.getAbsolutePath());

        StorageReference ref = FirebaseStorage.getInstance().getReference().child("target_base_staging").child(DateFormat.format("yyyy_MM_dd_hhmmss", new Date()).toString() + "_" + mUser.userId + suffix);

        StorageMetadata.Builder builder = new StorageMetadata.Builder();

        builder.setContentType("image/jpeg");
        builder.setCustomMetadata("user_id", mUser.userId);
        builder.setCustomMetadata("strategy_id", id);
        builder.setCustomMetadata("category", category);
        builder.setCustomMetadata("level", Integer.toString(level));
        StorageMetadata metadata = builder.build();
        

        try {
            InputStream stream = new FileInputStream(file);

            UploadTask uploadTask = ref.putStream(stream, metadata);

            closeWhenDone(uploadTask, stream);
            uploadTask.x(new SnapshotListener(StrategyService.this));
            uploadTask.y(null, new UploadResultHandler(StrategyService.this, ref)).addOnSuccessListener(new TargetUriSuccessListener(this)).addOnFailureListener(new TargetUploadFailureListener(this, id));


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void requestFilteredStrategies(String baseType, final int level, final String tag, String criteria) {
        Log.e(TAG, "requestForFilteredStrategies : baseType: "+baseType+" level: "+level+" tag: "+tag+" sortBy: "+criteria);
        // This parse is outside any try, so a non-numeric config value throws
        // NumberFormatException to the caller.
        final int limit = Integer.parseInt(FirebaseRemoteConfig.getInstance().getString("maximum_strategy_loads"));

        // Only published public strategies are candidates. The optional filters below narrow them
        // further.
        Query query = FirebaseFirestore.getInstance().collection("strategies").whereEqualTo("status", "published").whereEqualTo("availability", "public");

        // Both branches add the same optional filters. They differ only in resuming after
        // mContentManager.heroSlots. Firestore needs a composite index for each combination of
        // filters and sort actually used.
        if (mContentManager.heroSlots == null) {
            Log.i(TAG, "OPTION : 1");

            if (!TextUtils.isEmpty(baseType)) {
                Log.i(TAG, "baseType : set");
                query = query.whereEqualTo("category", baseType);
            }

            // A level of 0 or below adds no level filter. Example: baseType empty, level 12, tag
            // empty gives status, availability and enemy_th_level 12.
            if (level > 0) {
                Log.i(TAG, "level : set");

                query = query.whereEqualTo("enemy_th_level", level);
            }

            if (!TextUtils.isEmpty(tag)) {

                Log.i(TAG, "tag : set");
                query = query.whereArrayContains("tags", tag);
            }

            if (!TextUtils.isEmpty(criteria)) {

                Log.i(TAG, "sortBy : set");

                // criteria is used directly as the name of the field to sort on, descending.
                // Without it the results come in Firestore's default document order.
                query = query.orderBy(criteria, Query.Direction.DESCENDING);
            }

            query = query.limit(limit);
        } else {
            Log.w(TAG, "OPTION : 2");

            if (!TextUtils.isEmpty(baseType)) {
                Log.i(TAG, "baseType : set");

                query = query.whereEqualTo("category", baseType);
            }

            if (level > 0) {
                Log.i(TAG, "level : set");

                query = query.whereEqualTo("enemy_th_level", level);

            }

            if (!TextUtils.isEmpty(tag)) {
                Log.i(TAG, "tag : set");

                query = query.whereArrayContains("tags", tag);
            }

            if (!TextUtils.isEmpty(criteria)) {
                Log.i(TAG, "sortBy : set");

                query = query.orderBy(criteria, Query.Direction.DESCENDING);
            }

            // The cursor follows the filters and sort, so the next page continues in the same
            // order.
            query = query.startAfter(mContentManager.heroSlots).limit(limit);

        }

        query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    Log.i(TAG, "getStrategy requestForFilteredStrategies: OK category: " + "Filter Base");
                    QuerySnapshot snapshot = task.getResult();
                    // parseStrategies folds the page into mContentManager before the receiver is
                    // told.
                    ResponseParser.parseStrategies(mContentManager, snapshot);
                    if(mStrategyListener != null)
                    {
                        mStrategyListener.onStrategiesLoaded();
                    }
                } else {
                    Log.e(TAG, "getStrategy requestForFilteredStrategies: ERROR: " + task.getException().getMessage());
                    if(mStrategyListener != null)
                    {
                        mStrategyListener.onStrategiesFailed();
                    }
                }
            }
        });
    }

    /**
     * Pages through published requests, always newest first by upload_time. Example: category
     * empty, level 10 filters only on target_th_level 10. The cursor is
     * mContentManager.troopSlots.
     */
    public void requestFilteredRequests(String category, final int level) {
        Log.e(TAG, "requestForFilteredRequests : category: "+category+" level: "+level);
        // Also outside any try, so a non-numeric maximum_request_loads value throws to the caller.
        final int limit = Integer.parseInt(FirebaseRemoteConfig.getInstance().getString("maximum_request_loads"));

        Query query = FirebaseFirestore.getInstance().collection("requests").whereEqualTo("status", "published");

        if (mContentManager.troopSlots == null) {
            Log.i(TAG, "OPTION : 1");

            if (!TextUtils.isEmpty(category)) {
                Log.i(TAG, "baseType : set");
                query = query.whereEqualTo("category", category);
            }

            if (level > 0) {
                Log.i(TAG, "level : set");

                query = query.whereEqualTo("target_th_level", level);
            }

            query = query.orderBy("upload_time", Query.Direction.DESCENDING)
                    .limit(limit);
        } else {
            Log.w(TAG, "OPTION : 2");

            if (!TextUtils.isEmpty(category)) {
                Log.i(TAG, "baseType : set");

                query = query.whereEqualTo("category", category);
            }

            if (level > 0) {
                Log.i(TAG, "level : set");

                query = query.whereEqualTo("target_th_level", level);

            }

            query = query.orderBy("upload_time", Query.Direction.DESCENDING)
                    .startAfter(mContentManager.troopSlots).limit(limit);

        }

        query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    Log.i(TAG, "getRequest requestForFilteredRequests: OK category: " + "Filter Request");
                    QuerySnapshot snapshot = task.getResult();
                    // parseRequests fills mContentManager before onRequestsLoaded fires.
                    ResponseParser.parseRequests(mContentManager, snapshot);
                    if(mRequestListener != null)
                    {
                        mRequestListener.onRequestsLoaded();
                    }
                } else {
                    Log.e(TAG, "getRequest requestForFilteredRequests: ERROR: " + task.getException().getMessage());
                    if(mRequestListener != null)
                    {
                        mRequestListener.onRequestsFailed();
                    }
                }
            }
        });
    }

    /**
     * A merge write keeps any other fields on the user document. arrayUnion adds this device's
     * token without duplicating it and without dropping tokens stored by other devices. If no
     * token is stored, the literal default is what gets unioned. The write is skipped while userId
     * is empty.
     */
    public void updateUserCredentialInFirestore() {
        if (!TextUtils.isEmpty(mUser.userId)) {
            Log.i(TAG, "updateUserCredentialInFirestore : GOOGLE getFbUID: " + mUser.userId);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(StrategyService.this);
            String fcmToken = preferences.getString("prefs_fcm_token", "aaa");
            mUser.token = fcmToken;

            FirebaseFirestore f = FirebaseFirestore.getInstance();
            DocumentReference ref = f.collection("users").document(mUser.userId);
            ItemStore user = mUser;
            HashMap data = new HashMap();
            // Each field is written even when its value is null. Under merge, a null replaces the
            // stored value with null.
            data.put("name", user.displayName);
            data.put("email", user.email);
            data.put("photo_url", user.imageUrl);
            data.put("locale", user.locale);
            data.put("fcm_tokens", FieldValue.arrayUnion(user.token));
            
            ref.set(data, SetOptions.merge()).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        Log.i(TAG, "updateUserCredentialInFirestore : onComplete: successful " + task.getResult());
                    } else {
                        Log.e(TAG, "updateUserCredentialInFirestore : onComplete: failed " + task.getException());

                    }
                }
            });
        }
    }

    /**
     * Local notifications are marked read in the database on a worker thread because Room refuses
     * main-thread queries by default. That path fires no action callback. Remote ones change local
     * state only after the server confirms.
     */
    public void markNotificationAsRead(final AnalyticsEvent event) {
        if(event.isLocal)
        {
            // A new single-thread executor is created per call. Calling shutdown right after
            // submit still lets the queued task finish, after which the thread ends.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    mNoteDatabase.localNotificationDao().markAsRead(event.id);
                    // Removed on the worker thread, after the database update and without waiting
                    // for any other work.
                    mUser.unreadNotifications.remove(event.id);
                }
            });
            executor.shutdown();
        }
        else {
            // With an empty userId, a remote notification is left unread and no callback fires.
            if (!TextUtils.isEmpty(mUser.userId)) {

                Map<String, Object> data = new HashMap<>();
                data.put("is_read", true);

                // update, unlike set, fails if user_data/{userId}/user_notifications/{id} does not
                // exist. That failure arrives as onActionFailed.
                FirebaseFirestore.getInstance().collection("user_data").document(mUser.userId).collection("user_notifications").document(event.id).update(data)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if (task.isSuccessful()) {
                                    Log.d(TAG, "markNotificationAsRead: OK");
                                    event.read = true;
                                    mUser.unreadNotifications.remove(event.id);

                                    if(mActionListener != null)
                                    {
                                        mActionListener.onActionSucceeded();
                                    }
                                } else {
                                    Log.d(TAG, "markNotificationAsRead: ERROR: " + task.getException());
                                    if(mActionListener != null)
                                    {
                                        mActionListener.onActionFailed();
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * The comment id is generated on the client and stored inside the comment as well. The comment
     * starts PENDING and gets a server timestamp. Its locale is the device language, not
     * mUser.locale. An empty userId reports onCommentPostFailed immediately.
     */
    public void postStrategyComment(String id, String body) {
        if (!TextUtils.isEmpty(mUser.userId)) {

            String commentID = FirebaseFirestore.getInstance().collection("strategies").document(id).collection("comments").document().getId();
            String language = Locale.getDefault().getLanguage();
            String user = mUser.userId;
            String name = mUser.preferences.displayName;
            String villageName = mUser.preferences.playerTag;
            StrategyPost.PostKind parentContentType = StrategyPost.PostKind.STRATEGY;
            StrategyPost.PostStatus status = StrategyPost.PostStatus.PENDING;
            DocumentReference ref = FirebaseFirestore.getInstance().collection("strategies").document(id).collection("comments").document(commentID);

            Map<String, Object> data = new HashMap<>();
            Map<String, Object> author = new HashMap<>();
            author.put("uid", user);
            author.put("player_tag", villageName);
            author.put("display_name", name);
            author.put("locale", language);
            data.put("author", author);
            data.put("id", commentID);
            data.put("parent_content_id", id);
            data.put("parent_content_type", parentContentType.value);
            data.put("body", body);
            data.put("status", status.value);
            data.put("timestamp", FieldValue.serverTimestamp());

            // set without merge writes the whole document, replacing anything already at that id.
            ref.set(data).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        Log.d(TAG, "postStrategyCommentToFirebase: OK");
                        if(mCommentListener != null)
                        {
                            mCommentListener.onCommentPosted();
                        }
                    } else {
                        Log.d(TAG, "postStrategyCommentToFirebase: ERROR: " + task.getException());
                        if(mCommentListener != null)
                        {
                            mCommentListener.onCommentPostFailed();
                        }
                    }
                }
            });
        } else {
            if(mCommentListener != null)
            {
                mCommentListener.onCommentPostFailed();
            }
        }
    }

    /**
     * Same as postStrategyComment, but under requests/{id}/comments with kind STRATEGY_REQUEST. An
     * empty userId fires onCommentPostFailed and writes nothing.
     */
    public void postRequestComment(String id, String body) {
        if (!TextUtils.isEmpty(mUser.userId)) {

            FirebaseFirestore fdm = FirebaseFirestore.getInstance();
            String commentID = fdm.collection("requests").document(id).collection("comments").document().getId();
            Locale locale = Locale.getDefault();
            String thingsId = locale.getLanguage();
            String user2 = mUser.userId;
            String name = mUser.preferences.displayName;
            String villageName = mUser.preferences.playerTag;
            StrategyPost.PostKind parentContentType = StrategyPost.PostKind.STRATEGY_REQUEST;
            StrategyPost.PostStatus status = StrategyPost.PostStatus.PENDING;
            DocumentReference ref = fdm.collection("requests").document(id).collection("comments").document(commentID);

            Map<String, Object> data = new HashMap<>();
            Map<String, Object> author = new HashMap<>();
            author.put("uid", user2);
            author.put("player_tag", villageName);
            author.put("display_name", name);
            author.put("locale", thingsId);
            data.put("author", author);
            data.put("id", commentID);
            data.put("parent_content_id", id);
            data.put("parent_content_type", parentContentType.value);
            data.put("body", body);
            data.put("status", status.value);
            data.put("timestamp", FieldValue.serverTimestamp());

            // The server timestamp in the data means comment order comes from server time rather
            // than the device clock.
            ref.set(data).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        Log.d(TAG, "postRequestCommentToFirebase: OK");
                        if(mCommentListener != null)
                        {
                            mCommentListener.onCommentPosted();
                        }
                    } else {
                        Log.d(TAG, "postRequestCommentToFirebase: ERROR: " + task.getException());
                        if(mCommentListener != null)
                        {
                            mCommentListener.onCommentPostFailed();
                        }
                    }
                }
            });
        } else {
            if(mCommentListener != null)
            {
                mCommentListener.onCommentPostFailed();
            }
        }
    }

    /**
     * Reloads one strategy document. If it exists, it is added through addLayout and
     * onDocumentLoaded fires. If it is gone, its id is removed from the user's favorites instead
     * and onDocumentLoaded does not fire.
     */
    public void refreshFavoriteStrategy(final String strategyID) {
        FirebaseFirestore fdm = FirebaseFirestore.getInstance();
        fdm.collection("strategies").document(strategyID).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot documentSnapshot = task.getResult();
                    if(documentSnapshot.exists())
                    {
                        Log.d(TAG, "DocumentSnapshot data: " + documentSnapshot.getData());


                        RemoteStrategy fav = ResponseParser.parseStrategy(documentSnapshot);
                        mContentManager.addLayout(fav);
                        if(mDocumentListener != null)
                        {
                            mDocumentListener.onDocumentLoaded();
                        }
                    }
                    else {
                        Log.w(TAG, "DocumentSnapshot data: does not exist");
                        removeFromFavoritesListPrivate(strategyID);
                    }
                } else {
                    // A failed read is only logged: favorites stay unchanged and no callback
                    // fires.
                    Log.e(TAG, "DocumentSnapshot data: task unsuccessful");
                }
            }
        });
    }

    /**
     * The local list changes before the server confirms. arrayRemove drops every occurrence of the
     * id. update fails if the user_data document does not exist, and RemoveEntryListener receives
     * the id to handle the result.
     */
    private void removeFromFavoritesListPrivate(final String id) {
        if (!TextUtils.isEmpty(mUser.userId)) {
            mUser.favoriteStrategies.remove(id);
            Map<String, Object> userData = new HashMap<>();
            userData.put("favorite_strategies", FieldValue.arrayRemove(id));

            FirebaseFirestore.getInstance().collection("user_data").document(mUser.userId).update(userData).addOnCompleteListener(new RemoveEntryListener(this, id));
        }
    }

    /**
     * Marks the strategy user_deleted instead of deleting its document, and removes its id from
     * whichever of the user's three lists hold it, all in one atomic batch. An empty userId does
     * nothing and fires no callback.
     */
    public void deleteStrategy(final String id) {
        if (!TextUtils.isEmpty(mUser.userId)) {

            FirebaseFirestore db = FirebaseFirestore.getInstance();
            WriteBatch batch = db.batch();
            Map<String, Object> updates = new HashMap<>();
            DocumentReference userDataReference = db.collection("user_data").document(mUser.userId);

            // Only lists that contain the id get an arrayRemove, and the local copies are edited
            // before the commit result is known.
            if (mUser.likedStrategies.contains(id)) {
                mUser.likedStrategies.remove(id);
                updates.put("liked_strategies", FieldValue.arrayRemove(id));
            }

            if (mUser.dislikedStrategies.contains(id)) {
                mUser.dislikedStrategies.remove(id);

                updates.put("disliked_strategies", FieldValue.arrayRemove(id));
            }

            if (mUser.favoriteStrategies.contains(id)) {
                mUser.favoriteStrategies.remove(id);

                updates.put("favorite_strategies", FieldValue.arrayRemove(id));
            }

            batch.update(userDataReference, updates);

            DocumentReference releaseRef = db.collection("strategies").document(id);

            batch.update(releaseRef, "status", "user_deleted");
            batch.commit().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        if(mActionListener != null)
                        {
                            mActionListener.onActionSucceeded();
                        }
                    } else {
                        if(mActionListener != null)
                        {
                            mActionListener.onActionFailed();
                        }
                    }
                }
            });
            // Local content lists are pruned as soon as the commit starts, not after it succeeds,
            // so they stay pruned even if the batch fails.
            synchronized (mContentManager) {
                mContentManager.strategies.remove(id);
            }
            mContentManager.requests.remove(id);
            
        }
    }


    /**
     * Static helper that logs the outcome of any finished task. It has no access to instance
     * state.
     */
    public static void logSaveReportResult(Task task) {
        if (task.isSuccessful()) {
            Log.d(TAG, "Save Report: OK");
        } else {
            Log.d(TAG, "Save Report: ERROR: "+task.getException());
        }
    }

    /**
     * No-op when the flag is false. With a null registration the flag also stays true.
     */
    public void removeNotificationListener() {
        Log.d(TAG, "removeNotificationListener :called");

        if (isFDNotificationListenersSet) {
            Log.d(TAG, "removeNotificationListener :: isFDNotificationListenersSet : " + isFDNotificationListenersSet);

            if(fdNotificationRegistration != null) {

                fdNotificationRegistration.remove();
                isFDNotificationListenersSet = false;
            }
        }
    }

    /**
     * Detaches the user_data snapshot listener. The flag is cleared only when a registration
     * existed.
     */
    public void removeUserDataListener() {
        Log.d(TAG, "removeUserDataListener :called");

        if (isFDUserDataListenersSet) {
            Log.d(TAG, "removeUserDataListener :: isFDUserDataListenersSet : " + isFDUserDataListenersSet);

            if(fdUserDataRegistration != null) {

                fdUserDataRegistration.remove();
                isFDUserDataListenersSet = false;
            }
        }
    }

    /**
     * Detaches the profile snapshot listener under the same flag rule as the other remove methods.
     */
    public void removeUserProfileListener() {
        if (isFDUserProfileListenersSet) {
            Log.d(TAG, "removeUserProfileListener :: isFDUserProfileListenersSet : " + isFDUserProfileListenersSet);

            if(fdUserProfileRegistration != null) {

                fdUserProfileRegistration.remove();
                isFDUserProfileListenersSet = false;
            }
        }
    }

    public interface AuthListener {
        void onUserChanged(FirebaseUser user);
    }

    /**
     * Called from onStartCommand with HousingCalculator.isNetworkAvailable for each connectivity
     * intent.
     */
    public interface ConnectivityListener {
        void onConnectivityChanged(boolean connected);
    }

    /**
     * onUserDataUpdated follows changes to the liked, disliked and favorite lists;
     * onProfileUpdated follows changes to mUser.preferences.
     */
    public interface UserDataListener {
        void onProfileUpdated();

        void onUserDataUpdated();
    }

    /**
     * Told by refreshFavoriteStrategy after a strategy is reloaded and added.
     */
    public interface DocumentListener {
        void onDocumentLoaded();
    }

    /**
     * Told about the remote branch of markNotificationAsRead and about deleteStrategy's batch
     * result.
     */
    public interface ActionListener {
        void onActionFailed();

        void onActionSucceeded();
    }

    /**
     * In this class, onUploadFailed comes from uploadStrategy's failure and exception paths.
     */
    public interface UploadListener {

        void onUploadFailed();

        void onUploadSucceeded(Uri uri);
    }

    /**
     * onNotificationsUpdated and onNotificationsFailed come from the Firestore notification
     * listener; the observer also calls onNotificationsUpdated.
     */
    public interface NotificationListener {
        void onNotificationsUpdated();

        void onNotificationsFailed();

        void onNoMoreNotifications();

        void onUserNotSignedIn();
    }

    /**
     * onRequestsLoaded and onRequestsFailed come from the two request-page queries.
     */
    public interface RequestListener {
        void onRequestSubmitted();

        void onRequestsLoaded();

        void onRequestsFailed();

        void onRequestRemoved();
    }

    /**
     * The loaded and failed pair follows the page queries; details-loaded and missing follow
     * requestStrategyDetails.
     */
    public interface StrategyListener {
        void onStrategiesLoaded();

        void onStrategyMissing();

        void onStrategyDetailsLoaded();

        void onStrategiesFailed();
    }

    /**
     * Load results come from both comment queries, and post results come from both posting
     * methods, including the empty-userId path.
     */
    public interface CommentListener {
        void onCommentsLoaded();

        void onCommentPosted();

        void onCommentsFailed();

        void onCommentPostFailed();
    }

    /**
     * Has no methods. A non-null field of this type only keeps hasNoListeners false.
     */
    public interface PendingListener {
    }

    public class LocalBinder extends Binder {
        /**
         * Returns this service itself, so callers in the same process invoke its methods and read
         * its fields directly.
         */
        public StrategyService getService() {
            return StrategyService.this;
        }
    }

}
