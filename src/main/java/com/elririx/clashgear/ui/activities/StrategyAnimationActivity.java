/*
 * Plays back a stored attack strategy as an animation over a base image. onCreate sets up the view
 * references, the two matching sets of playback controls, the toolbar animations, the picker
 * dialogs, and a PausableMessageQueue whose messages go to an AnimationMessageHandler. onCreate
 * must run before the other methods, because they all use these fields. When the bound service is
 * ready, onServiceReady looks up the strategy item for the screen that launched the activity. It
 * then schedules a delayed image load, fills the troop and instruction lists, and joins the
 * per-phase frame lists into phaseFrames. The static helpers drive the queue and switch which play
 * or pause buttons are visible, and the image callbacks swap the bitmaps that the activity owns.
 */
package com.elririx.clashgear.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elririx.clashgear.services.StrategyService;
import com.elririx.clashgear.views.AnimatedStickerView;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.yalantis.ucrop.UCrop;

import app.common.HousingCalculator;
import d.b.a.g_2;
import common.util.Helper;
import app.listener.BitmapListener;
import app.listener.ImageResultListener;
import app.listener.TextListener;
import app.views.PickerDialog;
import com.mikepenz.iconics.IconicsDrawable;
import app.model.GridSlot;
import app.model.IconEntry;
import app.model.ListItem;
import app.model.LocalItem;
import app.model.RemoteStrategy;
import app.model.Result;
import app.model.Strategy;
import app.model.Troop;
import app.image.task.PausableMessageQueue;
import app.ui.list.InstructionAdapter;
import app.ui.list.StickerAdapter;
import app.ui.listeners.StrategyAnimationPauseClickListener;
import app.ui.listeners.AnimationStopClickListener;
import app.ui.listeners.AnimationForwardClickListener;
import app.ui.listeners.AnimationBackwardClickListener;
import app.ui.listeners.StrategyAnimationEndListener;
import app.ui.listeners.AnimationEndHideListener;
import app.ui.listeners.TypeSelectorClickListener;
import app.ui.listeners.StrategyAnimationDeleteListener;
import app.ui.listeners.StrategyAnimationTabListener;
import app.ui.listeners.BitmapLoadRunnable;
import app.ui.listeners.AnimationMessageHandler;
import app.ui.listeners.AnimationLoadRunnable;
import app.ui.listeners.AnimationStepListener;
import app.ui.listeners.PlayClickListener;
import app.ui.listeners.PauseClickListener;
import app.ui.listeners.StopClickListener;
import app.ui.listeners.StrategyForwardClickListener;
import app.ui.listeners.StrategyBackwardClickListener;
import app.ui.listeners.MaximizeScreenListener;
import app.ui.listeners.MinimizeScreenListener;
import app.ui.listeners.PlayClickListener2;
import app.util.Dialogs;
import app.util.FileUtils;

