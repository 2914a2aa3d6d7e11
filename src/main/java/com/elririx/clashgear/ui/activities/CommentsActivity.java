/*
 * Shows the comments of one strategy item and lets the signed-in user post a new one. Once the
 * bound service is ready, onServiceReady finds the item from the intent's id and source screen,
 * then either shows its cached comments or asks the service to load them. The service answers
 * through the CommentListener callbacks, and onCommentsLoaded redraws the list from the item's own
 * sorted items. Pull-to-refresh drops the cached comments and reloads them, and load-more requests
 * another batch. A send runs through the guards in postComment, and isPosting and the progress
 * dialog stay set from the send until onCommentPosted or onCommentPostFailed.
 */
package com.elririx.clashgear.ui.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elririx.clashgear.services.StrategyService;

import app.ui.list.CommentAdapter;
import app.ui.list.DividerDecoration;
import app.model.ListItem;
import app.model.RemoteStrategy;
import app.model.StrategyPost;
import app.model.StrategyRequest;
import app.util.Dialogs;
import c.a.a.d.c_2;
import d.b.a.g_2;
import d.d.a.a_2;
import d.d.a.b_2;

import io.desarrollar.clashgear.R;

import java.util.List;

/**
 * strategyService, currentUser, appConfig, previousScreen and firebaseAnalytics are not declared
 * here and come from the superclass chain.
 */
public class CommentsActivity extends BindServiceActivity implements StrategyService.CommentListener {

    public static final String TAG = CommentsActivity.class.getSimpleName();

    public LinearLayout loadingContainer;
    public ContentLoadingProgressBar loadingProgressBar;
    public TextView loadingText;
    public SwipeToLoadLayout swipeRefreshLayout;
    public RecyclerView commentRecyclerView;
    public FrameLayout commentContainer;
    public AppCompatEditText commentEditText;
    public ImageView sendButton;

    public CommentAdapter commentAdapter;
    /**
     * Set in onServiceReady and null until then; every callback and listener checks it for null
     * and branches on its source.
     */
    public ListItem strategyItem;
    public String strategyId;

