/*
 * Abstract base activity that starts and binds the strategy service each time it becomes visible,
 * registers itself with the service under every listener interface the concrete subclass
 * implements, and undoes both when it stops. Subclasses implement onServiceReady, which runs after
 * the service is bound and listeners are registered, either from the connection callback or
 * directly in onStart. Three toggle methods apply a like, dislike or favourite change in the same
 * way: they update the in-memory strategy, the service's cached lists and the service's user, then
 * commit a Firestore batch whose outcome goes to the service's success and failure handlers. The
 * serviceBound, listenersRegistered and bindRequested flags keep each onStart paired with the
 * matching onStop.
 */
package com.elririx.clashgear.ui.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.elririx.clashgear.services.StrategyService;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.WriteBatch;

import d.b.a.g_2;
import app.model.RemoteStrategy;
import app.model.StrategyIndex;
import app.service.callbacks.TransactionFailureHandler;
import app.service.callbacks.TransactionSuccessHandler;
import app.util.Dialogs;

import io.desarrollar.clashgear.R;

import java.util.HashMap;

/**
 * Binds to StrategyService and registers this activity's listeners
 * with it.
 */
public abstract class BindServiceActivity extends BaseActivity {

  /**
   * Tag for the warning logged when startService is refused.
   */
  public static final String TAG3 = BindServiceActivity.class.getSimpleName();

  /**
   * Copied from the service's mContentManager in onServiceConnected; null until the first
   * connection arrives.
   */
  public StrategyIndex strategyStore;
  /**
   * Null until onServiceConnected runs, yet the toggle methods, registerListeners and onStop all
   * dereference it, so they depend on a completed bind.
   */
  public StrategyService strategyService;
  /**
   * These three are built once in onCreate from title and content string resources; this class
   * only creates them.
   */
  public g_2 refreshStrategyDialog;
  public g_2 deleteStrategyDialog;
  public g_2 loadStrategyDialog;

  /**
   * Set in onServiceConnected and cleared in onStop or onServiceDisconnected; onStart checks it to
   * decide between binding and going straight to registration.
   */
  public boolean serviceBound = false;
  /**
   * Keeps registration to once per bind, because the counted listener slots in the service would
   * otherwise be incremented twice for one activity.
   */
  public boolean listenersRegistered = false;
  /**
   * True from bindService until onStop, even if the connection never arrived, so onStop knows a
   * bind is still pending and must be unbound.
   */
  private boolean bindRequested = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // init. Audience Network SDK
    AudienceNetworkAds.initialize(this);
    loadStrategyDialog = Dialogs.createTitledDialog(this,
        getString(R.string.pro_dialog_text_load_strategy_title),
        getString(R.string.pro_dialog_text_load_strategy_content));

    refreshStrategyDialog = Dialogs.createTitledDialog(this,
        getString(R.string.pro_dialog_refresh_strategy_title),
        getString(R.string.pro_dialog_refresh_strategy_content));
    deleteStrategyDialog = Dialogs.createTitledDialog(this,
        getString(R.string.pro_dialog_delete_strategy_title),
        getString(R.string.pro_dialog_delete_strategy_content));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onStart() {
    super.onStart();

    // Unbound path: the work finishes asynchronously in serviceConnection, which registers
    // listeners and calls onServiceReady. Bound path: the same two steps run here at once.
    if (!serviceBound) {
      Intent intent = new Intent(this, StrategyService.class);
      // "ui" marks this bind as coming from an activity
      intent.setAction("ui");

      try {
        // The service is started as well as bound so it can outlive the binding; if the platform
        // refuses the start with IllegalStateException the bind below still goes ahead.
        startService(intent);
      } catch (IllegalStateException ex) {
        Log.w(TAG3, "unable to start service from " +
            getClass().getSimpleName());
      }
      // BIND_AUTO_CREATE creates the service for the binding even when the start above failed.
      int flags = Context.BIND_AUTO_CREATE;
      bindService(intent, serviceConnection, flags);
      bindRequested = true;
    } else {
      if (!listenersRegistered) {
        registerListeners();
        listenersRegistered = true;
      }
      onServiceReady();
    }
  }

  /**
   * Called on every successful start, so implementations may run many times over one activity's
   * life and should tolerate repeated calls.
   */
  public abstract void onServiceReady();