import io.desarrollar.clashgear.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class StrategyAnimationActivity extends BindServiceActivity implements ImageResultListener, BitmapListener, TextListener, StrategyService.UploadListener {
    public static final String TAG = StrategyAnimationActivity.class.getSimpleName();

    public int currentPhase = 1;

    /**
     * Guards onServiceReady so the lookup, list setup and frame joining run only once. Without it,
     * a second ready callback would append every phase's frames to phaseFrames again.
     */
    public boolean strategyLoaded = false;

    /**
     * Both stay 0 until setImageViewRatio stores the fitted size of the base image.
     */
    public int imageWidth = 0;
    public int imageHeight = 0;
    /**
     * Holds the frames of phase_1 through phase_7 in phase order, joined into one list by
     * onServiceReady.
     */
    public List<GridSlot> phaseFrames = new ArrayList<>();
    /**
     * Declared volatile so a write to it is seen by every thread that reads it. stopPlayback
     * resets it to 0.
     */
    public volatile int currentFrame = 0;

    public boolean fullscreenActive;

    public Strategy strategy;
    public String strategyId;
    public BaseActivity.ScreenType sourceScreen;
    public ListItem strategyItem;


    public PickerDialog instructionPopup;
    public PickerDialog troopsPopup;

    /**
     * stopPlayback replaces this with a fresh queue. Code must read the field each time, because a
     * reference kept earlier would point at the queue that was torn down.
     */
    public PausableMessageQueue animationController;

    /**
     * Kept so the replacement queue built in stopPlayback sends its messages to the same handler
     * instance.
     */
    public Handler.Callback controllerCallback;


    public MaterialProgressBar progressBar;

    public FrameLayout itemContainer;

    public FrameLayout instructionContainer;

    /**
     * The toolbar controls. They have counterparts in the hidden container below, and every
     * playback helper sets the visibility of both play/pause pairs so the two sets stay in step.
     */
    public FrameLayout nextButton;
    public FrameLayout pauseButton;
    public FrameLayout playButton;
    public FrameLayout stopButton;
    public FrameLayout prevButton;

    public FrameLayout nextHidden;
    public FrameLayout pauseHidden;
    public FrameLayout playHidden;
    public FrameLayout stopHidden;
    public FrameLayout prevHidden;
    public FrameLayout controllerHiddenContainer;


    public RecyclerView stickerList;
    public StickerAdapter stickerAdapter;

    public RecyclerView instructionList;
    public InstructionAdapter instructionAdapter;


    public TextView emptyTroopsText;
    public TextView emptyInstructionsText;

    /**
     * Both bitmaps are owned by this activity. They are recycled when replaced in onImageLoaded
     * and again in onDestroy.
     */
    public Bitmap originalBitmap;
    public Bitmap croppedBitmap;
    /**
     * Starts from the intent extra. It is replaced by a file URI for local strategies and by the
     * URI passed to onImageLoaded.
     */
    public String baseImageUri;
    public ImageView baseImageView;

    public AnimatedStickerView stickerView;

    public UCrop imageCropper;

    public FrameLayout troopsTypeContainer;
    public ImageView troopsTypeIcon;

    public FrameLayout screenMaxContainer;
    public ImageView screenMaxIcon;

    public FrameLayout screenMinContainer;
    public ImageView screenMinIcon;


    public RelativeLayout topToolbar;
    public AnimationSet topBarIn;
    public AnimationSet topBarOut;

    public RelativeLayout bottomToolbar;
    public AnimationSet bottomBarIn;
    public AnimationSet bottomBarOut;


    public g_2 saveDialog;

    /**
     * startPlayback sets this to true. stopPlayback does nothing while it is false and clears it
     * after the teardown.
     */
    public boolean playbackKilled = false;

    @Override
    public void onBackPressed() {
        Log.e(TAG, "onBackPressed : called");

        // The result must be set before super.onBackPressed finishes the activity, so the caller
        // sees a cancel and not a leftover result.
        setResult(RESULT_CANCELED, new Intent());

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();

        // XOR flips each flag: a flag that is already set is cleared, and one that is not set is
        // turned on. With no flags set at first, all four end up on. fullScreenImmersive later
        // overwrites this whole value.
        int newUiOptions = uiOptions;
        newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        newUiOptions ^= View.SYSTEM_UI_FLAG_LOW_PROFILE;

        getWindow().getDecorView().setSystemUiVisibility(newUiOptions);



        setContentView(R.layout.activity_strategy_animation);

        incrementAdShowCount();

        baseImageUri = getIntent().getStringExtra("EXTRA_BASE_IMAGE_URI");
        imageCropper = UCrop.of();

        // The aspect ratio comes from the extras under UCrop's own keys. Bundle.getFloat returns 0
        // for a key that is missing.
        Bundle uCropExtras = getIntent().getExtras();
        float cropRatioX = uCropExtras.getFloat("com.yalantis.ucrop.AspectRatioX");
        float cropRatioY = uCropExtras.getFloat("com.yalantis.ucrop.AspectRatioY");
        imageCropper.withAspectRatio(cropRatioX, cropRatioY);

        Log.e(TAG, "baseMapUri: " + baseImageUri + " cropRatioX: " + imageCropper.getAspectRatioX() + " cropRatioY: " + imageCropper.getAspectRatioY());
        Log.e(TAG, "baseMapUri: " + baseImageUri);


        // The queue is built here, so every static playback helper can assume animationController
        // is not null.
        controllerCallback = new AnimationMessageHandler(this);
        animationController = new PausableMessageQueue(controllerCallback);

        g_2.a_2 builder = new g_2.a_2(this);
        builder.b = getString(R.string.dialog_save_image_title);
        builder.b(getString(R.string.dialog_save_image_content));
        builder.h(true, 0);
        builder.K = false;
        builder.L = false;
        saveDialog = new g_2(builder);


        progressBar = findViewById(R.id.mpb_loading);

        emptyTroopsText = findViewById(R.id.tv_empty_troops);
        emptyInstructionsText = findViewById(R.id.tv_empty_instructions);


        baseImageView = findViewById(R.id.base_layout);

        controllerHiddenContainer = findViewById(R.id.fl_controller_hidden);

        // The hidden controls get their own listener classes, separate from the toolbar buttons
        // wired further down.
        playHidden = findViewById(R.id.fl_icon_play_hidden);
        playHidden.setOnClickListener(new PlayClickListener(this));

        pauseHidden = findViewById(R.id.fl_icon_pause_hidden);
        pauseHidden.setOnClickListener(new PauseClickListener(this));

        stopHidden = findViewById(R.id.fl_icon_stop_hidden);
        stopHidden.setOnClickListener(new StopClickListener(this));

        nextHidden = findViewById(R.id.fl_icon_next_hidden);
        nextHidden.setOnClickListener(new StrategyForwardClickListener(this));

        prevHidden = findViewById(R.id.fl_icon_prev_hidden);
        prevHidden.setOnClickListener(new StrategyBackwardClickListener(this));



        screenMaxContainer = findViewById(R.id.fl_icon_screen_max);
        screenMaxIcon = findViewById(R.id.iv_icon_screen_max);
        IconicsDrawable maxDrawable = new IconicsDrawable(this);
        Helper.styleIcon(maxDrawable, MaterialDesignIconic.Icon.gmi_fullscreen, Color.WHITE, 20);
        screenMaxIcon.setImageDrawable(maxDrawable);
        screenMaxContainer.setOnClickListener(new MaximizeScreenListener(this));

        screenMinContainer = findViewById(R.id.fl_icon_screen_min);
        screenMinIcon = findViewById(R.id.iv_icon_screen_min);
        IconicsDrawable minDrawable = new IconicsDrawable(this);
        Helper.styleIcon(minDrawable, MaterialDesignIconic.Icon.gmi_fullscreen_exit, Color.WHITE, 20);
        screenMinIcon.setImageDrawable(minDrawable);
        // The exit-fullscreen button starts invisible. Only the enter-fullscreen button shows at
        // launch.
        screenMinContainer.setVisibility(View.INVISIBLE);
        screenMinContainer.setOnClickListener(new MinimizeScreenListener(this));

        stickerView = findViewById(R.id.sticker_view);

        playButton = findViewById(R.id.fl_icon_play);
        playButton.setOnClickListener(new PlayClickListener2(this));

        pauseButton = findViewById(R.id.fl_icon_pause);
        pauseButton.setOnClickListener(new StrategyAnimationPauseClickListener(this));

        stopButton = findViewById(R.id.fl_icon_stop);
        stopButton.setOnClickListener(new AnimationStopClickListener(this));

        nextButton = findViewById(R.id.fl_icon_next);
        nextButton.setOnClickListener(new AnimationForwardClickListener(this));

        prevButton = findViewById(R.id.fl_icon_prev);
        prevButton.setOnClickListener(new AnimationBackwardClickListener(this));


        topToolbar = findViewById(R.id.topToolbar);
        bottomToolbar = findViewById(R.id.bottomToolbar);

        // AnimationUtils.loadAnimation returns an Animation. The cast succeeds only when the XML
        // root is a set; otherwise it throws ClassCastException.
        topBarIn = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.top_bar_in);
        topBarOut = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.top_bar_out);
        // Only the two outgoing animations get end listeners. The incoming ones run without
        // callbacks.
        topBarOut.setAnimationListener(new StrategyAnimationEndListener(this));

        bottomBarIn = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.bottom_bar_in);
        bottomBarOut = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.bottom_bar_out);
        bottomBarOut.setAnimationListener(new AnimationEndHideListener(this));

        troopsTypeContainer = findViewById(R.id.troops_type_container);
        troopsTypeIcon = findViewById(R.id.troops_type_icon);
        troopsTypeIcon.setImageResource(R.drawable.ic_troops);
        troopsTypeContainer.setOnClickListener(new TypeSelectorClickListener(this));

        itemContainer = findViewById(R.id.item_container);
        instructionContainer = findViewById(R.id.instruction_container);

        // The troops popup starts with no entries. It has four columns, a delete listener, and
        // autoDismiss turned off.
        troopsPopup = new PickerDialog(this, 1, R.layout.popup_custom);
        troopsPopup.autoDismiss = false;
        troopsPopup.columns = 4;
        troopsPopup.deleteListener = new StrategyAnimationDeleteListener(this);
        // The three entries use the ids 1, 2 and 3. StrategyAnimationTabListener gets the
        // selection made in instructionPopup.
        IconEntry troopsItem = new IconEntry(1,
                getString(R.string.quick_menu_text_type_troops),
                getResources().getDrawable(R.drawable.ic_troops));
        IconEntry ccTroopsItem = new IconEntry(2,
                getString(R.string.quick_menu_text_type_cc_troops),
                getResources().getDrawable(R.drawable.ic_cc_troops));
        IconEntry instructionsItem = new IconEntry(3,
                getString(R.string.quick_menu_text_type_instructions),
                getResources().getDrawable(R.drawable.ic_instructions));
        instructionPopup = new PickerDialog(this, 1);
        instructionPopup.columns = 4;
        instructionPopup.addItem(troopsItem);
        instructionPopup.addItem(ccTroopsItem);
        instructionPopup.addItem(instructionsItem);
        instructionPopup.selectionListener = new StrategyAnimationTabListener(this);
    }

    /**
     * When the queue is paused, it is resumed where it stopped. Otherwise an empty message 1 is
     * posted. Either way the pause buttons replace the play buttons, and the flag tells
     * stopPlayback there is something to tear down.
     */
    public static void startPlayback(StrategyAnimationActivity self) {
        self.playbackKilled = true;

        if (self.animationController.paused) {
            self.animationController.resume();
        } else {
            self.animationController.postEmpty(1);
        }

        self.playButton.setVisibility(View.GONE);
        self.pauseButton.setVisibility(View.VISIBLE);
        self.playHidden.setVisibility(View.GONE);
        self.pauseHidden.setVisibility(View.VISIBLE);
    }

    /**
     * Pauses the queue and shows the play buttons again. The queue object is kept, so a later
     * startPlayback resumes it and does not restart.
     */
    public static void pausePlayback(StrategyAnimationActivity self) {
        self.animationController.pause();

        self.playButton.setVisibility(View.VISIBLE);
        self.pauseButton.setVisibility(View.GONE);
        self.playHidden.setVisibility(View.VISIBLE);
        self.pauseHidden.setVisibility(View.GONE);
    }

    /**
     * Does nothing unless startPlayback ran since the last stop. Otherwise it pauses and empties
     * the old queue, removes everything pending on its handler, installs a new queue, rewinds to
     * frame 0 and clears the drawn stickers.
     */
    public static void stopPlayback(StrategyAnimationActivity self) {
        if (self.playbackKilled) {
            Log.e(TAG, "flIconStop : KILLED");

            // Tear down the current queue: cancel its pending tasks and drop queued messages
            PausableMessageQueue controller = self.animationController;
            controller.queue.size();
            controller.paused = true;
            controller.queue.size();
            PausableMessageQueue.MessageList queue = controller.queue;
            // The items are copied before the clear, so the recycling loop walks a snapshot and
            // not the list being emptied.
            ArrayList<PausableMessageQueue.PendingMessage> pending = (ArrayList<PausableMessageQueue.PendingMessage>) queue.items.clone();
            queue.size();
            queue.items.clear();
            for (PausableMessageQueue.PendingMessage task : pending) {
                task.recycle();
            }
            // With a null token, Handler.removeCallbacksAndMessages removes every pending message
            // and callback on that handler.
            controller.handler.removeCallbacksAndMessages(null);

            // The new queue uses the same callback, so later messages still go to the same
            // AnimationMessageHandler.
            self.animationController = new PausableMessageQueue(self.controllerCallback);
            self.currentFrame = 0;

            self.playButton.setVisibility(View.VISIBLE);
            self.pauseButton.setVisibility(View.GONE);
            self.playHidden.setVisibility(View.VISIBLE);
            self.pauseHidden.setVisibility(View.GONE);

            // Empties the sticker list and resets its counter. The invalidate call then redraws
            // the view blank.
            AnimatedStickerView view = self.stickerView;
            view.stickerItems.clear();
            view.stickerCounter = 0;
            view.invalidate();

            self.playbackKilled = false;
        }
    }

    /**
     * The queue is paused, its pending message 1 entries are cancelled and an empty message 2 is
     * posted, and then the queue is resumed. The play buttons end up visible.
     */
    public static void resetToPhase2(StrategyAnimationActivity self) {
        self.animationController.pause();

        self.animationController.cancelMessages(1);
        self.animationController.postEmpty(2);

        self.animationController.resume();

        self.playButton.setVisibility(View.VISIBLE);
        self.pauseButton.setVisibility(View.GONE);
        self.playHidden.setVisibility(View.VISIBLE);
        self.pauseHidden.setVisibility(View.GONE);
    }

    /**
     * Follows the same sequence as resetToPhase2, but posts message 3.
     */
    public static void resetToPhase3(StrategyAnimationActivity self) {
        self.animationController.pause();

        self.animationController.cancelMessages(1);
        self.animationController.postEmpty(3);

        self.animationController.resume();

        self.playButton.setVisibility(View.VISIBLE);
        self.pauseButton.setVisibility(View.GONE);
        self.playHidden.setVisibility(View.VISIBLE);
        self.pauseHidden.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each bitmap is recycled and its field set to null, so neither field points at a recycled
        // bitmap.
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }

        if (croppedBitmap != null) {
            croppedBitmap.recycle();
            croppedBitmap = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        Log.e(TAG, "onWindowFocusChanged: " +hasFocus);

        Log.w(TAG, "Device: W: " +HousingCalculator.getScreenWidth(this)+ " H: " +HousingCalculator.getScreenHeight(this));

        Log.w(TAG, "ivBaseLayout: W: " +baseImageView.getWidth()+ " H: " +baseImageView.getHeight());

        View decorView = getWindow().getDecorView();
        Log.w(TAG, "decorView: W: " +decorView.getWidth()+ " H: " +decorView.getHeight());

        Window w = getWindow();
        if (w != null) {
            fullScreenImmersive(w.getDecorView());
        }
    }

    // Fits the base image and sticker view into the decor view, keeping the crop ratio
    public static void setImageViewRatio(StrategyAnimationActivity self, int cropRatioX, int cropRatioY) {
        View decorView = self.getWindow().getDecorView();

        Log.i(TAG, "setImageViewRatio: cropRatioX: " + cropRatioX + " cropRatioY: " + cropRatioY);

        int decorWidth = decorView.getWidth();
        int decorHeight = decorView.getHeight();
        Log.i(TAG, "decorView: W: " + decorWidth + " H: " + decorHeight);

        int width, height;

        // Integer arithmetic throughout, and a zero cropRatioY throws ArithmeticException. Example
        // with decor 1080x1920 and ratio 16:9: 1920*16/9 = 3413 > 1080, so width is 1080 and
        // height is 1080*9/16 = 607. With decor 1920x1080 and ratio 4:3: 1080*4/3 = 1440 ≤ 1920,
        // so width is 1440 and height is 1080. If the decor view is not yet laid out, both sizes
        // come out 0.
        if (decorHeight * cropRatioX / cropRatioY > decorWidth) {
            Log.i(TAG, "OPTION: 1");

            width = decorWidth;
            height = decorWidth * cropRatioY / cropRatioX;
        } else {
            width = decorHeight * cropRatioX / cropRatioY;
            height = decorHeight;
        }

        Log.i(TAG, "setImageViewRatio: width: " + width + " height: " + height);
        // Both views get the same size and constraints, each in its own params object, so the
        // sticker view always matches the base image's size and position. Constraining all four
        // sides to the parent centres it.
        ConstraintLayout.LayoutParams ivParams = new ConstraintLayout.LayoutParams(width, height);

        ivParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        ivParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        ivParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        ivParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;

        // The fitted size is stored before the views are updated, so other code can read the drawn
        // image size from these fields.
        self.imageWidth = width;
        self.imageHeight = height;

        self.baseImageView.setLayoutParams(ivParams);
        self.stickerView.setLayoutParams(new ConstraintLayout.LayoutParams(ivParams));
    }

    @Override
    public void onBitmapReady(Bitmap croppedBitmap) {
        this.croppedBitmap = croppedBitmap;

        baseImageView.setImageBitmap(this.croppedBitmap);
    }

    @Override
    public void onImageLoaded(String newImageUri, Bitmap newBitmap) {
        // Hides the progress bar and releases both old bitmaps before taking the new one.
        // originalBitmap is reassigned straight after its recycle, so it does not need to be set
        // to null. The new bitmap is shown uncropped.
        progressBar.setVisibility(View.GONE);

        baseImageUri = newImageUri;

        if (originalBitmap != null) {
            originalBitmap.recycle();
        }

        if (croppedBitmap != null) {
            croppedBitmap.recycle();
            croppedBitmap = null;
        }

        this.originalBitmap = newBitmap;

        Log.i(TAG, "originalBitmap: W: " +originalBitmap.getWidth()+ " H: " +originalBitmap.getHeight());
        Log.i(TAG, "originalBitmap: imageUri: " +newImageUri);

        baseImageView.setImageBitmap(originalBitmap);
    }

    public void fullScreenImmersive(View view) {
        // The flags are assigned, not ORed, so this replaces whatever onCreate set, LOW_PROFILE
        // included. The LAYOUT_ flags keep the content laid out behind the bars, so hiding the
        // bars does not resize it. IMMERSIVE_STICKY hides the bars again after the user swipes
        // them in.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        view.setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onServiceReady() {
        // Takes the user and the content manager from the bound service before any lookup, because
        // the lookups below go through appConfig.
        super.currentUser = strategyService.mUser;
        appConfig = strategyService.mContentManager;

        if (!strategyLoaded) {
            strategyId = getIntent().getStringExtra("EXTRA_STRATEGY_ID");

            String sourceScreenString = getIntent().getStringExtra("EXTRA_SOURCE_SCREEN");
            // Enum.valueOf throws when the extra is missing or names no ScreenType constant.
            sourceScreen = BaseActivity.ScreenType.valueOf(sourceScreenString);

            Log.e(TAG, "strategyId: " +strategyId+ " sourceScreen: " + sourceScreen);

            // Each launching screen uses its own lookup, and the upload and notification screens
            // share findStrategy. Any other screen leaves strategyItem null, so only the
            // empty-state paths below run.
            if (sourceScreen == BaseActivity.ScreenType.LocalStrategyScreen) {
                strategyItem = appConfig.findById(strategyId);
            } else if (sourceScreen == BaseActivity.ScreenType.RemoteStrategyScreen) {
                strategyItem = appConfig.findRequest(strategyId);
            } else if (sourceScreen == BaseActivity.ScreenType.FavouriteScreen) {
                strategyItem = appConfig.findLayout(strategyId);
            } else if (sourceScreen == BaseActivity.ScreenType.StrategyUploadScreen) {
                strategyItem = appConfig.findStrategy(strategyId);
            } else if (sourceScreen == BaseActivity.ScreenType.NotificationCenter) {
                strategyItem = appConfig.findStrategy(strategyId);
            }

            if(strategyItem != null) {
                strategy = strategyItem.owner;

                // Only LOCAL and REMOTE items schedule an image load. Any other source shows no
                // base image.
                switch(strategyItem.source) {
                    case LOCAL:
                        if (strategyItem != null) {
                            LocalItem local = (LocalItem) strategyItem;
                            final String tempImageUri = local.thumbUrl;
                            // A load is scheduled only when the thumbnail file exists. Otherwise
                            // baseImageUri keeps the intent's value and nothing is loaded.
                            if (FileUtils.fileExists(tempImageUri)) {
                                baseImageUri = Uri.fromFile(new File(tempImageUri)).toString();

                                // new Handler() binds to the current thread's looper, so the
                                // runnable runs on this thread 400 ms later.
                                new Handler().postDelayed(new BitmapLoadRunnable(this), 400);
                            }
                        }
                        break;

                    case REMOTE:
                        RemoteStrategy remote = (RemoteStrategy) strategyItem;
                        if (remote != null) {
                            final String tempImageUri = remote.targetBaseUrl;
                            // The remote base URL is passed straight to the runnable, without
                            // checking that it exists first.
                            new Handler().postDelayed(new AnimationLoadRunnable(this, tempImageUri), 400);
                        }
                        break;
                }
            } else {
                Log.e(TAG, "loadStrategy: strategy: NULL");
            }


            // The lists are built only when a strategy was found. Otherwise stickerList and
            // stickerAdapter stay null.
            if(strategy != null) {
                stickerList = findViewById(R.id.rv_sticker_list);
                LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this);
                horizontalLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                stickerList.setLayoutManager(horizontalLayoutManager);
                stickerAdapter = new StickerAdapter(this);
                stickerAdapter.clickable = false;
                stickerAdapter.showTotalCount = true;

                // The adapter is cleared before filling. An empty unit list leaves it empty and
                // shows the empty-troops text.
                List<Troop> tempList = strategy.army.listAllUnits();
                stickerAdapter.items.clear();
                if (tempList.size() > 0) {
                    emptyTroopsText.setVisibility(View.INVISIBLE);
                    stickerAdapter.addAll(tempList);
                } else {
                    emptyTroopsText.setVisibility(View.VISIBLE);
                }

                stickerList.setAdapter(stickerAdapter);
            } else {
                Log.e(TAG, "loadStickers: playerProfile: NULL");
            }


            if(strategy != null) {
                instructionList = findViewById(R.id.rv_instruction_list);
                LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this);
                horizontalLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                instructionList.setLayoutManager(horizontalLayoutManager);
                instructionAdapter = new InstructionAdapter(this);

                // Clicks on an instruction go to AnimationStepListener. An empty list shows the
                // empty-instructions text instead.
                List<Result> tempList = strategy.defenses.numberedItems();
                if (tempList.size() > 0) {
                    emptyInstructionsText.setVisibility(View.INVISIBLE);
                    instructionAdapter.items.addAll(tempList);
                } else {
                    emptyInstructionsText.setVisibility(View.VISIBLE);
                }
                instructionAdapter.listener = new AnimationStepListener(this);
                instructionList.setAdapter(instructionAdapter);
            }


            if (strategyItem != null) {
                // Keys are read from phase_1 to phase_7 in that order, missing keys are skipped,
                // and any other key is ignored. Example: phase_1 with 3 frames, no phase_2 and
                // phase_3 with 2 frames gives phaseFrames 5 entries, the first three from phase_1.
                Map<String, List<GridSlot>> map = strategyItem.owner.unitSets;

                if (map.containsKey("phase_1")) {
                    for (GridSlot f : map.get("phase_1")) {
                        phaseFrames.add(f);
                    }
                }
                if (map.containsKey("phase_2")) {
                    for (GridSlot f : map.get("phase_2")) {
                        phaseFrames.add(f);
                    }
                }
                if (map.containsKey("phase_3")) {
                    for (GridSlot f : map.get("phase_3")) {
                        phaseFrames.add(f);
                    }
                }
                if (map.containsKey("phase_4")) {
                    for (GridSlot f : map.get("phase_4")) {
                        phaseFrames.add(f);
                    }
                }
                if (map.containsKey("phase_5")) {
                    for (GridSlot f : map.get("phase_5")) {
                        phaseFrames.add(f);
                    }
                }
                if (map.containsKey("phase_6")) {
                    for (GridSlot f : map.get("phase_6")) {
                        phaseFrames.add(f);
                    }
                }
                if (map.containsKey("phase_7")) {
                    for (GridSlot f : map.get("phase_7")) {
                        phaseFrames.add(f);
                    }
                }
            } else {
                Log.e(TAG, "Strategy is null. Maybe there's no strategy with the ID that was passed to the activity?");
            }

            // The flag is set even when the lookup failed, so a later ready callback does not
            // retry.
            strategyLoaded = true;
        }
    }

    /**
     * Both upload callbacks are empty. The activity implements UploadListener but does nothing
     * with either outcome.
     */
    @Override
    public void onUploadFailed() {
    }

    @Override
    public void onUploadSucceeded(Uri strategyUri) {

    }

    @Override
    public void onText(String path) {
        Log.e(TAG, "onBitmapSaved path: " + path);
        Dialogs.dismissSafely(saveDialog);

        Intent result = new Intent();
        setResult(RESULT_OK, result);

        finish();
    }

    @Override
    public void onComplete() {

    }
}
