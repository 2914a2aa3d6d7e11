/*
 * Shows one strategy request: its image, metadata, up to three sorted comments, and actions to
 * report, share, comment on or build from it. Views are found in onCreate, but nothing is bound
 * until the bound service calls onServiceReady. That step copies the user and content manager from
 * the service, reads the request id and source screen from the intent, and runs the load, bind and
 * visibility steps. If the item is not in memory it is fetched from Firestore, and the service's
 * onRequestsLoaded callback repeats the same steps. Comments are rendered from the item or
 * requested from the service, arriving in onCommentsLoaded.
 */
package com.elririx.clashgear.ui.activities;

import android.graphics.Color;
import com.mikepenz.iconics.IconicsDrawable;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.common.HousingCalculator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.elririx.clashgear.services.StrategyService;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import app.model.Criteria;
import app.model.LinkParser;
import app.model.ListItem;
import app.model.StrategyPost;
import app.model.StrategyRequest;
import app.model.StrategyRequestComparator;
import app.service.callbacks.RequestDetailsListener;
import app.service.callbacks.RequestSnapshotListener;
import app.util.Dialogs;

import io.desarrollar.clashgear.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Registers as the service's action, user-data, comment and request listener, so the service's
 * callbacks drive the later binding passes.
 */
public class RequestDetailsActivity extends BindServiceActivity
        implements StrategyService.ActionListener,
        StrategyService.UserDataListener,
        StrategyService.CommentListener,
        StrategyService.RequestListener {

    public static final String TAG = RequestDetailsActivity.class.getSimpleName();
    public ImageView strategyImageView;
    /**
     * Set by bindStrategyImage from the request's thumbnail URL; the image click handler only
     * opens the full view once this is non-null.
     */
    public Uri imageUri;
    /**
     * Filled from the intent extra only while empty, so later service-ready passes keep the id
     * already in use.
     */
    public String requestId;
    /**
     * Null until loadStrategy finds or receives the item; every binding method checks it first and
     * casts to StrategyRequest only when its source is REQUEST.
     */
    public ListItem strategy;
    public MaterialProgressBar progressBar;
    public MaterialButton makeStrategyButton;
    public ExpandableTextView descriptionView;
    public TextView ownerView;
    public TextView titleView;
    public TextView hallTypeView;
    public TextView categoryView;
    public TextView levelView;
    public TextView sizeView;
    public TextView dateView;
    public TextView verificationView;
    public TextView commentTextView;
    public LinearLayout detailsContainer;
    public LinearLayout commentContainer;
    public LinearLayout bottomContainer;
    public LinearLayout ownerContainer;
    public LinearLayout titleContainer;
    public LinearLayout hallTypeContainer;
    public LinearLayout categoryContainer;
    public LinearLayout levelContainer;
    public LinearLayout sizeContainer;
    public LinearLayout dateContainer;

    /**
     * Replaced by the EXTRA_SOURCE_SCREEN extra when present; its ordinal picks the
     * content-manager lookup in loadStrategy.
     */
    public ScreenType sourceScreen = ScreenType.RequestStrategyScreen;
    /**
     * Once set it is never cleared, so leaving by back or by the home button reports RESULT_OK to
     * the caller.
     */
    public boolean userDataUpdated = false;

    @Override
    public void onProfileUpdated() {
        // nothing needs to be done in this activity
    }

    /**
     * Rebuilds the options menu after marking the change, so onCreateOptionsMenu runs again with
     * the current item.
     */
    @Override
    public void onUserDataUpdated() {
        Log.d(TAG, "onUserDataUpdate : called");
        userDataUpdated = true;
        invalidateOptionsMenu();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult : requestCode : " + requestCode + " resultCode : " + resultCode);
        // Only a successful result for request code 1001 is passed on; the screen then closes with
        // RESULT_OK, and all other results are only logged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // A fresh empty Intent is set with either code, so the caller always receives a non-null
        // data intent.
        if (userDataUpdated) {
            setResult(RESULT_OK, new Intent());
        } else {
            setResult(RESULT_CANCELED, new Intent());
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_details);
        setupToolbar(getString(R.string.toolbar_title_text_request_details), true);
        incrementAdShowCount();
        // The inherited analytics field is copied to a local and null-checked, so the screen is
        // reported only when an instance exists.
        FirebaseAnalytics analytics = firebaseAnalytics;
        if (analytics != null) {
            analytics.setCurrentScreen(this, TAG, null);
        }
        // Binds view references now so click handlers exist before the service connects;
        // onServiceReady calls this again only if the image view is still null.
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_request_details, menu);

        MenuItem makeStrategyItem = menu.findItem(R.id.action_menu_make_strategy);
        // The make-strategy icon is tinted white at 20dp, but every branch below hides this item.
        IconicsDrawable makeStrategyIcon = new IconicsDrawable(this, MaterialDesignIconic.Icon.gmi_shield_security);
        makeStrategyIcon.actionBar();
        makeStrategyIcon.color(Color.WHITE);
        makeStrategyIcon.sizeDp(20);
        makeStrategyItem.setIcon(makeStrategyIcon);

        MenuItem reportItem = menu.findItem(R.id.menu_report);

        MenuItem shareItem = menu.findItem(R.id.menu_share);

        // Report is shown only for a REQUEST item; share also needs non-empty notes, the same
        // check the share action repeats. With no item loaded, all three items stay hidden.
        if (strategy != null) {
            if (strategy.source == ListItem.Source.REQUEST) {
                makeStrategyItem.setVisible(false);
                reportItem.setVisible(true);
                if( TextUtils.isEmpty( ((StrategyRequest) strategy).notes ) ) {
                    shareItem.setVisible(false);
                } else {
                    shareItem.setVisible(true);
                }
            } else {
                makeStrategyItem.setVisible(false);
                reportItem.setVisible(false);
                shareItem.setVisible(false);
            }
        } else {
            makeStrategyItem.setVisible(false);
            reportItem.setVisible(false);
            shareItem.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every branch, including ids not matched here, returns true, so no selection is passed on
        // to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_report:
                if(strategy != null) {
                    logEvent("Click Report", "Request Details");
                    Dialogs.showReportDialog(this,
                            new Criteria(strategy.id, StrategyPost.PostKind.STRATEGY_REQUEST, "", super.currentUser.userId));
                }
                return true;
            case R.id.menu_share:
                if(strategy != null) {
                    // The cast assumes the item is a StrategyRequest; the menu only shows share
                    // for REQUEST items.
                    StrategyRequest request = (StrategyRequest)strategy;
                    if( !TextUtils.isEmpty( request.notes )) {
                        shareText(request.notes);
                        logEvent("Click Share", "Request Details");
                    }
                }
                return true;
            case android.R.id.home:
                // Uses the same result rule as onBackPressed before finishing.
                if (userDataUpdated) {
                    setResult(RESULT_OK, new Intent());
                } else {
                    setResult(RESULT_CANCELED, new Intent());
                }
                finish();
                return true;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only request code 111 is handled here; granted permissions go straight on to
        // openManageTroops, the same path the button takes when permissions are already held.
        if (requestCode == 111) {
            Log.i(TAG, "Received response for external storage permissions request.");
            if (HousingCalculator.verifyPermissions(grantResults)) {
                openManageTroops();
                Toast.makeText(this,
                        getString(R.string.permission_external_storage_granted),
                        Toast.LENGTH_LONG).show();
                logEvent("Permission Granted", "Request Details");
            } else {
                Log.i(TAG, "Contacts permissions were NOT granted.");
                Toast.makeText(this,
                        getString(R.string.permission_not_granted),
                        Toast.LENGTH_LONG).show();
                logEvent("Permission Not Granted", "Request Details");
            }
        } else {
            // Any other request code shows a cancellation toast and is then handed to the
            // superclass.
            Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            logEvent("Permission Dialog Cancelled", "Request Details");
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onServiceReady() {

        // The user and content manager come from the service, so loadStrategy's lookups can only
        // run after this callback.
        super.currentUser = strategyService.mUser;
        appConfig = strategyService.mContentManager;

        // Guards against the service connecting before view references exist, since the bind steps
        // below write into these views.
        if(strategyImageView == null) {
            initViews();
        }

        if(TextUtils.isEmpty(requestId)) {
            requestId = getIntent().getStringExtra("EXTRA_REQUEST_ID");
            String screen = getIntent().getStringExtra("EXTRA_SOURCE_SCREEN");
            Log.d(TAG, "onRestoreInstanceState requestId: " + requestId + " sourceScreen: " + screen);
            if(!TextUtils.isEmpty(screen)) {
                // valueOf needs the extra to match an enum constant name exactly, or it throws
                // IllegalArgumentException.
                sourceScreen = ScreenType.valueOf(screen);
            }
        }

        // Order matters: loadStrategy sets the item that the image, comment, detail and visibility
        // steps read; each of those does nothing when it is still null.
        loadStrategy();
        bindStrategyImage();
        loadComments();
        bindRequestDetails();
        updateVisibility();
    }

    @Override
    public void onRequestsLoaded() {
        Log.d(TAG, "onRequestLoadSuccess : called");
        // Closes the loading dialog that loadStrategy or openManageTroops showed before a
        // Firestore fetch.
        Dialogs.dismissSafely(loadStrategyDialog);
        // Repeats the onServiceReady sequence, so an item that arrived through the fetch can now
        // be found and bound.
        loadStrategy();
        loadComments();
        bindStrategyImage();
        bindRequestDetails();
        updateVisibility();
    }

    @Override
    public void onRequestRemoved() {
        Log.d(TAG, "onRequestDetailsLoadSuccess : called");
        Dialogs.dismissSafely(loadStrategyDialog);
        // The manage troops screen is opened only once the item's owner is known, matching the
        // direct path in openManageTroops.
        if(strategy != null && strategy.owner != null) {
            startManageTroopsActivity(requestId, sourceScreen);
        }
    }

    @Override
    public void onRequestSubmitted() {
        Log.e(TAG, "onRequestDetailsLoadFailed : called");
        Dialogs.dismissSafely(loadStrategyDialog);
    }

    @Override
    public void onRequestsFailed() {
        Log.e(TAG, "onRequestLoadFailed : called");
        Dialogs.dismissSafely(loadStrategyDialog);
    }

    @Override
    public void onCommentsLoaded() {
        Log.d(TAG, "onCommentLoadSuccess : called");
        // Called after the comment request from loadComments; renderComments reads the comments
        // now held on the item.
        renderComments();
    }

    /**
     * Looks up every view reference and attaches the image, make-strategy and bottom-bar click
     * handlers. It is safe to run twice because it only reassigns references and listeners.
     */
    public final void initViews() {
        progressBar = (MaterialProgressBar) findViewById(R.id.mpb_full_view);
        strategyImageView = (ImageView) findViewById(R.id.iv_ac_strategy_details);
        int width = HousingCalculator.getScreenWidth( this );
        int height = HousingCalculator.getScreenHeight( this );
        int finalHeight;
        int finalWidth;
        // The image gets the shorter screen side as its width and three quarters of that as its
        // height. For example, 1080x1920 gives 1080x810, and 1920x1080 gives 1080x810 too.
        if (width < height) {
            finalHeight = width * 3 / 4;
            finalWidth = width;
        } else {
            finalHeight = height * 3 / 4;
            finalWidth = height;
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(finalWidth, finalHeight);
        strategyImageView.setLayoutParams(lp);
        strategyImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The full view is opened only with network access and a parsed image URI;
                // CLEAR_TOP reuses a FullViewActivity already on the stack.
                if (HousingCalculator.isNetworkConnected(RequestDetailsActivity.this)) {
                    if (imageUri != null) {
                        Intent intent = new Intent(RequestDetailsActivity.this, FullViewActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setData(imageUri);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(RequestDetailsActivity.this,
                            getString(R.string.toast_text_internet_connection_disabled),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        // end of scaling code
        makeStrategyButton = (MaterialButton) findViewById(R.id.btn_ac_request_details_make);
        makeStrategyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Log.i(TAG, "checkPermission : called");
                // Both read and write storage permissions must already be granted to go straight
                // on; otherwise the request result arrives in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(RequestDetailsActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(RequestDetailsActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                    openManageTroops();
                } else {
                    // Permission has not been granted yet. Request it directly.
                    Log.i(TAG, "checkPermission : Storage permissions has NOT been granted. Requesting permissions.");
                    requestStoragePermission();
                }
            }
        });
        descriptionView = (ExpandableTextView) findViewById(R.id.etv_ac_strategy_details_description);
        ownerView = (TextView) findViewById(R.id.tv_ac_strategy_details_owner);
        titleView = (TextView) findViewById(R.id.tv_ac_strategy_details_title);
        hallTypeView = (TextView) findViewById(R.id.tv_ac_strategy_details_hall_type);
        categoryView = (TextView) findViewById(R.id.tv_ac_strategy_details_category);
        levelView = (TextView) findViewById(R.id.tv_ac_strategy_details_level);
        sizeView = (TextView) findViewById(R.id.tv_ac_strategy_details_size);
        dateView = (TextView) findViewById(R.id.tv_ac_strategy_details_date);
        verificationView = (TextView) findViewById(R.id.tv_ac_strategy_details_verification);
        commentTextView = (TextView) findViewById(R.id.tv_ac_strategy_details_comment_text);
        detailsContainer = (LinearLayout) findViewById(R.id.ll_ac_strategy_details_container);
        commentContainer = (LinearLayout) findViewById(R.id.ll_ac_strategy_details_comment_container);
        bottomContainer = (LinearLayout) findViewById(R.id.ll_ac_strategy_details_bottom_container);
        bottomContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (strategy != null) {
                    // The full comments screen opens only for a published request; for any other
                    // status a not-published toast is shown instead.
                    if (strategy.source == ListItem.Source.REQUEST
                            && strategy.status == ListItem.Status.PUBLISHED) {
                        startCommentsActivity(strategy, sourceScreen);
                    } else {
                        Toast.makeText(RequestDetailsActivity.this, getString(R.string.toast_request_not_published_text),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        ownerContainer = (LinearLayout) findViewById(R.id.ll_ac_strategy_details_owner_container);
        titleContainer = (LinearLayout) findViewById(R.id.ll_ac_strategy_details_title_container);
        hallTypeContainer = (LinearLayout) findViewById(R.id.ll_ac_strategy_details_hall_type_container);
        categoryContainer = (LinearLayout) findViewById(R.id.ll_ac_strategy_details_category_container);
        levelContainer = (LinearLayout) findViewById(R.id.ll_ac_strategy_details_level_container);
        sizeContainer = (LinearLayout) findViewById(R.id.ll_ac_strategy_details_size_container);
        dateContainer = (LinearLayout) findViewById(R.id.ll_ac_strategy_details_date_container);
    }

    /**
     * Needs network access and a PUBLISHED item. With a known owner it opens the manage troops
     * screen right away; otherwise the owner comes from a fetch of the request_detail document.
     */
    public final void openManageTroops() {
        if (HousingCalculator.isNetworkConnected(this)) {
            logEvent("Launch Manage Troops Screen", "Request Details");
            // A null item fails this check too, so the else branch always has a non-null item.
            if(strategy == null || strategy.status != ListItem.Status.PUBLISHED) {
                Toast.makeText(this, getString(R.string.toast_request_not_published_text), Toast.LENGTH_SHORT).show();
            } else {
                if (strategy != null && strategy.owner != null) {
                    startManageTroopsActivity(requestId, sourceScreen);
                } else {
                    // The loading dialog stays open until a service callback dismisses it, such as
                    // onRequestRemoved or onRequestsFailed.
                    Dialogs.showSafely(loadStrategyDialog);
                    RequestDetailsListener detailsListener = new RequestDetailsListener(strategyService, sourceScreen, requestId);
                    // Both success and failure go to the same listener on the main thread, built
                    // with the service, source screen and request id.
                    FirebaseFirestore.getInstance().collection("request_detail").document(requestId).get()
                            .addOnSuccessListener(TaskExecutors.MAIN_THREAD, detailsListener)
                            .addOnFailureListener(TaskExecutors.MAIN_THREAD, detailsListener);
                }
            }
        } else {
            Toast.makeText(this,
                    getString(R.string.toast_text_internet_connection_disabled),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only REQUEST items have comments; items already holding posts are rendered at once, and the
     * rest are asked for from the service.
     */
    public final void loadComments() {
        if (strategy == null || strategy.source != ListItem.Source.REQUEST) {
            return;
        }
        StrategyRequest item = (StrategyRequest) strategy;
        if (item.getItemCount() > 0) {
            renderComments();
        } else {
            // The service reply arrives in onCommentsLoaded or onCommentsFailed.
            strategyService.requestRequestComments(item, 1);
        }
    }

    @Override
    public void onCommentsFailed() {
        Log.e(TAG, "onCommentLoadFailed : called");
    }

    @Override
    public void onCommentPosted() {
        Log.d(TAG, "onCommentPostSuccess : called");
    }

    @Override
    public void onCommentPostFailed() {
        Log.e(TAG, "onCommentPostFailed : called");
    }

    public final void loadStrategy() {
        Log.e(TAG, "requestId: " + requestId + " sourceScreen: " + sourceScreen);
        // Only ordinals 2, 5 and 6 have a lookup; any other source screen leaves the item as it
        // was, so a null item goes to the fetch below.
        switch (sourceScreen.ordinal()) {
            case 2:
                strategy = appConfig.findPreset(requestId);
                break;
            case 5:
                strategy = appConfig.findComment(requestId);
                break;
            case 6:
                strategy = appConfig.findStrategy(requestId);
                break;
        }

        // A missing item with a known id is read from the requests collection; with an empty id
        // nothing is fetched and the item stays null.
        if (strategy == null) {
            Log.d(TAG, "Strategy: NULL");
            if(!TextUtils.isEmpty(requestId)) {
                Dialogs.showSafely(loadStrategyDialog);
                RequestSnapshotListener snapshotListener = new RequestSnapshotListener(strategyService, sourceScreen);
                // Listeners run on the main thread so that later view updates happen on the UI
                // thread.
                FirebaseFirestore.getInstance().collection("requests").document(requestId).get()
                        .addOnSuccessListener(TaskExecutors.MAIN_THREAD, snapshotListener)
                        .addOnFailureListener(TaskExecutors.MAIN_THREAD, snapshotListener);
            }
        } else {
            Log.i(TAG, "Strategy: NOT NULL");
        }
    }

    /**
     * Loads the thumbnail of a REQUEST item into the header image and records its URI for the
     * full-view click.
     */
    public final void bindStrategyImage() {
        if (strategy != null) {
            Log.i(TAG, "Strategy: id: " + strategy.id);
            if (strategy.source == ListItem.Source.REQUEST) {
                StrategyRequest item = (StrategyRequest) strategy;
                // Uri.parse throws a NullPointerException when given null, so a request without a
                // thumbnail URL fails here.
                imageUri = Uri.parse(item.thumbUrl);
                Log.w(TAG, "imageUri: " + item.thumbUrl);
                Log.w(TAG, "thumbImageUri: " + item.videoUrl);

                // The image is capped at 1024x1024 and shows a placeholder while loading.
                Glide.with(this).load(imageUri)
                        .placeholder(R.drawable.placeholder)
                        .apply(new RequestOptions().override(1024, 1024))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                        Target<Drawable> target, boolean isFirstResource) {
                                // Both callbacks hide the progress bar and return false, so Glide
                                // still applies the result or its error handling to the view.
                                Log.w(TAG, "Glide: onLoadFailed: " + e.getLocalizedMessage());
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                           DataSource dataSource, boolean isFirstResource) {
                                Log.w(TAG, "Glide: onResourceReady");
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(strategyImageView);

            } else {
                Log.e(TAG, "Strategy: ERROR");
            }
        } else {
            Log.e(TAG, "Strategy: NULL");
        }
    }

    /**
     * Returns early when there is no item, no comment container, a non-REQUEST source or no posts,
     * so the existing comment views stay as they are.
     */
    public final void renderComments() {
        if (strategy == null) {
            return;
        }
        if (commentContainer == null) {
            return;
        }
        if (strategy.source != ListItem.Source.REQUEST) {
            return;
        }
        StrategyRequest item = (StrategyRequest) strategy;

        if (item == null || item.getItemCount() <= 0) {
            return;
        }

        List<StrategyPost> comments = new ArrayList<>();
        List<StrategyPost> values = new ArrayList<>();
        for (StrategyPost post : item.items.values()) {
            values.add(post);
        }
        // Sort the comments and keep the first three
        Collections.sort(values, new StrategyRequestComparator(item));
        // Adds elements until index 2, keeping at most three: five sorted posts give indices 0 to
        // 2, and two posts give both.
        for (int i = 0; i < values.size(); i++) {
            comments.add(values.get(i));
            if (i == 2) {
                break;
            }
        }
        // Clears earlier rows so repeated calls from the load and callback paths do not add
        // duplicates.
        commentContainer.removeAllViews();
        for (int i = 0; i < comments.size(); i++) {
            StrategyPost p = comments.get(i);
            View view = getLayoutInflater().inflate(R.layout.list_item_comment, null);
            TextView userName = (TextView) view.findViewById(R.id.tv_li_comment_name);
            TextView userTag = (TextView) view.findViewById(R.id.tv_li_comment_tag);
            TextView messageText = (TextView) view.findViewById(R.id.tv_li_comment_body);
            TextView timeText = (TextView) view.findViewById(R.id.tv_li_comment_timestamp);
            FrameLayout iconMore = (FrameLayout) view.findViewById(R.id.fl_li_comment_icon_more);
            iconMore.setVisibility(View.INVISIBLE);
            Button linkButton = (Button) view.findViewById(R.id.btn_li_comment_link);
            // The post is stored as the button tag, so the shared click logic reads the post from
            // the clicked view rather than from the loop variable.
            linkButton.setTag(p);
            linkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinkParser layout = ((StrategyPost) v.getTag()).link;
                    if (layout != null) {
                        // Link type ordinal 1 parses the link and passes the result to
                        // launchYoutubeVideo when it is non-empty; ordinal 2 opens the raw link in
                        // a browser; other types do nothing.
                        switch (layout.type.ordinal()) {
                            case 1:
                                String videoId = layout.parse();
                                if (!TextUtils.isEmpty(videoId)) {
                                    Log.d(TAG, "getVideoId: ok! videoId: " + videoId);
                                    launchYoutubeVideo(videoId);
                                }
                                break;
                            case 2:
                                if (!TextUtils.isEmpty(layout.link)) {
                                    Log.d(TAG, "getWebUrl: ok! webUrl: " + layout.link);
                                    launchBrowser(layout.link);
                                }
                                break;
                        }
                    }
                }
            });
            // String concatenation turns each value into text; a null field would show as the word
            // null.
            userName.setText("" + p.author.displayName);
            userTag.setText("" + p.author.playerTag);
            messageText.setText("" + p.body);
            timeText.setText("" + HousingCalculator.formatDate( p.createdAt));
            // INVISIBLE rather than GONE keeps the button's space, so rows line up whether or not
            // a link exists.
            if (p.link == null) {
                linkButton.setVisibility(View.INVISIBLE);
            } else {
                linkButton.setVisibility(View.VISIBLE);
            }
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, unlike the divider inset below, which is converted
            // from dp.
            params.setMargins(8, 0, 8, 0);
            view.setLayoutParams(params);
            commentContainer.addView(view);

            // Add Divider
            if (i != comments.size() - 1) {
                // Dividers go only between rows: three comments get two dividers. Each is 2px high
                // and inset 64dp on the left.
                View dividerView = new View(this);
                dividerView.setBackgroundColor(getResources().getColor(R.color.app_black));
                LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 2);
                dividerLayoutParams.setMargins(HousingCalculator.dpToPx(this, 64f), 0, 0, 0);
                dividerView.setLayoutParams(dividerLayoutParams);
                commentContainer.addView(dividerView);
            }
        }
    }

    /**
     * Fills the detail rows only for REQUEST items; the title is shown in the description view,
     * and the title row is hidden.
     */
    public final void bindRequestDetails() {
        if (strategy == null || strategy.source != ListItem.Source.REQUEST) {
            return;
        }
        StrategyRequest item = (StrategyRequest) strategy;
        // The owner text is replaced only when a display name exists; otherwise the view keeps its
        // earlier text.
        if (!TextUtils.isEmpty(item.author.displayName)) {
            ownerView.setText("" + item.author.displayName);
        }
        descriptionView.setText("" + item.title);
        // The hall type row always shows the fixed text TownHall, whatever the item holds.
        hallTypeView.setText("TownHall");
        categoryView.setText("" + item.getCategoryText(this));
        // The level row shows the item's elixirCost value.
        levelView.setText("" + item.elixirCost);
        dateView.setText("" + HousingCalculator.formatDate( item.createdAt ));
        // A PUBLISHED item is shown as Verified with its badge background; every other status is
        // shown as Unverified.
        if (strategy.status == ListItem.Status.PUBLISHED) {
            verificationView.setText("Verified");
            verificationView.setBackgroundResource(R.drawable.bg_verified);
        } else {
            verificationView.setText("Unverified");
            verificationView.setBackgroundResource(R.drawable.bg_unverified);
        }
        titleContainer.setVisibility(View.GONE);
    }

    /**
     * Shows the comment and detail sections for REQUEST items and hides them when no item is
     * loaded; a loaded non-REQUEST item leaves their visibility unchanged.
     */
    public final void updateVisibility() {
        if (strategy != null) {
            if (strategy.source == ListItem.Source.REQUEST) {
                commentTextView.setVisibility(View.VISIBLE);
                detailsContainer.setVisibility(View.VISIBLE);
                commentContainer.setVisibility(View.VISIBLE);
                bottomContainer.setVisibility(View.VISIBLE);
            }
        } else {
            commentTextView.setVisibility(View.GONE);
            detailsContainer.setVisibility(View.GONE);
            commentContainer.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The action callbacks are required by StrategyService.ActionListener but do nothing on this
     * screen.
     */
    @Override
    public void onActionSucceeded() {
        // nothing needs to be done in this activity
    }

    @Override
    public void onActionFailed() {
        // nothing needs to be done in this activity
    }
}