  @Override
  public void onStop() {
    super.onStop();
    // Release mirrors registerListeners interface by interface; it needs strategyService, so it
    // happens before unbinding.
    if (serviceBound) {
      if (listenersRegistered) {
        if (this instanceof StrategyService.AuthListener) {
          StrategyService service = strategyService;
          synchronized (service) {
            // Counted slot: with count 2 the decrement leaves 1 and the listener stays; with count
            // 1 it reaches 0, the slot is cleared, and if no listener of any kind remains the
            // service is told the app went to background. A result below zero is reset to 0.
            if (--service.authListenerCount <= 0) {
              service.authListenerCount = 0;
              service.authListener = null;
              if (service.hasNoListeners()) {
                service.onAppBackground();
              }
            }
          }
        }

        if (this instanceof StrategyService.UserDataListener) {
          StrategyService service = strategyService;
          synchronized (service) {
            if (--service.userDataListenerCount <= 0) {
              service.userDataListenerCount = 0;
              service.mUserListener = null;
              if (service.hasNoListeners()) {
                service.onAppBackground();
              }
            }
          }
        }

        if (this instanceof StrategyService.StrategyListener) {
          StrategyService service = strategyService;
          synchronized (service) {
            if (--service.strategyListenerCount <= 0) {
              service.strategyListenerCount = 0;
              service.mStrategyListener = null;
              if (service.hasNoListeners()) {
                service.onAppBackground();
              }
            }
          }
        }

        if (this instanceof StrategyService.CommentListener) {
          StrategyService service = strategyService;
          synchronized (service) {
            if (--service.commentListenerCount <= 0) {
              service.commentListenerCount = 0;
              service.mCommentListener = null;
              if (service.hasNoListeners()) {
                service.onAppBackground();
              }
            }
          }
        }

        // The remaining six listener types have no counters here; the service's release methods
        // handle them.
        if (this instanceof StrategyService.RequestListener) {
          strategyService.releaseRequestListener();
        }

        if (this instanceof StrategyService.DocumentListener) {
          strategyService.releaseDocumentListener();
        }

        if (this instanceof StrategyService.ActionListener) {
          strategyService.releaseActionListener();
        }

        if (this instanceof StrategyService.ConnectivityListener) {
          strategyService.releaseConnectivityListener();
        }

        if (this instanceof StrategyService.UploadListener) {
          strategyService.releaseUploadListener();
        }

        if (this instanceof StrategyService.NotificationListener) {
          strategyService.releaseNotificationListener();
        }

        listenersRegistered = false;
      }
      // Unbinding always follows release, and serviceBound drops so the next onStart binds afresh.
      unbindService(serviceConnection);
      serviceBound = false;
    } else if (bindRequested) {
      unbindService(serviceConnection);
    }
    bindRequested = false;
  }

