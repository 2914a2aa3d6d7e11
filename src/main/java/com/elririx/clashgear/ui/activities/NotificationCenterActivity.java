/*
 * Builds the notification screen: a RecyclerView with NotificationAdapter, refilled from
 * currentUser.getSortedItems() when the service connects, when notifications update and when an
 * action succeeds. The menu starts bulk mark-read or delete work and shows progressDialog, which
 * updateNotificationList and onActionFailed dismiss. Load-more runs through
 * LoadMoreNotificationsListener on the swipe layout, and each notification callback that ends a
 * load stops its loading state. The bulk handlers change the service's in-memory user maps at
 * once, before any background task or Firestore commit finishes.
 */
package com.elririx.clashgear.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elririx.clashgear.services.StrategyService;
import com.google.firebase.firestore.FirebaseFirestore;

import app.ui.list.NotificationAdapter;
import app.model.AnalyticsEvent;
import app.model.ItemStore;
import app.service.callbacks.ClearNotificationsTask;
import app.service.callbacks.TransactionFailureHandler;
import app.service.callbacks.TransactionSuccessHandler;
import app.service.callbacks.MarkAllReadFailureHandler;
import app.service.callbacks.MarkAllReadSuccessHandler;
import app.service.callbacks.ClearReadNotificationsTask;
import app.ui.listeners.LoadMoreNotificationsListener;
import app.ui.listeners.NotificationCenterListener;
import app.util.Dialogs;

import d.b.a.g_2;
import d.k.a.c.m.Task;
import d.k.a.c.m.TaskExecutors;
import d.k.a.c.m.i0;
import d.k.c.p.DocumentReference;
import d.k.c.p.SetOptions;
import d.k.c.p.WriteBatch;
import d.k.c.p.s0.r.DeleteMutation;
import d.k.c.p.s0.r.Precondition;

import io.desarrollar.clashgear.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lists the user's notifications from the bound service's ItemStore. Mark-all-read and clear-all
 * split notifications into two groups. Local ones are handled by background tasks. Remote ones are
 * Firestore documents at user_data/<userId>/user_notifications/<id>.
 */