    /*Comment to be posted*/
    public String commentText = "";
    /*Status to show PostProgressDialog*/
    public boolean isPosting = false;
    /*ProgressDialog to show while posting the comment*/
    public g_2 postProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        setupToolbar(getString(R.string.toolbar_title_comments), true);
        initViews();
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setCurrentScreen(this, TAG, null);
        }
        incrementAdShowCount();
        // Built once and reused for every send: postComment shows it, and both post callbacks
        // dismiss it.
        postProgressDialog = Dialogs.createTitledDialog(this,
                getResources().getString(R.string.pro_dialog_post_comment_title),
                getResources().getString(R.string.pro_dialog_post_comment_content));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /*Implemented from BindServiceActivity*/
    @Override
    public void onServiceReady() {
        currentUser = strategyService.mUser;

        appConfig = strategyService.mContentManager;

        // initViews runs again only when the views were never bound, so the text watcher,
        // listeners and divider decoration are not attached twice.
        if (commentContainer == null) {
            initViews();
        }

        strategyId = getIntent().getStringExtra("EXTRA_STRATEGY_ID");
        String name = getIntent().getStringExtra("EXTRA_SOURCE_SCREEN");
        // Enum valueOf throws if the extra is missing or is not the exact name of a ScreenType
        // constant.
        previousScreen = BaseActivity.ScreenType.valueOf(name);

        // The switch branches on ordinal(), so each case number depends on where the constant sits
        // in the declaration order of ScreenType, and reordering that enum changes which lookup
        // runs. Cases 4 and 6 both use findStrategy. An unmatched ordinal leaves strategyItem
        // unchanged, which is null on the first call.
        switch (previousScreen.ordinal()) {
            case 0:
                strategyItem = appConfig.findById(strategyId);
                break;
            case 1:
                strategyItem = appConfig.findRequest(strategyId);
                break;
            case 2:
                strategyItem = appConfig.findPreset(strategyId);
                break;
            case 3:
                strategyItem = appConfig.findLayout(strategyId);
                break;
            case 4:
                strategyItem = appConfig.findStrategy(strategyId);
                break;
            case 5:
                strategyItem = appConfig.findComment(strategyId);
                break;
            case 6:
                strategyItem = appConfig.findStrategy(strategyId);
                break;
            default:
                break;
        }

        if (strategyItem != null) {
            Log.e(TAG, "strategyId: " + strategyItem.id + " sourceScreen: " + previousScreen);

            // Each cast assumes a REMOTE item is a RemoteStrategy and a REQUEST item is a
            // StrategyRequest. For any other source nothing is shown or requested, and the loading
            // container stays as it is.
            if (strategyItem.source == ListItem.Source.REMOTE) {
                RemoteStrategy remoteStrategy = (RemoteStrategy) strategyItem;

                // Comments already held by the item are shown at once. With none, the request is
                // sent with 1 and the list is drawn later in onCommentsLoaded.
                if (remoteStrategy.getItemCount() > 0) {
                    showComments(remoteStrategy.getItemsSorted());
                } else {
                    strategyService.requestStrategyComments(remoteStrategy, 1);
                }
            } else if (strategyItem.source == ListItem.Source.REQUEST) {
                StrategyRequest strategyRequest = (StrategyRequest) strategyItem;

                if (strategyRequest.getItemCount() > 0) {
                    showComments(strategyRequest.getItemsSorted());
                } else {
                    strategyService.requestRequestComments(strategyRequest, 1);
                }
            }
        }
    }

    public final void initViews() {
        loadingContainer = findViewById(R.id.ll_loading_container);
        loadingProgressBar = findViewById(R.id.pb_loading_progress);
        loadingText = findViewById(R.id.tv_loading_text);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setSwipeStyle(0);
        swipeRefreshLayout.setOnRefreshListener(new b_2() {
            @Override
            public void onRefresh() {
                if (strategyItem != null) {

                    if (strategyItem.source == ListItem.Source.REMOTE) {
                        RemoteStrategy remoteStrategy = (RemoteStrategy) strategyItem;
                        // Clearing the items and lastCommentSnapshot before requesting with 1
                        // throws away every page loaded so far, so the reload starts from an empty
                        // item.
                        remoteStrategy.items.clear();
                        remoteStrategy.lastCommentSnapshot = null;
                        strategyService.requestStrategyComments(remoteStrategy, 1);
                    } else if (strategyItem.source == ListItem.Source.REQUEST) {
                        StrategyRequest strategyRequest = (StrategyRequest) strategyItem;
                        strategyRequest.items.clear();
                        strategyRequest.lastCommentSnapshot = null;
                        strategyService.requestRequestComments(strategyRequest, 1);
                    }
                }
            }
        });

        swipeRefreshLayout.setOnLoadMoreListener(new a_2() {
            @Override
            public void a() {
                if (strategyItem != null) {

                    if (strategyItem.source == ListItem.Source.REMOTE) {
                        RemoteStrategy remoteStrategy = (RemoteStrategy) strategyItem;
                        // Load-more keeps the items and the snapshot and passes 2. showComments
                        // then replaces the adapter list with the item's full set.
                        strategyService.requestStrategyComments(remoteStrategy, 2);
                    } else if (strategyItem.source == ListItem.Source.REQUEST) {
                        StrategyRequest strategyRequest = (StrategyRequest) strategyItem;
                        strategyService.requestRequestComments(strategyRequest, 2);
                    }
                }
            }
        });

        commentContainer = findViewById(R.id.comment_container);

        commentEditText = findViewById(R.id.et_ac_comment_text);
        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Send is active only while the field holds text. The watcher reads the sendButton
                // field when it fires, and that field is assigned just below, before the user can
                // type.
                if (TextUtils.isEmpty(charSequence)) {
                    sendButton.setImageResource(R.drawable.ic_send_inactive);
                    sendButton.setClickable(false);
                } else {
                    sendButton.setImageResource(R.drawable.bg_btn_send);
                    sendButton.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        sendButton = findViewById(R.id.btn_ac_comment_send);
        // Starts inactive because the field is empty when the screen opens.
        sendButton.setImageResource(R.drawable.ic_send_inactive);
        sendButton.setClickable(false);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postComment(CommentsActivity.this);
                // The event is logged on every tap, even when a guard in postComment stops the
                // send.
                logEventWithAction("Click Comment Send", "Comment", "Send Comment");
            }
        });

        commentRecyclerView = findViewById(R.id.swipe_target);

        commentAdapter = new CommentAdapter(this);
        // Link and report taps in the rows act through this listener's activity.
        commentAdapter.listener = new CommentClickListener(this);

        commentRecyclerView.addItemDecoration(new DividerDecoration(this));
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentRecyclerView.setAdapter(commentAdapter);
    }

    /**
     * The checks run in a fixed order: signed-in user id, c_2.X, non-empty text, display name,
     * then the item's state. A failure at the first three shows its own toast. A missing display
     * name opens the profile dialog instead of posting. If the last check fails, the tap does
     * nothing. currentUser must already be set by onServiceReady.
     */
    public static void postComment(CommentsActivity commentsActivity) {
        if (!TextUtils.isEmpty(commentsActivity.currentUser.userId)) {
            if (c_2.X(commentsActivity)) {
                // The text is kept in commentText before the empty check, so it is still held when
                // the profile dialog opens instead of a post.
                commentsActivity.commentText = commentsActivity.commentEditText.getText().toString();

                if (!TextUtils.isEmpty(commentsActivity.commentText)) {

                    if (TextUtils.isEmpty(commentsActivity.currentUser.preferences.displayName)) {
                        Dialogs.showProfileInfoForComment(commentsActivity, commentsActivity.currentUser.preferences,
                                commentsActivity);
                    } else {
                        // isPosting blocks a second send while one is in flight. It is set before
                        // the dialog appears and cleared only by onCommentPosted or
                        // onCommentPostFailed.
                        if (commentsActivity.strategyItem != null && !commentsActivity.isPosting
                                && (commentsActivity.strategyItem.source == ListItem.Source.REMOTE
                                || commentsActivity.strategyItem.source == ListItem.Source.REQUEST)) {
                            commentsActivity.isPosting = true;
                            Dialogs.showSafely(commentsActivity.postProgressDialog);

                            if (commentsActivity.strategyItem.source == ListItem.Source.REMOTE) {
                                commentsActivity.strategyService.postStrategyComment(commentsActivity.strategyItem.id,
                                        commentsActivity.commentText);
                            }

                            if (commentsActivity.strategyItem.source == ListItem.Source.REQUEST) {
                                commentsActivity.strategyService.postRequestComment(commentsActivity.strategyItem.id,
                                        commentsActivity.commentText);
                            }

                        }
                    }

                } else {
                    Toast.makeText(commentsActivity,
                            commentsActivity.getString(R.string.toast_layout_comment_not_found_error_text),
                            Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(commentsActivity,
                        commentsActivity.getString(R.string.toast_text_internet_connection_disabled),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(commentsActivity, commentsActivity.getString(R.string.toast_signin_error_text),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /*Methods to show loaded data */

    public final void showComments(List<StrategyPost> comments) {
        // Both indicators are stopped, whichever of refresh or load-more started this load.
        if (swipeRefreshLayout != null) {
            if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
            if (swipeRefreshLayout.isLoadingMore()) swipeRefreshLayout.setLoadingMore(false);
        }

        if (loadingContainer != null) {
            // An empty list reuses the loading container as the empty state: the spinner is hidden
            // and the not-found text is shown. Any comments hide the container.
            if (comments.isEmpty()) {
                loadingContainer.setVisibility(View.VISIBLE);
                loadingProgressBar.hide();
                loadingText.setText(getString(R.string.text_comment_not_found));
            } else {
                loadingContainer.setVisibility(View.GONE);
            }
        }

        if (commentAdapter != null) {
            // The adapter list is replaced, not appended, so after a load-more the item's
            // getItemsSorted() has to hold every page fetched so far.
            synchronized (commentAdapter) {
                commentAdapter.items.clear();
            }
            synchronized (commentAdapter) {
                commentAdapter.items.addAll(comments);
            }
            // A full redraw is used because the whole list was replaced.
            commentAdapter.notifyDataSetChanged();
        }
    }

    /*Implemented from CommentListener*/
    @Override
    public void onCommentPosted() {
        Log.d(TAG, "onCommentPostSuccess : called");
        // Clearing the flag lets the next tap on send proceed.
        isPosting = false;
        Dialogs.dismissSafely(postProgressDialog);
        // Clearing the field fires the text watcher, which sets the send button back to inactive.
        commentEditText.setText("");
        Toast.makeText(CommentsActivity.this, getString(R.string.toast_post_comment_success_text), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCommentPostFailed() {
        Log.e(TAG, "onCommentPostFailed : called");
        // The typed text stays in the field, so the user can tap send again.
        isPosting = false;
        Dialogs.dismissSafely(postProgressDialog);
    }

    @Override
    public void onCommentsLoaded() {
        Log.d(TAG, "onCommentLoadSuccess : called");

        // Both first loads and later pages reach here, and each redraws from the item's complete
        // sorted list.
        if (strategyItem != null) {

            if (strategyItem.source == ListItem.Source.REMOTE) {
                RemoteStrategy remoteStrategy = (RemoteStrategy) strategyItem;
                showComments(remoteStrategy.getItemsSorted());
            } else if (strategyItem.source == ListItem.Source.REQUEST) {
                StrategyRequest strategyRequest = (StrategyRequest) strategyItem;
                showComments(strategyRequest.getItemsSorted());
            }
        }
    }

    @Override
    public void onCommentsFailed() {
        Log.e(TAG, "onCommentLoadFailed : called");
        // Only the indicators are stopped. The list and the empty-state container keep what they
        // showed before.
        if (swipeRefreshLayout != null) {
            if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
            if (swipeRefreshLayout.isLoadingMore()) swipeRefreshLayout.setLoadingMore(false);
        }
    }

    /**
     * The comment list's listener: the adapter and the row menu open links and the report dialog
     * through its activity.
     */
    public static class CommentClickListener implements CommentAdapter.CommentListener {
        public final CommentsActivity activity;

        public CommentClickListener(CommentsActivity activity) {
            this.activity = activity;
        }
    }
}