  /**
   * Requires a signed-in currentUser with a non-empty userId, else shows a toast. The direction
   * comes from currentUser.isFavorite; local state changes at once, before the batch commits, and
   * the user document is addressed by service.mUser.userId rather than currentUser.userId.
   */
  public void toggleDislike(RemoteStrategy remoteStrategy) {
    // A missing or empty userId counts as not signed in. TextUtils.isEmpty treats null as empty.
    if (currentUser != null && !TextUtils.isEmpty(currentUser.userId)) {
      // isFavorite tests the disliked list.
      if (currentUser.isFavorite(remoteStrategy.id)) {
        StrategyService service = strategyService;
        Log.i(StrategyService.TAG, "undoDislikeTransaction: called Level : " + remoteStrategy.level
            + " Category : " + remoteStrategy.category);
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        WriteBatch batch = firestore.batch();
        // Local count only; for example ratingDown 5 becomes 4 here, while the server field gets
        // increment(-1) so concurrent votes by other users are combined instead of overwritten by
        // this 4.
        remoteStrategy.ratingDown--;
        // The strategies map and the layouts are refreshed only when they already hold this id, so
        // a toggle never adds the strategy to a list it was not in.
        if (service.mContentManager.findStrategy(remoteStrategy.id) != null) {
          service.mContentManager.strategies.put(remoteStrategy.id, remoteStrategy);
        }
        if (service.mContentManager.findLayout(remoteStrategy.id) != null) {
          service.mContentManager.addLayout(remoteStrategy);
        }
        // Keeps the service's user in step with the array change written to Firestore below.
        service.mUser.dislikedStrategies.remove(remoteStrategy.id);
        HashMap<String, Object> userUpdate = new HashMap<>();
        userUpdate.put("disliked_strategies", FieldValue.arrayRemove(remoteStrategy.id));
        // With merge, the document is created if missing and other fields are left untouched. The
        // document id is the userId.
        batch.set(firestore.collection("user_data").document(service.mUser.userId), userUpdate,
            SetOptions.merge());
        HashMap<String, Object> strategyUpdate = new HashMap<>();
        strategyUpdate.put("rating_down_count", FieldValue.increment(-1L));
        batch.set(firestore.collection("strategies").document(remoteStrategy.id), strategyUpdate,
            SetOptions.merge());
        // Both merged sets commit together or not at all; the handlers run on the main thread and
        // receive the service.
        Task<Void> task = batch.commit();
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new TransactionSuccessHandler(service));
        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, new TransactionFailureHandler(service));
      } else {
        StrategyService service = strategyService;
        Log.i(StrategyService.TAG, "doDislikeTransaction: called Level : " + remoteStrategy.level
            + " Category : " + remoteStrategy.category);
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        WriteBatch batch = firestore.batch();
        // Mirror of the undo branch: ratingDown goes up by one, for example 4 to 5, and the server
        // gets increment(1) plus arrayUnion, which adds the id only if absent.
        remoteStrategy.ratingDown++;
        if (service.mContentManager.findStrategy(remoteStrategy.id) != null) {
          service.mContentManager.strategies.put(remoteStrategy.id, remoteStrategy);
        }
        if (service.mContentManager.findLayout(remoteStrategy.id) != null) {
          service.mContentManager.addLayout(remoteStrategy);
        }
        service.mUser.dislikedStrategies.add(remoteStrategy.id);
        HashMap<String, Object> userUpdate = new HashMap<>();
        userUpdate.put("disliked_strategies", FieldValue.arrayUnion(remoteStrategy.id));
        batch.set(firestore.collection("user_data").document(service.mUser.userId), userUpdate,
            SetOptions.merge());
        HashMap<String, Object> strategyUpdate = new HashMap<>();
        strategyUpdate.put("rating_down_count", FieldValue.increment(1L));
        batch.set(firestore.collection("strategies").document(remoteStrategy.id), strategyUpdate,
            SetOptions.merge());
        Task<Void> task = batch.commit();
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new TransactionSuccessHandler(service));
        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, new TransactionFailureHandler(service));
      }
    } else {
      Toast.makeText(this,
          getString(R.string.toast_signin_error_text),
          Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Same flow as toggleDislike, but the direction comes from currentUser.isHidden and the count
   * and array are the favourite ones. The layouts are handled differently: undoing always removes
   * the entry, doing always adds it.
   */
  public void toggleFavourite(RemoteStrategy remoteStrategy) {
    if (currentUser != null && !TextUtils.isEmpty(currentUser.userId)) {
      if (currentUser.isHidden(remoteStrategy.id)) {
        StrategyService service = strategyService;
        Log.i(StrategyService.TAG, "undoFavouriteTransaction: called Level : " + remoteStrategy.level
            + " Category : " + remoteStrategy.category);
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        WriteBatch batch = firestore.batch();
        remoteStrategy.favoriteCount--;
        if (service.mContentManager.findStrategy(remoteStrategy.id) != null) {
          service.mContentManager.strategies.put(remoteStrategy.id, remoteStrategy);
        }
        StrategyIndex index = service.mContentManager;
        // Unlike likes and dislikes, the undo path drops the layout entry outright rather than
        // refreshing it, and does so while holding the index's monitor.
        synchronized (index) {
          index.layouts.remove(remoteStrategy.id);
        }
        service.mUser.favoriteStrategies.remove(remoteStrategy.id);
        HashMap<String, Object> userUpdate = new HashMap<>();
        userUpdate.put("favorite_strategies", FieldValue.arrayRemove(remoteStrategy.id));
        batch.set(firestore.collection("user_data").document(service.mUser.userId), userUpdate,
            SetOptions.merge());
        HashMap<String, Object> strategyUpdate = new HashMap<>();
        strategyUpdate.put("favorite_count", FieldValue.increment(-1L));
        batch.set(firestore.collection("strategies").document(remoteStrategy.id), strategyUpdate,
            SetOptions.merge());
        Task<Void> task = batch.commit();
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new TransactionSuccessHandler(service));
        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, new TransactionFailureHandler(service));
      } else {
        StrategyService service = strategyService;
        Log.i(StrategyService.TAG, "doFavouriteTransaction: called Level : " + remoteStrategy.level
            + " Category : " + remoteStrategy.category);
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        WriteBatch batch = firestore.batch();
        remoteStrategy.favoriteCount++;
        if (service.mContentManager.findStrategy(remoteStrategy.id) != null) {
          service.mContentManager.strategies.put(remoteStrategy.id, remoteStrategy);
        }
        // Favouriting adds the layout whether or not it was already present, unlike the
        // conditional refresh in the other toggles.
        service.mContentManager.addLayout(remoteStrategy);
        service.mUser.favoriteStrategies.add(remoteStrategy.id);
        HashMap<String, Object> userUpdate = new HashMap<>();
        userUpdate.put("favorite_strategies", FieldValue.arrayUnion(remoteStrategy.id));
        batch.set(firestore.collection("user_data").document(service.mUser.userId), userUpdate,
            SetOptions.merge());
        HashMap<String, Object> strategyUpdate = new HashMap<>();
        strategyUpdate.put("favorite_count", FieldValue.increment(1L));
        batch.set(firestore.collection("strategies").document(remoteStrategy.id), strategyUpdate,
            SetOptions.merge());
        Task<Void> task = batch.commit();
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new TransactionSuccessHandler(service));
        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, new TransactionFailureHandler(service));
      }
    } else {
      Toast.makeText(this,
          getString(R.string.toast_signin_error_text),
          Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * User Interactions
   */
  public void toggleLike(RemoteStrategy remoteStrategy) {
    if (currentUser != null && !TextUtils.isEmpty(currentUser.userId)) {
      if (currentUser.isStarred(remoteStrategy.id)) {
        StrategyService service = strategyService;
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        WriteBatch batch = firestore.batch();
        remoteStrategy.ratingUp--;
        if (service.mContentManager.findStrategy(remoteStrategy.id) != null) {
          service.mContentManager.strategies.put(remoteStrategy.id, remoteStrategy);
        }
        if (service.mContentManager.findLayout(remoteStrategy.id) != null) {
          service.mContentManager.addLayout(remoteStrategy);
        }
        service.mUser.likedStrategies.remove(remoteStrategy.id);
        HashMap<String, Object> userUpdate = new HashMap<>();
        userUpdate.put("liked_strategies", FieldValue.arrayRemove(remoteStrategy.id));
        batch.set(firestore.collection("user_data").document(service.mUser.userId), userUpdate,
            SetOptions.merge());
        HashMap<String, Object> strategyUpdate = new HashMap<>();
        strategyUpdate.put("rating_up_count", FieldValue.increment(-1L));
        batch.set(firestore.collection("strategies").document(remoteStrategy.id), strategyUpdate,
            SetOptions.merge());
        Task<Void> task = batch.commit();
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new TransactionSuccessHandler(service));
        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, new TransactionFailureHandler(service));
      } else {
        StrategyService service = strategyService;
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        WriteBatch batch = firestore.batch();
        remoteStrategy.ratingUp++;
        if (service.mContentManager.findStrategy(remoteStrategy.id) != null) {
          service.mContentManager.strategies.put(remoteStrategy.id, remoteStrategy);
        }
        if (service.mContentManager.findLayout(remoteStrategy.id) != null) {
          service.mContentManager.addLayout(remoteStrategy);
        }
        service.mUser.likedStrategies.add(remoteStrategy.id);
        HashMap<String, Object> userUpdate = new HashMap<>();
        userUpdate.put("liked_strategies", FieldValue.arrayUnion(remoteStrategy.id));
        batch.set(firestore.collection("user_data").document(service.mUser.userId), userUpdate,
            SetOptions.merge());
        HashMap<String, Object> strategyUpdate = new HashMap<>();
        strategyUpdate.put("rating_up_count", FieldValue.increment(1L));
        batch.set(firestore.collection("strategies").document(remoteStrategy.id), strategyUpdate,
            SetOptions.merge());
        Task<Void> task = batch.commit();
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new TransactionSuccessHandler(service));
        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, new TransactionFailureHandler(service));
      }
    } else {
      Toast.makeText(this,
          getString(R.string.toast_signin_error_text),
          Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Runs only once strategyService is set. For the four counted interfaces the first registration,
   * when the service has no listeners at all, moves the service to foreground; the others are
   * handed to the service's setter methods.
   */
  public void registerListeners() {
    if (this instanceof StrategyService.AuthListener) {
      StrategyService service = strategyService;
      StrategyService.AuthListener listener = (StrategyService.AuthListener) this;
      synchronized (service) {
        if (service.hasNoListeners()) {
          service.onAppForeground();
        }
        service.authListener = listener;
        // Count is capped at 2: registrations take it 0 to 1 to 2 and a third leaves 2. The slot
        // always holds the latest registered listener, so after one of two activities stops,
        // onStop brings 2 to 1 and the slot stays filled.
        if (service.authListenerCount < 2) {
          service.authListenerCount++;
        }
      }
    }

    if (this instanceof StrategyService.UserDataListener) {
      StrategyService service = strategyService;
      StrategyService.UserDataListener listener = (StrategyService.UserDataListener) this;
      synchronized (service) {
        if (service.hasNoListeners()) {
          service.onAppForeground();
        }
        service.mUserListener = listener;
        if (service.userDataListenerCount < 2) {
          service.userDataListenerCount++;
        }
      }
    }

    if (this instanceof StrategyService.StrategyListener) {
      StrategyService service = strategyService;
      StrategyService.StrategyListener listener = (StrategyService.StrategyListener) this;
      synchronized (service) {
        if (service.hasNoListeners()) {
          service.onAppForeground();
        }
        service.mStrategyListener = listener;
        if (service.strategyListenerCount < 2) {
          service.strategyListenerCount++;
        }
      }
    }

    if (this instanceof StrategyService.CommentListener) {
      StrategyService service = strategyService;
      StrategyService.CommentListener listener = (StrategyService.CommentListener) this;
      synchronized (service) {
        if (service.hasNoListeners()) {
          service.onAppForeground();
        }
        service.mCommentListener = listener;
        if (service.commentListenerCount < 2) {
          service.commentListenerCount++;
        }
      }
    }

    // These six listener types go through setter methods, with no count kept in this class.
    if (this instanceof StrategyService.RequestListener) {
      strategyService.setRequestListener((StrategyService.RequestListener) this);
    }

    if (this instanceof StrategyService.DocumentListener) {
      strategyService.setDocumentListener((StrategyService.DocumentListener) this);
    }

    if (this instanceof StrategyService.ActionListener) {
      strategyService.setActionListener((StrategyService.ActionListener) this);
    }

    if (this instanceof StrategyService.ConnectivityListener) {
      strategyService.setConnectivityListener((StrategyService.ConnectivityListener) this);
    }

    if (this instanceof StrategyService.UploadListener) {
      strategyService.setUploadListener((StrategyService.UploadListener) this);
    }

    if (this instanceof StrategyService.NotificationListener) {
      strategyService.setNotificationListener((StrategyService.NotificationListener) this);
    }
  }

  /**
   * One instance per activity, created with the object, so the same connection is passed to
   * bindService and unbindService as the platform requires.
   */
  public ServiceConnection serviceConnection = new ServiceConnection() {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      // The cast relies on the service returning its LocalBinder, which holds for a bind within
      // the same process.
      StrategyService.LocalBinder binder = (StrategyService.LocalBinder) service;
      strategyService = binder.getService();
      strategyStore = strategyService.mContentManager;

      serviceBound = true;
      // A connection can arrive after the activity began finishing; registering then would fill
      // listener slots for a screen that is going away, so it is skipped, though onServiceReady
      // still runs.
      if (!listenersRegistered && !isDestroyed() && !isFinishing()) {
        registerListeners();
        listenersRegistered = true;
      }
      onServiceReady();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      // Only serviceBound is cleared; strategyService and listenersRegistered keep their values,
      // so a later onStop skips both release and unbinding.
      serviceBound = false;
    }
  };
}
