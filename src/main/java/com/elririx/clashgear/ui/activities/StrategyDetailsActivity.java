/*
 * Shows one strategy, either a local saved image with optional animation data or a remote
 * published post with votes, tags and comments, and sends the user's actions on it to other
 * screens. Loading runs in a fixed order once the service supplies currentUser and appConfig:
 * loadFromIntent reads the id and source screen from the intent, and loadStrategy finds the item
 * in the cache for that screen or asks Firestore for it. loadImage, loadComments, showDetails and
 * refreshStrategyViews then fill the views, and the menu is rebuilt. The service callbacks rerun
 * parts of this chain when strategies, comments, user data or animation details arrive. The fields
 * strategy, strategyId and sourceScreen are shared by every step and click handler, and
 * strategy.source decides which views, menu items and casts apply.
 */
package com.elririx.clashgear.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.common.HousingCalculator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.elririx.clashgear.services.StrategyService;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.firestore.FirebaseFirestore;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.yalantis.ucrop.UCrop;

import app.listener.ActionListener;
import app.model.Criteria;
import app.model.ListItem;
import app.model.LinkParser;
import app.model.LocalItem;
import app.model.RemoteStrategy;
import app.model.RemoteStrategyComparator;
import app.model.Strategy;
import app.model.StrategyPost;
import core.clash.app.service.StrategyFetchListener;
import app.util.Dialogs;
import app.util.FileUtils;
import d.k.a.c.m.i0;
import com.mikepenz.iconics.IconicsDrawable;

import io.desarrollar.clashgear.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Implements four StrategyService listener interfaces so the service can report back. Only the
 * strategy, comment, user-data and details callbacks change the screen; the action and profile
 * callbacks are empty.
 */
public class StrategyDetailsActivity extends BindServiceActivity implements StrategyService.ActionListener, StrategyService.UserDataListener, StrategyService.CommentListener, StrategyService.StrategyListener {

    /**
     * Used both as the log tag and as the screen name sent to analytics in onCreate.
     */
    public static final String logTag = StrategyDetailsActivity.class.getSimpleName();

    /**
     * Default used when the intent carries no EXTRA_SOURCE_SCREEN. loadStrategy switches on its
     * ordinal to choose which appConfig lookup to use, and it is passed on to the comments,
     * animation and fetch calls.
     */
    public ScreenType sourceScreen = ScreenType.LocalStrategyScreen;
    /**
     * Current item, or null until a lookup succeeds. Its source decides the casts used throughout:
     * LOCAL items are treated as LocalItem, REMOTE items as RemoteStrategy; owner holds the
     * animation data and publish state.
     */
    public ListItem strategy;

    /**
     * Used only to carry an aspect ratio; its options bundle is handed to the animation screen,
     * not used to crop here.
     */
    public UCrop imageCropper;
    /**
     * Set by onUserDataUpdated and by an OK result for request 7001. Back and home read it to
     * return RESULT_OK instead of RESULT_CANCELED, telling the caller to refresh.
     */
    public boolean dataChanged = false;
    /**
     * Empty or null means "read it from the intent" in loadFromIntent; onNewIntent clears it so a
     * new intent's id replaces the old one.
     */
    public String strategyId;
    /**
     * Set by loadImage: a FileProvider content URI for local items, a parsed URL for remote ones.
     * The image click opens it in full view and the share action sends it; while it is null the
     * image click does nothing.
     */
    public Uri imageUri;

    /**
     * Stays visible until Glide reports either a loaded image or a failure for the top image.
     */
    public MaterialProgressBar fullViewProgress;
    public ImageView strategyImage;
    public RelativeLayout buttonContainer;
    public TextView favouriteCountView;
    public TextView likeCountView;
    public TextView dislikeCountView;
    public TextView commentCountView;
    public AppCompatImageButton favouriteButton;
    public AppCompatImageButton likeButton;
    public AppCompatImageButton dislikeButton;
    public AppCompatImageButton commentButton;
    public MaterialButton animationButton;
    public MaterialButton viewProfileButton;
    public AppCompatImageButton youtubePlayButton;
    /**
     * youtubeLinkId is a field and is cleared on each click before the link is parsed.
     */
    public String youtubeLinkId = "";

    public ExpandableTextView descriptionView;
    public TextView elixirCostView;
    public TextView darkElixirCostView;
    public TextView ownerView;
    public TextView titleView;
    public TextView hallTypeView;
    public TextView categoryView;
    public TextView levelView;
    public TextView sizeView;
    public TextView dateView;
    public TextView verificationView;
    public TextView commentTextView;
    public LinearLayout tagContainer;
    public LinearLayout detailsContainer;
    public LinearLayout commentContainer;
    public LinearLayout bottomContainer;
    public LinearLayout miniButtonContainer;
    public RelativeLayout costContainer;
    public LinearLayout ownerContainer, titleContainer, hallTypeContainer, categoryContainer, levelContainer, sizeContainer, dateContainer, verificationContainer;