public class NotificationCenterActivity extends BindServiceActivity implements
        StrategyService.NotificationListener,
        StrategyService.ActionListener {

    /**
     * Pull-to-refresh is switched off in onCreate; only load-more is used.
     */
    public SwipeToLoadLayout swipeLayout;

    public RecyclerView recyclerView;
    public NotificationAdapter notificationAdapter;

    //     This group of variables keep track of loader UI elements
    public LinearLayout loadingContainer;

    public ContentLoadingProgressBar loadingProgress;

    public TextView loadingText;

    /**
     * Shown by the two bulk menu actions and dismissed by updateNotificationList or
     * onActionFailed.
     */
    public g_2 progressDialog;

    public static final String TAG = NotificationCenterActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_center);
        setupToolbar(getString(R.string.toolbar_title_text_notification_center), true);

        progressDialog = Dialogs.createMessageDialog(this, getString(R.string.pro_dialog_update_content));
        // loadStrategyDialog is a field from the base class; it is created here and dismissed in
        // updateNotificationList.
        loadStrategyDialog = Dialogs.createTitledDialog(this, getString(R.string.pro_dialog_load_data_title), getString(R.string.pro_dialog_load_data_content));

        loadingContainer = findViewById(R.id.ll_loading_container);
        loadingProgress = findViewById(R.id.pb_loading_progress);
        loadingText =  findViewById(R.id.tv_loading_text);

        swipeLayout = findViewById(R.id.swipe_refresh_layout);
        // With refresh disabled, load-more is the only swipe action, handled by a listener given
        // this activity.
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setSwipeStyle(0);
        swipeLayout.setOnLoadMoreListener(new LoadMoreNotificationsListener(this));

        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        // The adapter starts empty; the first real list arrives in onServiceReady.
        notificationAdapter = new NotificationAdapter(this, new ArrayList<AnalyticsEvent>());
        notificationAdapter.clickListener = new NotificationCenterListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(notificationAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_notification_center, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch breaks out, so the returned value always comes from the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_menu_mark_all_read: {
                ItemStore state = currentUser;
                // Nothing happens unless the user and service exist and getPublishedList() has
                // entries; mark-all-read works on getPublishedList, while clear works on
                // getSortedItems.
                if (state != null && strategyService != null && state.getPublishedList().size() > 0) {
                    Dialogs.showSafely(progressDialog);
                    logEvent("Mark All As Read", "Notification Center");
                    StrategyService service = strategyService;
                    List<AnalyticsEvent> notifications = currentUser.getPublishedList();
                    ArrayList<String> localIds = new ArrayList<>();
                    ArrayList<AnalyticsEvent> remoteNotifications = new ArrayList<>();
                    for (AnalyticsEvent notification : notifications) {
                        // Local notifications leave unreadNotifications right away and only their
                        // ids go to ClearReadNotificationsTask; every other one is handled through
                        // Firestore.
                        if (notification.isLocal) {
                            localIds.add(notification.id);
                            service.mUser.unreadNotifications.remove(notification.id);
                            continue;
                        }
                        remoteNotifications.add(notification);
                    }
                    if (localIds.size() > 0) {
                        // A new one-thread executor runs the task off the main thread; shutdown
                        // lets the submitted task finish but accepts no more work.
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.submit(new ClearReadNotificationsTask(service, localIds));
                        executor.shutdown();
                    }
                    // Remote updates need a non-empty userId; without it, remote notifications are
                    // left unchanged.
                    if (!TextUtils.isEmpty(service.mUser.userId) && remoteNotifications.size() > 0) {
                        FirebaseFirestore firestore = FirebaseFirestore.d();
                        WriteBatch batch = firestore.a();
                        for (AnalyticsEvent notification : remoteNotifications) {
                            // Each notification is marked read in memory and removed from
                            // unreadNotifications before the batch is committed, so the local
                            // state has changed even if the commit later fails.
                            notification.read = true;
                            service.mUser.unreadNotifications.remove(notification.id);
                            HashMap<String, Object> data = new HashMap<>();
                            // Each notification document gets is_read set to true.
                            data.put("is_read", Boolean.TRUE);
                            batch.b(firestore.b("user_data").p(service.mUser.userId)
                                    .d("user_notifications").p(notification.id), data, SetOptions.d_4);
                        }
                        // One commit covers all notifications; both the success and failure
                        // handlers are given the service.
                        Task<Void> commitTask = batch.a();
                        i0<Void> task = (i0<Void>) commitTask;
                        task.i(TaskExecutors.a, new MarkAllReadSuccessHandler(service));
                        task.g(TaskExecutors.a, new MarkAllReadFailureHandler(service));
                    }
                }
                break;
            }
            case R.id.action_menu_clear_notifications: {
                ItemStore state = currentUser;
                // Runs only when the user and service exist and getSortedItems() has entries.
                if (state != null && strategyService != null && state.getSortedItems().size() > 0) {
                    Dialogs.showSafely(progressDialog);
                    logEvent("Delete All Notifications", "Notification Center");
                    StrategyService service = strategyService;
                    List<AnalyticsEvent> notifications = currentUser.getSortedItems();
                    ArrayList<String> localIds = new ArrayList<>();
                    ArrayList<AnalyticsEvent> remoteNotifications = new ArrayList<>();
                    for (AnalyticsEvent notification : notifications) {
                        // Local ids are collected only to decide whether ClearNotificationsTask
                        // runs; that task receives just the service, not the ids.
                        if (notification.isLocal) {
                            localIds.add(notification.id);
                            continue;
                        }
                        remoteNotifications.add(notification);
                    }
                    if (localIds.size() > 0) {
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.submit(new ClearNotificationsTask(service));
                        executor.shutdown();
                    }
                    // As with mark-all-read, remote deletion needs a non-empty userId.
                    if (!TextUtils.isEmpty(service.mUser.userId) && remoteNotifications.size() > 0) {
                        FirebaseFirestore firestore = FirebaseFirestore.d();
                        WriteBatch batch = firestore.a();
                        for (AnalyticsEvent notification : remoteNotifications) {
                            // Each remote notification is queued for deletion at its document path
                            // and removed from both unreadNotifications and notifications in
                            // memory before the commit.
                            DocumentReference reference = firestore.b("user_data").p(service.mUser.userId)
                                    .d("user_notifications").p(notification.id);
                            batch.a.h(reference);
                            batch.d();
                            batch.b.add(new DeleteMutation(reference.a, Precondition.c));
                            service.mUser.unreadNotifications.remove(notification.id);
                            service.mUser.notifications.remove(notification.id);
                        }
                        // The whole batch commits at once, with success and failure handlers that
                        // each receive the service.
                        Task<Void> commitTask = batch.a();
                        i0<Void> task = (i0<Void>) commitTask;
                        task.i(TaskExecutors.a, new TransactionSuccessHandler(service));
                        task.g(TaskExecutors.a, new TransactionFailureHandler(service));
                    }
                }
                break;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Log.i(TAG, "onSaveInstanceState : called");
        // The source-screen marker is written before the base class saves its own state.
        outState.putString("EXTRA_SOURCE_SCREEN", "NotificationCenter");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        Log.d(TAG, "onRestoreInstanceState : called");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onServiceReady() {
        // The first fill of the list; currentUser taken from the service here is also used by the
        // menu actions.
        currentUser = strategyService.mUser;
        updateNotificationList(currentUser.getSortedItems());
    }

    @Override
    public void onNotificationsUpdated() {
        Log.d(TAG, "onNotificationRequestSuccess: called!");
        if (currentUser != null) updateNotificationList(currentUser.getSortedItems());
    }

    @Override
    public void onNotificationsFailed() {
        Log.e(TAG, "onNotificationRequestFailed: called!");
        // Load-more is stopped on failure too, so its indicator does not stay on.
        swipeLayout.setLoadingMore(false);
    }

    @Override
    public void onNoMoreNotifications() {
        swipeLayout.setLoadingMore(false);
    }

    @Override
    public void onUserNotSignedIn() {
        swipeLayout.setLoadingMore(false);
    }

    @Override
    public void onActionFailed() {
        Log.e(TAG, "onTransactionFailure: called!");
        // Only the progress dialog is dismissed; the adapter keeps the list it was already
        // showing.
        Dialogs.dismissSafely(progressDialog);
    }

    @Override
    public void onActionSucceeded() {
        Log.d(TAG, "onTransactionSuccess: called!");
        Dialogs.dismissSafely(progressDialog);
        if (currentUser != null) {
            // The list is rebuilt from the user's current items, which already reflect the changes
            // the menu handler made in memory.
            updateNotificationList(currentUser.getSortedItems());
        }
    }

    public void updateNotificationList(List<AnalyticsEvent> list) {
        // Replaces the adapter's contents with the given list, switches the empty-state view,
        // stops load-more and dismisses both dialogs, so every callback that calls it also clears
        // those indicators.
        Log.w(TAG, "updateNotificationList: " + list.size());
        // Load-more is stopped only when the swipe layout passes the f() check.
        if (swipeLayout != null && swipeLayout.f()) {
            swipeLayout.setLoadingMore(false);
        }

        if (loadingContainer != null)
            if (list.isEmpty()) {
                loadingContainer.setVisibility(View.VISIBLE);
                loadingProgress.hide();
                loadingText.setText(getString(R.string.text_notification_not_found));
            } else {
                loadingContainer.setVisibility(View.GONE);
            }

        if (notificationAdapter != null) {
            synchronized (notificationAdapter) {
                // The list is cleared and refilled in two separately locked steps, followed by one
                // notifyDataSetChanged.
                notificationAdapter.notifications.clear();
            }
            synchronized (notificationAdapter) {
                notificationAdapter.notifications.addAll(list);
            }
            notificationAdapter.notifyDataSetChanged();
        }
        // Both dialogs are dismissed on every update, whether or not either one was showing.
        Dialogs.dismissSafely(progressDialog);
        Dialogs.dismissSafely(loadStrategyDialog);
    }
}