    public ImageView publishedIcon;
    public FrameLayout uploadedContainer;
    public ImageView strategyForIcon;
    public FrameLayout strategyForContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strategy_details);
        setupToolbar(getString(R.string.toolbar_title_text_strategy_details), true);

        // The analytics screen is only set when the base class has an analytics instance, so a
        // missing instance just skips tracking.
        String screenName = logTag;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setCurrentScreen(this, screenName, null);
        }

        // The cropper options bundle is built later in openAnimationCropper and
        // onStrategyDetailsLoaded once the aspect ratio is known.
        imageCropper = UCrop.of();

        if (savedInstanceState == null) {
            Log.e(logTag, "onCreate: called");
        } else {
            Log.d(logTag, "onCreate: called");
        }

        // Only binds views and click handlers; no data is loaded here, because loadStrategy needs
        // appConfig, which is assigned in onServiceReady.
        initViews();
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // Nothing extra is restored; after recreation strategyId starts null, so loadFromIntent
        // takes the id and source screen from the intent again.
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // No fields are saved, so the loaded strategy is always looked up again from the cache or
        // network after recreation.
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With no strategy yet, the menu stays empty but returning true still shows it;
        // invalidateOptionsMenu in onServiceReady, onNewIntent and onStrategiesLoaded rebuilds it
        // once the item is known.
        if (strategy != null) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_activity_strategy_details, menu);

            MenuItem shareImageItem = menu.findItem(R.id.menu_share_image);
            // Share and publish icons are drawn white at 20dp so they match the toolbar.
            IconicsDrawable shareImageIcon = new IconicsDrawable(this, MaterialDesignIconic.Icon.gmi_share);
            shareImageIcon.actionBar();
            shareImageIcon.color(Color.WHITE);
            shareImageIcon.sizeDp(20);
            shareImageItem.setIcon(shareImageIcon);

            MenuItem publishStrategyItem = menu.findItem(R.id.menu_publish_strategy);
            IconicsDrawable publishStrategyIcon = new IconicsDrawable(this, MaterialDesignIconic.Icon.gmi_upload);
            publishStrategyIcon.actionBar();
            publishStrategyIcon.color(Color.WHITE);
            publishStrategyIcon.sizeDp(20);
            publishStrategyItem.setIcon(publishStrategyIcon);

            MenuItem copyLinkItem = menu.findItem(R.id.menu_copy_link);
            MenuItem reportItem = menu.findItem(R.id.menu_report);
            MenuItem deleteItem = menu.findItem(R.id.menu_delete);

            // Local items can be shared, published and deleted; remote items can be shared, copied
            // and reported. Any other source keeps the visibility from the menu resource.
            if (strategy.source == ListItem.Source.LOCAL) {
                shareImageItem.setVisible(true);
                publishStrategyItem.setVisible(true);
                copyLinkItem.setVisible(false);
                deleteItem.setVisible(true);
                reportItem.setVisible(false);
            } else if (strategy.source == ListItem.Source.REMOTE) {
                shareImageItem.setVisible(true);
                publishStrategyItem.setVisible(false);
                copyLinkItem.setVisible(true);
                deleteItem.setVisible(false);
                reportItem.setVisible(true);
            }
        }
        return true;
    }

    public final void initViews() {
        // Get the screen dimensions to set top image dimensions.

        int width, height;
        // The top image box is sized from the shorter screen side with a 4:3 ratio, so it looks
        // the same in both orientations.
        int screenWidth = HousingCalculator.getScreenWidth(this);
        int screenHeight = HousingCalculator.getScreenHeight(this);

        fullViewProgress = (MaterialProgressBar) findViewById(R.id.mpb_full_view);

        strategyImage = (ImageView) findViewById(R.id.iv_ac_strategy_details);

        // Worked example: portrait 1080x1920 gives width 1080 and height 1080*3/4 = 810; landscape
        // 1920x1080 gives height 810 and width 1080, again using the shorter side.
        if (screenWidth < screenHeight) {
            width = screenWidth;
            height = (width * 3) / 4;
        } else {
            height = (screenHeight * 3) / 4;
            width = screenHeight;
        }

        // These params replace whatever the layout gave the image view, so its size always comes
        // from the computed box.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        strategyImage.setLayoutParams(params);

        strategyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The network check comes first for every item, including local ones whose image
                // is a file, so offline the full view never opens.
                if (HousingCalculator.isNetworkAvailable(StrategyDetailsActivity.this)) {
                    if (imageUri != null) {
                        Intent intent = new Intent(StrategyDetailsActivity.this, FullViewActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing full-view activity in the
                        // task rather than stacking another one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setData(imageUri);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(StrategyDetailsActivity.this, getString(R.string.toast_text_internet_connection_disabled), Toast.LENGTH_SHORT).show();
                }
            }
        });

        buttonContainer = (RelativeLayout) findViewById(R.id.rl_li_layout_button_container);
        favouriteCountView = (TextView) findViewById(R.id.tv_li_layout_favourite_count);
        likeCountView = (TextView) findViewById(R.id.tv_li_layout_like_count);
        dislikeCountView = (TextView) findViewById(R.id.tv_li_layout_dislike_count);
        commentCountView = (TextView) findViewById(R.id.tv_li_layout_comment_count);

        favouriteButton = (AppCompatImageButton) findViewById(R.id.iv_li_layout_favourite);
        // The like, dislike, favourite and comment buttons sit in buttonContainer, which
        // refreshStrategyViews shows only for REMOTE items, so the RemoteStrategy casts below
        // match what is on screen. They are also made non-clickable unless the item is PUBLISHED.
        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (strategy != null) {
                    logEvent("Click Favorite", "Strategy Details");
                    toggleFavourite((RemoteStrategy) strategy);
                }
            }
        });

        likeButton = (AppCompatImageButton) findViewById(R.id.iv_li_layout_like);
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (strategy != null) {
                    logEvent("Click Like", "Strategy Details");
                    toggleLike((RemoteStrategy) strategy);
                }
            }
        });

        dislikeButton = (AppCompatImageButton) findViewById(R.id.iv_li_layout_dislike);
        dislikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (strategy != null) {
                    logEvent("Click Dislike", "Strategy Details");
                    toggleDislike((RemoteStrategy) strategy);
                }
            }
        });
        commentButton = (AppCompatImageButton) findViewById(R.id.iv_li_layout_comment);
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (strategy != null) {
                    logEvent("Click Comment", "Strategy Details");
                    // sourceScreen is passed so the comments screen can find the same item in the
                    // same cache.
                    startCommentsActivity((RemoteStrategy) strategy, sourceScreen);
                }
            }
        });

        publishedIcon = (ImageView) findViewById(R.id.iv_ac_icon_published);

        uploadedContainer = (FrameLayout) findViewById(R.id.fl_ac_strategy_details_uploaded_container);
        // Reads strategy.owner without a null check on strategy; the container is only made
        // visible by refreshStrategyViews for a loaded local item.
        uploadedContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logEvent("Click Cloud Icon", "Strategy Details");
                // This container is visible only for local strategies. A published one just shows
                // a toast; otherwise publishing needs confirmation and a signed-in user with a
                // userId.
                if (strategy.owner != null) {
                    if (strategy.owner.published) {
                        Toast.makeText(StrategyDetailsActivity.this, getString(R.string.toast_strategy_published_text), Toast.LENGTH_SHORT).show();
                    } else {
                        Dialogs.showTwoButtonDialog(StrategyDetailsActivity.this, getString(R.string.dialog_publish_strategy_title), getString(R.string.dialog_publish_strategy_content), getString(R.string.button_text_yes), getString(R.string.button_text_no), new ActionListener() {
                            @Override
                            public void onStart() {
                                // Publishing needs a signed-in user with a non-empty userId;
                                // otherwise only the sign-in toast is shown.
                                if (StrategyDetailsActivity.super.currentUser != null && !TextUtils.isEmpty(StrategyDetailsActivity.super.currentUser.userId)) {
                                    startStrategyPostActivity(strategy.id);
                                } else {
                                    Toast.makeText(StrategyDetailsActivity.this, getString(R.string.toast_signin_error_text), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onStop() {

                            }
                        });
                    }
                }
            }
        });

        strategyForIcon = (ImageView) findViewById(R.id.iv_ac_icon_strategy_for);

        strategyForContainer = (FrameLayout) findViewById(R.id.fl_ac_strategy_details_for_container);
        // Shown only when the local item's owner has a non-empty description; the click passes
        // that description to the request details screen.
        strategyForContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (strategy != null) {
                    if (strategy.owner != null) {
                        if (!TextUtils.isEmpty(strategy.owner.description)) {
                            // Request code 1001 has no case in onActivityResult, so returning from
                            // this screen changes nothing here.
                            startRequestDetailsActivity(ScreenType.RequestStrategyScreen, strategy.owner.description, 1001);
                        }
                    }
                }
            }
        });

        animationButton = (MaterialButton) findViewById(R.id.btn_ac_strategy_details_animation);
        animationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                logEvent("Click View Animation", "Strategy Details");

                Log.i(logTag, "checkPermission : called");

                // Both read and write storage permissions must be granted; if either is missing a
                // request is made and openAnimationCropper runs from onRequestPermissionsResult
                // instead.
                int permissionRead = ContextCompat.checkSelfPermission(StrategyDetailsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                int permissionWrite = ContextCompat.checkSelfPermission(StrategyDetailsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (permissionRead == PackageManager.PERMISSION_GRANTED && permissionWrite == PackageManager.PERMISSION_GRANTED) {
                    openAnimationCropper();
                } else {
                    Log.i(logTag, "checkPermission : Storage permissions has NOT been granted. Requesting permissions.");
                    requestStoragePermission();
                }
            }
        });

        viewProfileButton = (MaterialButton) findViewById(R.id.btn_ac_view_profile);
        viewProfileButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                logEvent("Click View Profile", "Strategy Details");

                // Profile viewing needs a loaded REMOTE item because only RemoteStrategy has an
                // author; these two toasts cover the other cases.
                if (strategy == null) {
                    Toast.makeText(StrategyDetailsActivity.this, "Profile not available", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (strategy.source != ListItem.Source.REMOTE) {
                    Toast.makeText(StrategyDetailsActivity.this, "Profile view is available only for published strategies", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The author's uid is the only value passed, under the key "uid", to the
                // "PublicProfile" screen started through startReactNativeActivity.
                String uid = ((RemoteStrategy) strategy).author.uid;
                Bundle props = new Bundle();
                props.putString("uid", uid);

                startReactNativeActivity("PublicProfile", props);
            }
        });

        youtubePlayButton = (AppCompatImageButton) findViewById(R.id.iv_li_strategy_details_youtube_play);
        youtubePlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Playback needs network, a PUBLISHED status and a REMOTE source; a published item
                // with another source falls through with no toast.
                if (HousingCalculator.isNetworkAvailable(StrategyDetailsActivity.this)) {
                    if (strategy.status == ListItem.Status.PUBLISHED) {
                        if (strategy.source == ListItem.Source.REMOTE) {

                            RemoteStrategy remoteStrategy = (RemoteStrategy) strategy;
                            boolean shouldPlayVideo = true;
                            String videoUrl = remoteStrategy.videoUrl;
                            // Cleared here so an id parsed on an earlier click is never reused for
                            // a different URL.
                            youtubeLinkId = "";

                            if (!TextUtils.isEmpty(videoUrl)) {
                                if (videoUrl.contains("youtube.com")) {
                                    String[] temp = videoUrl.split("\\?");
                                    // A youtube.com URL with no "?" has no query to read, so
                                    // nothing is played and only a log line is written.
                                    if (temp.length < 2) {
                                        shouldPlayVideo = false;
                                        Log.e(logTag, "checkLink: error: 1");
                                    } else {
                                        String queryString = temp[1];
                                        Log.i(logTag, "checkLink: queryString: " + queryString);

                                        String[] params = queryString.split("&");
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        for (String param : params) {
                                            // A parameter with no "=" such as "feature" maps to an
                                            // empty value; for "a=b=c" the value is "b".
                                            String name = param.split("=")[0];
                                            String value = param.split("=").length > 1 ? param.split("=")[1] : "";
                                            map.put(name, value);
                                        }
                                        // HashMap.get returns null when there is no "v" parameter;
                                        // TextUtils.isEmpty treats null as empty, so the URL then
                                        // opens in the browser.
                                        youtubeLinkId = map.get("v");
                                        Log.i(logTag, "checkLink: linkId: " + youtubeLinkId);
                                    }
                                } else if (videoUrl.contains("youtu.be")) {
                                    String[] temp = videoUrl.split("/");
                                    youtubeLinkId = temp[(temp.length - 1)].split("\\?")[0];
                                    Log.i(logTag, "checkLink: linkId: " + youtubeLinkId);
                                }
                            } else {
                                Toast.makeText(StrategyDetailsActivity.this, getString(R.string.toast_video_not_available), Toast.LENGTH_SHORT).show();
                                shouldPlayVideo = false;
                            }

                            // A URL on any other host leaves youtubeLinkId empty but
                            // shouldPlayVideo true, so it is opened in the browser as given.
                            if (shouldPlayVideo) {
                                if (!TextUtils.isEmpty(youtubeLinkId)) {
                                    launchYoutubeVideo(youtubeLinkId);
                                } else {
                                    launchBrowser(remoteStrategy.videoUrl);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(StrategyDetailsActivity.this, getString(R.string.toast_strategy_not_published_text), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(StrategyDetailsActivity.this, getString(R.string.toast_text_internet_connection_disabled), Toast.LENGTH_SHORT).show();
                }
            }
        });

        descriptionView = (ExpandableTextView) findViewById(R.id.etv_ac_strategy_details_description);
        elixirCostView = (TextView) findViewById(R.id.tv_ac_strategy_details_elixr_cost);
        darkElixirCostView = (TextView) findViewById(R.id.tv_ac_strategy_details_dark_elixr_cost);
        ownerView = (TextView) findViewById(R.id.tv_ac_strategy_details_owner);
        titleView = (TextView) findViewById(R.id.tv_ac_strategy_details_title);
        hallTypeView = (TextView) findViewById(R.id.tv_ac_strategy_details_hall_type);
        categoryView = (TextView) findViewById(R.id.tv_ac_strategy_details_category);
        levelView = (TextView) findViewById(R.id.tv_ac_strategy_details_level);
        sizeView = (TextView) findViewById(R.id.tv_ac_strategy_details_size);
        dateView = (TextView) findViewById(R.id.tv_ac_strategy_details_date);
        verificationView = (TextView) findViewById(R.id.tv_ac_strategy_details_verification);
        commentTextView = (TextView) findViewById(R.id.tv_ac_strategy_details_comment_text);

        tagContainer = (LinearLayout) findViewById(R.id.ll_ac_strategy_details_tag_container);

        detailsContainer = (LinearLayout) findViewById(R.id.ll_ac_strategy_details_container);

        commentContainer = (LinearLayout) findViewById(R.id.ll_ac_strategy_details_comment_container);
        bottomContainer = (LinearLayout) findViewById(R.id.ll_ac_strategy_details_bottom_container);
        // Adding a comment needs a REMOTE item that is PUBLISHED; any other loaded item gets the
        // not-published toast, and a null strategy does nothing.
        bottomContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logEvent("Click Add Comment", "Strategy Details");
                if (strategy != null) {
                    if (strategy.source == ListItem.Source.REMOTE && strategy.status == ListItem.Status.PUBLISHED) {
                        startCommentsActivity(strategy, sourceScreen);
                    } else {
                        Toast.makeText(StrategyDetailsActivity.this, getString(R.string.toast_strategy_not_published_text), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        miniButtonContainer = (LinearLayout) findViewById(R.id.ll_ac_strategy_details_mini_button_container);
        costContainer = (RelativeLayout) findViewById(R.id.rl_ac_strategy_details_cost_container);

        ownerContainer = (LinearLayout) findViewById(R.id.ll_ac_strategy_details_owner_container);
        titleContainer = (LinearLayout) findViewById(R.id.ll_ac_strategy_details_title_container);
        hallTypeContainer = (LinearLayout) findViewById(R.id.ll_ac_strategy_details_hall_type_container);
        categoryContainer = (LinearLayout) findViewById(R.id.ll_ac_strategy_details_category_container);
        levelContainer = (LinearLayout) findViewById(R.id.ll_ac_strategy_details_level_container);
        sizeContainer = (LinearLayout) findViewById(R.id.ll_ac_strategy_details_size_container);
        dateContainer = (LinearLayout) findViewById(R.id.ll_ac_strategy_details_date_container);
        verificationContainer = (LinearLayout) findViewById(R.id.ll_ac_strategy_details_verification_container);
    }

    /**
     * Fills strategy from the cache tied to sourceScreen, or starts a network fetch when that
     * misses. It does not clear strategy first, so for an ordinal with no case below the previous
     * value is kept.
     */
    public final void loadStrategy() {
        Log.e(logTag, "strategyId: " + strategyId + " sourceScreen: " + sourceScreen);

        // Look up the strategy in the cache that belongs to the source screen
        switch (sourceScreen.ordinal()) {

            // Each case calls a different appConfig lookup with the same id; ordinals 4 and 6 both
            // use findStrategy.
            case 0:
                strategy = appConfig.findById(strategyId);
                break;

            case 1:
                strategy = appConfig.findRequest(strategyId);
                break;

            case 3:
                strategy = appConfig.findLayout(strategyId);
                break;

            case 4:
                strategy = appConfig.findStrategy(strategyId);
                break;

            case 6:
                strategy = appConfig.findStrategy(strategyId);
                break;
        }

        // The fetch runs only when the cache missed and an id exists; an empty id leaves strategy
        // null, and refreshStrategyViews then hides the content.
        if (strategy == null && !TextUtils.isEmpty(strategyId)) {
            // Fetch strategy from network
            Dialogs.showSafely(loadStrategyDialog);
            // Requests the "strategies" document with this id from Firestore and attaches a
            // StrategyFetchListener built from strategyService and the source screen; the loading
            // dialog stays up until a strategy callback dismisses it.
            i0 task = (i0) FirebaseFirestore.getInstance().collection("strategies").document(strategyId).get();
            task.e(d.k.a.c.m.j_2.a, new StrategyFetchListener(strategyService, sourceScreen));
        }
    }

    /**
     * Sets imageUri and loads the top image with Glide. A null strategy or an unknown source only
     * logs, leaving the placeholder and progress bar as they are.
     */
    public final void loadImage() {

        if (strategy != null) {

            Log.e(logTag, "Strategy: id: " + strategy.id);

            if (strategy.source == ListItem.Source.LOCAL) {
                LocalItem localStrategy = (LocalItem) this.strategy;

                Log.e(logTag, "LocalStrategy: getImageFilePath: " + localStrategy.imagePath);

                try {
                    // FileProvider turns the file path into a content URI under the authority
                    // package name plus ".provider", which other apps can read when the image is
                    // shared or viewed.
                    imageUri = FileProvider.getUriForFile(
                            this,
                            getPackageName() + ".provider",
                            new File(localStrategy.imagePath));
                    Log.w(logTag, "imageUri: " + imageUri);
                } catch (IllegalArgumentException e) {
                    Log.e(logTag, "The selected file can't be shared: " + localStrategy.imagePath);
                }

                // The override caps decoding at 1024x1024 pixels so a large screenshot is not
                // loaded at full size into memory.
                Glide.with(this)
                        .load(imageUri)
                        .placeholder(R.drawable.placeholder)
                        .apply(new RequestOptions()
                                .override(1024, 1024))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                fullViewProgress.setVisibility(View.GONE);
                                // Returning false lets Glide go on with its normal handling of the
                                // target; the listener only hides the progress bar.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                fullViewProgress.setVisibility(View.GONE);
                                return false;
                            }
                        }).into(strategyImage);

            } else if (strategy.source == ListItem.Source.REMOTE) {

                RemoteStrategy remoteStrategy = (RemoteStrategy) this.strategy;
                // Remote images load from the full-size imageUrl; thumbUrl is only logged.
                imageUri = Uri.parse(remoteStrategy.imageUrl);
                Log.w(logTag, "imageUri: " + imageUri);
                Log.w(logTag, "imageUrl: " + remoteStrategy.imageUrl);
                Log.w(logTag, "thumbImageUrl: " + remoteStrategy.thumbUrl);

                Glide.with(this)
                        .load(imageUri)
                        .placeholder(R.drawable.placeholder)
                        .apply(new RequestOptions()
                                .override(1024, 1024))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                Log.w(logTag, "Glide: onLoadFailed: " + e.getLocalizedMessage());
                                fullViewProgress.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                Log.w(logTag, "Glide: onResourceReady");
                                fullViewProgress.setVisibility(View.GONE);
                                return false;
                            }
                        }).into(strategyImage);
            } else {
                Log.e(logTag, "Strategy: ERROR");
            }
        } else {
            Log.e(logTag, "Strategy: NULL");
        }
    }

    /**
     * Remote comments are shown at once if the item already holds some; otherwise page 1 is
     * requested and onCommentsLoaded draws them when the service reports back. Local items never
     * have comments.
     */
    public final void loadComments() {
        if (strategy != null && strategy.source == ListItem.Source.REMOTE) {
            RemoteStrategy remoteStrategy = (RemoteStrategy) this.strategy;
            if (remoteStrategy.getItemCount() > 0) {
                showComments();
            } else {
                strategyService.requestStrategyComments(remoteStrategy, 1);
            }
        }
    }

    /**
     * Fills the details panel and hides the rows that do not apply to the item's source. Local
     * details come from the image file itself, remote ones from the RemoteStrategy fields.
     */
    public final void showDetails() {
        MaterialDesignIconic.Icon playIcon = MaterialDesignIconic.Icon.gmi_youtube_play;

        if (strategy != null) {

            if (strategy.source == ListItem.Source.LOCAL) {
                LocalItem localItem = (LocalItem) strategy;
                File imageFile = new File(localItem.imagePath);

                titleView.setText("" + imageFile.getName());
                // Worked example: a file of 1572864 bytes gives 1572864/1024/1024 = 1.5, shown as
                // "1.50 MB".
                float fileSize = imageFile.length() / 1024f / 1024f;
                Log.e(logTag, "size : " + imageFile.length() + " : " + fileSize);
                // String.format uses the default locale here, so the decimal separator follows the
                // device language.
                sizeView.setText(String.format("%.2f MB", fileSize));
                dateView.setText("" + HousingCalculator.formatDate(imageFile.lastModified()));

                descriptionView.setVisibility(View.GONE);
                ownerContainer.setVisibility(View.GONE);
                hallTypeContainer.setVisibility(View.GONE);
                categoryContainer.setVisibility(View.GONE);
                levelContainer.setVisibility(View.GONE);
                verificationContainer.setVisibility(View.GONE);

            } else if (strategy.source == ListItem.Source.REMOTE) {
                RemoteStrategy remoteStrategy = (RemoteStrategy) strategy;

                // An empty display name leaves the owner text as it was, not blank.
                if (!TextUtils.isEmpty(remoteStrategy.author.displayName)) {
                    ownerView.setText("" + remoteStrategy.author.displayName);
                }

                elixirCostView.setText("" + remoteStrategy.elixirCost);
                darkElixirCostView.setText("" + remoteStrategy.darkElixirCost);

                // A grey play icon marks an item with no video and a red one marks an item with
                // one; the click handler still decides what happens on tap.
                if (TextUtils.isEmpty(remoteStrategy.videoUrl)) {
                    IconicsDrawable playIconDrawable = new IconicsDrawable(this);
                    playIconDrawable.icon(playIcon);
                    playIconDrawable.color(getResources().getColor(R.color.md_grey_700));
                    playIconDrawable.sizeDp(40);
                    youtubePlayButton.setImageDrawable(playIconDrawable);
                } else {
                    IconicsDrawable playIconDrawable = new IconicsDrawable(this);
                    playIconDrawable.icon(playIcon);
                    playIconDrawable.color(getResources().getColor(R.color.md_red_500));
                    playIconDrawable.sizeDp(40);
                    youtubePlayButton.setImageDrawable(playIconDrawable);
                }


                titleView.setText("" + remoteStrategy.title);
                // The hall type row always shows the fixed text "TownHall" for remote items.
                hallTypeView.setText("TownHall");
                categoryView.setText("" + remoteStrategy.getCategoryText(this));
                levelView.setText("" + remoteStrategy.enemyThLevel);
                dateView.setText("" + HousingCalculator.formatDate(remoteStrategy.createdAt));

                // PUBLISHED shows "Verified" on the verified background; any other status shows
                // "Unverified".
                if (strategy.status == ListItem.Status.PUBLISHED) {
                    verificationView.setText("Verified");
                    verificationView.setBackgroundResource(R.drawable.bg_verified);
                } else {
                    verificationView.setText("Unverified");
                    verificationView.setBackgroundResource(R.drawable.bg_unverified);
                }

                // Tags are rebuilt only for a non-empty list; an empty list leaves any tag views
                // already in the container.
                if (remoteStrategy.tags.size() > 0) {
                    tagContainer.removeAllViews();

                    for (String tag : remoteStrategy.tags) {
                        TextView customTag = (TextView) getLayoutInflater().inflate(R.layout.view_tag, null);
                        customTag.setText("" + tag);

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Margins are set in raw pixels, 5 on each side, so tag spacing changes
                        // with screen density.
                        params.setMargins(5, 0, 5, 0);
                        customTag.setLayoutParams(params);

                        tagContainer.addView(customTag);
                    }
                }

                // The description view is hidden for remote items too, so it is never visible
                // after showDetails runs.
                descriptionView.setVisibility(View.GONE);
                sizeContainer.setVisibility(View.GONE);
                verificationContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets which sections are visible for the item's source and refreshes counters and icon
     * states. It runs after every load and again from onUserDataUpdated when the user's votes or
     * favourites change.
     */
    public final void refreshStrategyViews() {
        if (strategy != null) {
            if (strategy.source == ListItem.Source.LOCAL) {
                commentTextView.setVisibility(View.GONE);
                tagContainer.setVisibility(View.GONE);
                detailsContainer.setVisibility(View.VISIBLE);
                commentContainer.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.GONE);
                miniButtonContainer.setVisibility(View.VISIBLE);
                costContainer.setVisibility(View.GONE);

                // The cloud icon appears only when the local item has owner data: a filled cloud
                // once published, an outline cloud otherwise.
                if (strategy.owner != null) {
                    uploadedContainer.setVisibility(View.VISIBLE);

                    if (strategy.owner.published) {
                        IconicsDrawable publishedIconDrawable = new IconicsDrawable(this);
                        publishedIconDrawable.icon(MaterialDesignIconic.Icon.gmi_cloud_done);
                        publishedIconDrawable.color(getResources().getColor(R.color.colorAccent));
                        publishedIconDrawable.sizeDp(24);
                        publishedIcon.setImageDrawable(publishedIconDrawable);
                    } else {
                        IconicsDrawable publishedIconDrawable = new IconicsDrawable(this);
                        publishedIconDrawable.icon(MaterialDesignIconic.Icon.gmi_cloud_outline);
                        publishedIconDrawable.color(getResources().getColor(R.color.colorAccent));
                        publishedIconDrawable.sizeDp(24);
                        publishedIcon.setImageDrawable(publishedIconDrawable);
                    }

                    // The green subtitle icon shows only when the owner has a description, and is
                    // the same value the strategyFor click sends to the request screen.
                    if (!TextUtils.isEmpty(strategy.owner.description)) {
                        strategyForContainer.setVisibility(FrameLayout.VISIBLE);
                        IconicsDrawable strategyForIconIconDrawable = new IconicsDrawable(this);
                        strategyForIconIconDrawable.icon(MaterialDesignIconic.Icon.gmi_view_subtitles);
                        strategyForIconIconDrawable.color(getResources().getColor(R.color.md_green_500));
                        strategyForIconIconDrawable.sizeDp(20);
                        strategyForIcon.setImageDrawable(strategyForIconIconDrawable);
                    } else {
                        strategyForContainer.setVisibility(FrameLayout.INVISIBLE);
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the space of these icons so the row layout
                    // does not shift.
                    uploadedContainer.setVisibility(FrameLayout.INVISIBLE);
                    strategyForContainer.setVisibility(FrameLayout.INVISIBLE);
                }
            } else if (strategy.source == ListItem.Source.REMOTE) {
                RemoteStrategy remoteStrategy = (RemoteStrategy) strategy;

                commentTextView.setVisibility(View.VISIBLE);
                tagContainer.setVisibility(View.VISIBLE);
                detailsContainer.setVisibility(View.VISIBLE);
                commentContainer.setVisibility(View.VISIBLE);
                buttonContainer.setVisibility(View.VISIBLE);
                bottomContainer.setVisibility(View.VISIBLE);
                miniButtonContainer.setVisibility(View.GONE);
                costContainer.setVisibility(View.VISIBLE);

                // Counters are written as plain numbers; the comment counter shows
                // remoteStrategy.level, which also decides the filled or outline comment icon
                // below.
                favouriteCountView.setText("" + remoteStrategy.favoriteCount);
                likeCountView.setText("" + remoteStrategy.ratingUp);
                dislikeCountView.setText("" + remoteStrategy.ratingDown);
                commentCountView.setText("" + remoteStrategy.level);

                // Clickability follows status: items that are not PUBLISHED show the counts but
                // ignore taps on the four buttons.
                if (strategy.status == ListItem.Status.PUBLISHED) {
                    favouriteButton.setClickable(true);
                    likeButton.setClickable(true);
                    dislikeButton.setClickable(true);
                    commentButton.setClickable(true);
                } else {
                    favouriteButton.setClickable(false);
                    likeButton.setClickable(false);
                    dislikeButton.setClickable(false);
                    commentButton.setClickable(false);
                }

                // Each button's filled or outline icon comes from a separate currentUser check on
                // the strategy id: isHidden for favourite, isFavorite for dislike and isStarred
                // for like. currentUser is used without a null check here.
                if (super.currentUser.isHidden(strategy.id)) {
                    IconicsDrawable filledIcon = new IconicsDrawable(this);
                    filledIcon.icon(MaterialDesignIconic.Icon.gmi_favorite);
                    filledIcon.color(getResources().getColor(R.color.app_white));
                    filledIcon.sizeDp(20);
                    favouriteButton.setImageDrawable(filledIcon);
                } else {
                    IconicsDrawable outlineIcon = new IconicsDrawable(this);
                    outlineIcon.icon(MaterialDesignIconic.Icon.gmi_favorite_outline);
                    outlineIcon.color(getResources().getColor(R.color.app_white));
                    outlineIcon.sizeDp(20);
                    favouriteButton.setImageDrawable(outlineIcon);
                }

                if (super.currentUser.isFavorite(strategy.id)) {
                    dislikeButton.setImageResource(R.drawable.ic_thumb_down_w);
                } else {
                    dislikeButton.setImageResource(R.drawable.ic_thumb_down_outline_w);
                }

                if (super.currentUser.isStarred(strategy.id)) {
                    likeButton.setImageResource(R.drawable.ic_thumb_up_w);
                } else {
                    likeButton.setImageResource(R.drawable.ic_thumb_up_outline_w);
                }

                if (remoteStrategy.level > 0) {
                    commentButton.setImageResource(R.drawable.ic_comments);
                    commentButton.setColorFilter(getResources().getColor(R.color.app_white));
                } else {
                    commentButton.setImageResource(R.drawable.ic_comments_outline);
                    commentButton.setColorFilter(getResources().getColor(R.color.app_white));
                }
            }

        } else {
            // With no strategy every content section is hidden, so an empty screen shows only the
            // image placeholder.
            commentTextView.setVisibility(View.GONE);
            tagContainer.setVisibility(View.GONE);
            detailsContainer.setVisibility(View.GONE);
            commentContainer.setVisibility(View.GONE);
            buttonContainer.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.GONE);
            miniButtonContainer.setVisibility(View.GONE);
            costContainer.setVisibility(View.GONE);
            Log.e(logTag, "Strategy: NULL");
        }
    }

    /**
     * Draws at most three comment rows, in comparator order, into commentContainer. It runs from
     * loadComments when the item already has comments and from onCommentsLoaded after a fetch.
     */
    public final void showComments() {

        if (strategy == null) {
            Log.e(logTag, "Strategy: NULL");
        }

        if (commentContainer == null) {
            Log.e(logTag, "llComments: NULL");
        }

        if (strategy != null && commentContainer != null && strategy.source == ListItem.Source.REMOTE) {
            RemoteStrategy remoteStrategy = (RemoteStrategy) strategy;
            // With no comments the container is cleared so stale rows from an earlier item do not
            // remain.
            if (remoteStrategy != null && remoteStrategy.getItemCount() > 0) {

                List<StrategyPost> sortedComments = new ArrayList<>();
                List<StrategyPost> comments = new ArrayList<>();

                for (StrategyPost strategyPost : remoteStrategy.items.values()) {
                    sortedComments.add(strategyPost);
                }

                // The values are copied into a list first because the items map has no order that
                // Collections.sort can work on.
                Collections.sort(sortedComments, new RemoteStrategyComparator(remoteStrategy));

                // The break comes after the add, so indices 0, 1 and 2 are kept: 5 sorted comments
                // give 3 rows, and 2 give both.
                int count = 2;
                for (int i = 0; i < sortedComments.size(); i++) {
                    comments.add(sortedComments.get(i));

                    if (i == count)
                        break;
                }

                // Old rows are removed before adding so repeated calls do not stack duplicates.
                commentContainer.removeAllViews();

                for (int i = 0; i < comments.size(); i++) {

                    StrategyPost comment = comments.get(i);
                    View commentRow = getLayoutInflater().inflate(R.layout.list_item_comment, null);

                    TextView commentName = (TextView) commentRow.findViewById(R.id.tv_li_comment_name);
                    TextView commentTag = (TextView) commentRow.findViewById(R.id.tv_li_comment_tag);
                    TextView commentBody = (TextView) commentRow.findViewById(R.id.tv_li_comment_body);
                    TextView commentTimestamp = (TextView) commentRow.findViewById(R.id.tv_li_comment_timestamp);
                    FrameLayout commentMoreButton = (FrameLayout) commentRow.findViewById(R.id.fl_li_comment_icon_more);
                    // INVISIBLE hides the per-comment menu while keeping its space, so row layout
                    // matches the full comments screen.
                    commentMoreButton.setVisibility(View.INVISIBLE);

                    Button commentLink = (Button) commentRow.findViewById(R.id.btn_li_comment_link);
                    // Each button carries its own comment as its tag so the shared listener code
                    // reads the right link on click.
                    commentLink.setTag(comment);
                    commentLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StrategyPost comment = (StrategyPost) v.getTag();

                            LinkParser layout = comment.link;
                            if (layout != null) {
                                // 0: strategy link, 1: video link, 2: web link
                                switch (layout.type.ordinal()) {
                                    case 0:
                                        // parse() yields the linked strategy id for this type; an
                                        // empty result opens nothing.
                                        String strategyId = layout.parse();
                                        if (!TextUtils.isEmpty(strategyId)) {
                                            Log.d(logTag, "getVideoId: ok! strategyId: " + strategyId);
                                            // A linked strategy is looked up by id where
                                            // favourites are kept, as from the comments screen.
                                            // Request code 4001 has no case in onActivityResult.
                                            startStrategyDetailsActivity(ScreenType.FavouriteScreen, strategyId, 4001);
                                        }
                                        break;
                                    case 1:
                                        String videoId = layout.parse();
                                        if (!TextUtils.isEmpty(videoId)) {
                                            Log.d(logTag, "getVideoId: ok! videoId: " + videoId);
                                            launchYoutubeVideo(videoId);
                                        }
                                        break;
                                    case 2:
                                        if (!TextUtils.isEmpty(layout.link)) {
                                            Log.d(logTag, "getWebUrl: ok! webUrl: " + layout.link);
                                            launchBrowser(layout.link);
                                        }
                                        break;
                                }
                            }
                        }
                    });

                    commentName.setText("" + comment.author.displayName);
                    commentTag.setText("" + comment.author.playerTag);
                    commentBody.setText("" + comment.body);
                    commentTimestamp.setText("" + HousingCalculator.formatDate(comment.createdAt));
                    // The link button is hidden but keeps its space when the comment has no link.
                    if (comment.link == null) {
                        commentLink.setVisibility(View.INVISIBLE);
                    } else {
                        commentLink.setVisibility(View.VISIBLE);
                    }

                    LinearLayout.LayoutParams commentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    commentParams.setMargins(8, 0, 8, 0);
                    commentRow.setLayoutParams(commentParams);

                    commentContainer.addView(commentRow);

                    // A divider goes only between rows, so three rows get two dividers and one row
                    // gets none.
                    if (i != comments.size() - 1) {
                        View divider = new View(this);
                        divider.setBackgroundColor(getResources().getColor(R.color.app_black));

                        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
                        // The divider is 2 pixels tall and starts 64dp from the left, converted to
                        // pixels for the device.
                        dividerParams.setMargins(HousingCalculator.dpToPx(this, 64.0F), 0, 0, 0);
                        divider.setLayoutParams(dividerParams);

                        commentContainer.addView(divider);
                    }
                }
            } else {
                commentContainer.removeAllViews();
            }
        }
    }

    /**
     * Runs the full load chain for the current intent. It is called from onServiceReady and
     * onNewIntent, both after appConfig is available.
     */
    public final void loadFromIntent() {

        // Views may not be bound yet if this runs before onCreate has finished, so they are bound
        // here first.
        if (strategyImage == null) {
            initViews();
        }

        // Extras are read only when no id is set, so a first load or onNewIntent takes the
        // intent's id, while a later call keeps the current one.
        if (TextUtils.isEmpty(strategyId)) {
            strategyId = getIntent().getStringExtra("EXTRA_STRATEGY_ID");
            String source = getIntent().getStringExtra("EXTRA_SOURCE_SCREEN");
            Log.d(logTag, "onRestoreInstanceState strategyId: " + strategyId + " sourceScreen: " + source);

            if (!TextUtils.isEmpty(source)) {
                // Enum.valueOf throws IllegalArgumentException for a name that is not a ScreenType
                // constant; an empty or missing extra keeps the current sourceScreen.
                sourceScreen = ScreenType.valueOf(source);
            }
        }

        // Order matters: loadStrategy sets strategy, which every later step reads, and each later
        // step returns without drawing when it is still null.
        loadStrategy();
        loadImage();
        loadComments();
        showDetails();
        refreshStrategyViews();
    }

    @Override
    public void onActionSucceeded() {

    }

    @Override
    public void onActionFailed() {

    }

    @Override
    public void onProfileUpdated() {

    }

    @Override
    public void onUserDataUpdated() {
        Log.d(logTag, "onUserDataUpdate : called");
        // A change to the user's data makes the caller refresh on exit; only counters and icons
        // are redrawn, not the image or details.
        this.dataChanged = true;
        refreshStrategyViews();
    }

    @Override
    public void onStrategiesLoaded() {
        Log.d(logTag, "onStrategyLoadSuccess : called");

        // After the service reports loaded strategies the same chain as loadFromIntent runs again,
        // so an item now in the cache is drawn, and the menu is rebuilt for its source.
        Dialogs.dismissSafely(loadStrategyDialog);

        loadStrategy();
        loadImage();
        loadComments();
        showDetails();
        refreshStrategyViews();
        invalidateOptionsMenu();
    }

    @Override
    public void onStrategiesFailed() {
        Log.e(logTag, "onStrategyLoadFailed : called");

        // Only the dialog is dismissed; the screen keeps whatever it showed, which is the hidden
        // state if no strategy was found.
        Dialogs.dismissSafely(loadStrategyDialog);
    }

    @Override
    public void onStrategyMissing() {
        Log.e(logTag, "onStrategyDetailsLoadFailed : called");

        // The same as a load failure: the dialog goes away and nothing else changes.
        Dialogs.dismissSafely(loadStrategyDialog);
    }

    @Override
    public void onCommentsLoaded() {
        Log.d(logTag, "onCommentLoadSuccess : called");
        // Redraws the comment rows from the items now held by the strategy.
        showComments();
    }

    @Override
    public void onCommentsFailed() {
        Log.e(logTag, "onCommentLoadFailed : called");
    }

    @Override
    public void onCommentPosted() {
        Log.d(logTag, "onCommentPostSuccess : called");
    }

    @Override
    public void onCommentPostFailed() {
        Log.e(logTag, "onCommentPostFailed : called");
    }

    @Override
    public void onStrategyDetailsLoaded() {
        // Reached after openAnimationCropper asked the service for details; the same animation
        // checks then run on the data now in strategy.owner.
        Log.d(logTag, "onStrategyDetailsLoadSuccess : called");

        Dialogs.dismissSafely(loadStrategyDialog);

        if (strategy != null) {
            Log.d(logTag, "onStrategyDetailsLoadSuccess : 1");

            Strategy details = strategy.owner;

            if (details != null) {
                Log.d(logTag, "onStrategyDetailsLoadSuccess : 2");
                if (details.unitSets.size() > 0) {
                    Log.d(logTag, "onStrategyDetailsLoadSuccess : 3");

                    Log.d(logTag, "onStrategyDetailsLoadSuccess : dropsequence: " + details.unitSets.size());
                    Log.d(logTag, "onStrategyDetailsLoadSuccess : troops: " + details.troops.size());

                    // These aspect values go straight to the cropper here, without the 16:9
                    // fallback used in openAnimationCropper.
                    float ratioX = details.aspectWidth;
                    float ratioY = details.aspectHeight;

                    imageCropper.withAspectRatio(ratioX, ratioY);
                    startStrategyAnimationActivity(sourceScreen, strategy.id, imageCropper.getCropOptionsBundle());
                } else {
                    Toast.makeText(this, getString(R.string.toast_no_animated_view), Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.d(logTag, "onStrategyDetailsLoadSuccess : 4");
                Toast.makeText(this, getString(R.string.toast_no_animated_view), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onServiceReady() {
        Log.d(logTag, "onBackendConnected : called");
        // currentUser and appConfig must be set before loadFromIntent, since loadStrategy reads
        // appConfig and refreshStrategyViews reads currentUser.
        super.currentUser = strategyService.mUser;
        appConfig = strategyService.mContentManager;
        loadFromIntent();
        invalidateOptionsMenu();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which loadFromIntent reads.
        setIntent(intent);

        // Clearing both fields makes loadFromIntent read the new extras and makes loadStrategy
        // look up, or fetch, the new item instead of keeping the old one.
        strategyId = null;
        strategy = null;
        loadFromIntent();
        invalidateOptionsMenu();

        if (intent == null) {
            Log.e(logTag, "onNewIntent: called");
        } else {
            Log.d(logTag, "onNewIntent: called");
        }
    }

    @Override
    public void onBackPressed() {

        // The result tells the calling screen whether anything changed here; the empty Intent
        // carries no data.
        if (this.dataChanged) {
            setResult(Activity.RESULT_OK, new Intent());
        } else {
            setResult(Activity.RESULT_CANCELED, new Intent());
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch returns true, so each selected item counts as handled, including ids with
        // no case.
        final int id = item.getItemId();

        switch (id) {

            case android.R.id.home:
                // Home behaves like back: it returns the same result and finishes.
                if (this.dataChanged) {
                    setResult(Activity.RESULT_OK, new Intent());
                } else {
                    setResult(Activity.RESULT_CANCELED, new Intent());
                }
                finish();
                break;

            case R.id.menu_share_image:
                if (strategy != null) {
                    if (strategy.source == ListItem.Source.LOCAL) {
                        logEvent("Click Share Image", "Strategy Details");
                        // Local items share the image through its content URI; remote items share
                        // their description text instead.
                        shareImage(imageUri);
                    } else {
                        logEvent("Click Share Link", "Strategy Details");
                        shareText(((RemoteStrategy) strategy).description);
                    }
                }
                break;

            case R.id.menu_publish_strategy:
                logEvent("Click Publish Menu", "Strategy Details");
                if (HousingCalculator.isNetworkAvailable(this)) {

                    if (super.currentUser != null && !TextUtils.isEmpty(super.currentUser.userId)) {
                        // Reads strategy.id directly; this menu item is only visible for LOCAL
                        // items, which the menu shows once a strategy exists.
                        startStrategyPostActivity(strategy.id);
                    } else {
                        Toast.makeText(this, getString(R.string.toast_signin_error_text), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.toast_text_internet_connection_disabled), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.menu_copy_link:
                if (strategy != null) {
                    logEvent("Click Copy Link", "Strategy Details");
                    // The copy action puts the remote description on the clipboard; it is only
                    // visible for REMOTE items, so the cast matches.
                    copyToClipboard(((RemoteStrategy) strategy).description);
                }
                break;

            case R.id.menu_report:
                if (strategy != null) {
                    logEvent("Click Report", "Strategy Details");
                    // The report uses the strategy id, the STRATEGY post kind, an empty string and
                    // the current user's id.
                    Dialogs.showReportDialog(this, new Criteria(strategy.id, StrategyPost.PostKind.STRATEGY, "", super.currentUser.userId));
                }
                break;

            case R.id.menu_delete:
                logEvent("Click Delete", "Strategy Details");
                if (strategy != null) {

                    // The delete item is visible only for LOCAL items, so this cast matches the
                    // menu state.
                    final LocalItem localStrategy = (LocalItem) strategy;

                    Dialogs.showTwoButtonDialog(this, getString(R.string.dialog_delete_strategy_title), getString(R.string.dialog_delete_strategy_content), getString(R.string.button_text_yes), getString(R.string.button_text_no), new ActionListener() {
                        @Override
                        public void onStart() {
                            // The image, JSON and thumbnail files are removed before the cache
                            // entry, then RESULT_OK tells the caller to refresh its list.
                            FileUtils.deleteFile(localStrategy.imagePath);
                            FileUtils.deleteFile(localStrategy.jsonPath);
                            FileUtils.deleteFile(localStrategy.thumbUrl);

                            // Only appConfig.byId loses the entry; other appConfig lookups are not
                            // touched here.
                            appConfig.byId.remove(strategy.id);

                            Intent returnIntent = new Intent();
                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();
                        }

                        @Override
                        public void onStop() {

                        }
                    });
                }
                break;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 111 is handled; after a full grant the animation flow continues at
        // once without a second tap.
        if (requestCode == 111) {
            Log.i(logTag, "Received response for external storage permissions request.");

            if (HousingCalculator.allPermissionsGranted(grantResults)) {

                openAnimationCropper();

                // Permission has been granted.
                Toast.makeText(this, getString(R.string.permission_external_storage_granted), Toast.LENGTH_LONG).show();
                logEvent("Permission Granted", "Strategy Details");
            } else {
                Log.i(logTag, "Contacts permissions were NOT granted.");
                Toast.makeText(this, getString(R.string.permission_not_granted), Toast.LENGTH_LONG).show();
                logEvent("Permission Not Granted", "Strategy Details");
            }

        } else {
            // Any other request code shows a cancel toast and is passed to the base class.
            Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            logEvent("Permission Dialog Cancelled", "Strategy Details");
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(logTag, "onActivityResult : requestCode : " + requestCode + " resultCode : " + resultCode);

        // Only an OK result for request 7001 has an effect: it marks the data as changed and
        // increases the ad show count.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 7001:
                    this.dataChanged = true;
                    incrementAdShowCount();
                    break;
            }
        }
    }

    /**
     * Opens the animation screen once the item's animation data is present, or asks the service
     * for it and continues in onStrategyDetailsLoaded. Network is required for both local and
     * remote items.
     */
    public final void openAnimationCropper() {
        if (HousingCalculator.isNetworkAvailable(this)) {
            if (strategy != null) {

                // Local items may open the animation whatever their status; other items need
                // PUBLISHED, otherwise the not-published toast is shown.
                if (strategy.source == ListItem.Source.LOCAL) {

                    Strategy animation = strategy.owner;

                    if (animation != null) {
                        if (animation.unitSets.size() > 0) {

                            // Fall back to 16:9 when the aspect ratio is missing
                            float ratioX = 16;
                            float ratioY = 9;

                            if (animation.aspectWidth != 0)
                                ratioX = animation.aspectWidth;

                            if (animation.aspectHeight != 0)
                                ratioY = animation.aspectHeight;

                            // Worked example: aspectWidth 4 and aspectHeight 3 give 4:3;
                            // aspectWidth 4 with aspectHeight 0 gives 4:9, since only the zero
                            // side falls back.
                            imageCropper.withAspectRatio(ratioX, ratioY);

                            startStrategyAnimationActivity(sourceScreen, strategy.id, imageCropper.getCropOptionsBundle());
                        } else {
                            Toast.makeText(this, getString(R.string.toast_no_animated_view), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // No owner data yet: the dialog is shown and details are requested by
                        // strategyId, and onStrategyDetailsLoaded then dismisses it and launches
                        // the animation.
                        Dialogs.showSafely(loadStrategyDialog);
                        strategyService.requestStrategyDetails(strategyId, sourceScreen);
                    }
                } else if (strategy.status == ListItem.Status.PUBLISHED) {

                    Strategy animation = strategy.owner;

                    if (animation != null) {
                        if (animation.unitSets.size() > 0) {

                            // Fall back to 16:9 when the aspect ratio is missing
                            float ratioX = 16;
                            float ratioY = 9;

                            if (animation.aspectWidth != 0)
                                ratioX = animation.aspectWidth;

                            if (animation.aspectHeight != 0)
                                ratioY = animation.aspectHeight;

                            imageCropper.withAspectRatio(ratioX, ratioY);

                            startStrategyAnimationActivity(sourceScreen, strategy.id, imageCropper.getCropOptionsBundle());
                        } else {
                            Toast.makeText(this, getString(R.string.toast_no_animated_view), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Dialogs.showSafely(loadStrategyDialog);
                        strategyService.requestStrategyDetails(strategyId, sourceScreen);
                    }
                } else {
                    Toast.makeText(this, getString(R.string.toast_strategy_not_published_text), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, getString(R.string.toast_text_internet_connection_disabled), Toast.LENGTH_SHORT).show();
        }
    }
}
