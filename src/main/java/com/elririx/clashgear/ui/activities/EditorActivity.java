/*
 * Runs the strategy editor screen, where a base image is cropped to a fixed aspect ratio, stickers
 * are placed on it, and the result is saved together with the strategy's troop and instruction
 * lists. onCreate builds the UCrop configuration from the intent URIs and the saved ratio, and
 * wires the toolbar buttons, popups and sticker view to listener objects that are each given this
 * activity. The first window focus schedules a delayed layout pass that sizes the image and
 * sticker views to the ratio, then starts ImageLoadTask, whose bitmap arrives in onImageLoaded.
 * onServiceReady resolves the strategy from the source screen and fills the troop, sticker and
 * instruction lists. Picked or cropped images return through onActivityResult and reload the same
 * way, and saveImage composes the bitmaps for SaveImageTask; onText then either finishes with
 * RESULT_OK or reports a lack of space.
 */
package com.elririx.clashgear.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elririx.clashgear.views.StickerView;
import com.google.android.flexbox.FlexboxLayout;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.yalantis.ucrop.UCrop;

import app.listener.BitmapListener;
import app.listener.ImageResultListener;
import app.listener.TextListener;
import app.common.HousingCalculator;
import c.a.a.d.f_2;
import d.b.a.g_2;
import io.desarrollar.clashgear.R;
import app.ui.list.InstructionAdapter;
import app.ui.list.StickerAdapter;
import app.model.IconEntry;
import app.model.Result;
import app.model.Strategy;
import app.model.StrategyRequest;
import app.model.Troop;
import app.image.task.ImageLoadTask;
import app.image.task.SaveImageTask;
import app.ui.listeners.EditorAnimationEndListener;
import app.ui.listeners.EditorTypeSelectorClickListener;
import app.ui.listeners.EditorPhaseSelectorClickListener;
import app.ui.listeners.AddInstructionClickListener;
import app.ui.listeners.EditorStickerListener;
import app.ui.listeners.EditorStickerActionListener;
import app.ui.listeners.EditorDeleteInstructionListener;
import app.ui.listeners.EditorMenuListener;
import app.ui.listeners.EditorDialogListener;
import app.ui.listeners.EditorTypeSelectListener;
import app.ui.listeners.EditorPhaseSelectListener;
import app.ui.listeners.EditorCallbacks;
import app.ui.listeners.MaximizeClickListener;
import app.ui.listeners.InstructionExpandListener;
import app.ui.listeners.MinimizeClickListener;
import app.ui.listeners.ClearScreenClickListener;
import app.ui.listeners.MonochromeToggleListener;
import app.ui.listeners.CropClickListener;
import app.ui.listeners.KebabMenuClickListener;
import app.ui.listeners.AnimationEndListener;
import app.views.PickerDialog;
import app.util.BitmapUtils;
import app.util.Dialogs;
import app.util.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class EditorActivity extends BindServiceActivity implements ImageResultListener, BitmapListener, TextListener, f_2 {
    /**
     * Used as the log tag and as the screen name passed to setScreenName in onCreate.
     */
    public static final String TAG4 = EditorActivity.class.getSimpleName();

    /**
     * Fits the largest cropRatioX:cropRatioY box inside the decor view and gives that size to both
     * baseImageView and stickerView. It first tries full height, and falls back to full width when
     * that is too wide. The size is also stored in viewWidth/viewHeight so the image loader can
     * scale to it. Both ratio parts must be non-zero because each is used as a divisor.
     */
    public static void applyCropRatioLayout(EditorActivity context, int cropRatioX, int cropRatioY) {
        View rootView = context.getWindow().getDecorView();

        Log.i(TAG4, "setImageViewRatio: cropRatioX: "+cropRatioX + " cropRatioY: "+cropRatioY);

        // Both values are zero until the window has been laid out, which is why every caller runs
        // this from a runnable posted with a 500 ms delay.
        int decorViewW = rootView.getWidth();
        int decorViewH = rootView.getHeight();
        Log.i(TAG4, "decorView: W: " + decorViewW + " H: " + decorViewH);

        int newWidth, newHeight;
        // Integer arithmetic that multiplies before it divides, so only the final quotient is
        // truncated. Example: with a 2340x1080 decor at 16:9, 1080*16/9 = 1920 fits within 2340,
        // so the box is 1920x1080.
        newWidth = (int) (decorViewH * cropRatioX / cropRatioY);
        // Example: with a 1080x2340 portrait decor at 16:9, 2340*16/9 = 4160 exceeds 1080, so the
        // width becomes 1080 and the height 1080*9/16 = 607 after truncation.
        if(newWidth > decorViewW) {
            Log.i(TAG4, "OPTION: "+ 1);
            newWidth = decorViewW;
            newHeight = (int) (decorViewW * cropRatioY / cropRatioX);
        } else {
            newHeight = decorViewH;
        }
        Log.i(TAG4, "setImageViewRatio: width: "+newWidth + " height: "+newHeight);

        // One params object constrained to all four parent edges centres the box, and sharing it
        // gives the sticker layer exactly the same bounds as the image beneath it.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(newWidth, newHeight);
        params.topToTop=ConstraintSet.PARENT_ID;
        params.bottomToBottom=ConstraintSet.PARENT_ID;
        params.startToStart=ConstraintSet.PARENT_ID;
        params.endToEnd=ConstraintSet.PARENT_ID;

        context.viewWidth = newWidth;
        context.viewHeight = newHeight;

        context.baseImageView.setLayoutParams(params);
        context.stickerView.setLayoutParams(params);
    }

    /**
     * Created once in onCreate. Its source URI and aspect ratio are updated whenever an image is
     * picked, cropped or downloaded, and its ratio, truncated to int, drives the layout and is
     * written into the strategy on save.
     */
    public UCrop cropper;

    public ImageView baseImageView;
    public ImageView troopsTypeIcon;
    public TextView troopsPhaseText;

    public ImageView maxScreenIcon;
    public ImageView minScreenIcon;
    public ImageView clearScreenIcon;
    public ImageView colorFilterIcon;
    public ImageView cropIcon;
    public ImageView moreIcon;
    public FrameLayout troopsTypeContainer;
    public FrameLayout troopsPhaseContainer;
    public FrameLayout itemContainer;
    public FrameLayout instructionContainer;
    public LinearLayout instructionButtonContainer;
    public FrameLayout addContainer;
    public FrameLayout maxScreenContainer;
    public FrameLayout minScreenContainer;
    public FrameLayout clearScreenContainer;
    public FrameLayout colorFilterContainer;
    public FrameLayout cropContainer;
    public FrameLayout moreContainer;
    public RelativeLayout topToolbar;
    public RelativeLayout bottomToolbar;
    public MaterialProgressBar loadingBar;

    /**
     * Both start at 1, which is also the id of the first entry in troopsTypePopup and in
     * phasePopup.
     */
    public int troopsTypeSelected = 1;
    public int phaseSelected = 1;
    public PickerDialog troopsTypePopup;
    public PickerDialog phasePopup;
    public PickerDialog sourcePopup;
    public PickerDialog menuPopup;

    public View splitViewRight;
    public StickerAdapter stickerAdapter;
    public RecyclerView stickerList;
    public StickerView stickerView;

    public InstructionAdapter instructionAdapter;
    public RecyclerView instructionList;

    /**
     * Filled from R.array.phase_colors. onCreate reads indices 0 to 6, so the array needs at least
     * seven colours.
     */
    public int[] phaseColors;
    /**
     * Starts as the phase_1 colour and tints troopsPhaseText in onCreate.
     */
    public int phaseColor;

    public AnimationSet topBarInAnimation;
    public AnimationSet topBarOutAnimation;
    public AnimationSet bottomBarInAnimation;
    public AnimationSet bottomBarOutAnimation;

    /**
     * The overlay is set by onBitmapReady. It is recycled and cleared whenever a new base image
     * loads and in onDestroy.
     */
    public Bitmap overlayBitmap;
    /**
     * Holds the last bitmap delivered to onImageLoaded. The previous one is recycled before it is
     * replaced.
     */
    public Bitmap baseBitmap;
    public g_2 saveDialog;

    /**
     * Read from the EXTRA_BASE_IMAGE_URI extra. When it is an http or https URI, onImageLoaded
     * replaces it with the URI the loader reports.
     */
    public String baseMapUri;

    public Handler handler;
    /**
     * Kept so that a later focus change can cancel a load that is still pending before it posts a
     * new one.
     */
    private Runnable initialLoadRunnable;

    /**
     * Chooses whether saveImage draws the stickers onto overlayBitmap or onto baseBitmap. It is
     * reset to false on every new base image.
     */
    public boolean showingOverlay = false;
    /**
     * Set by onImageLoaded. Once it is true, onWindowFocusChanged stops scheduling the initial
     * load.
     */
    public boolean bitmapLoaded = false;

    /**
     * The file name used when a storage permission grant leads straight to saveImage.
     */
    public String strategyName = "Strategy";

    /**
     * Guards the view setup in onServiceReady so it runs at most once, even if the service reports
     * ready again.
     */
    public boolean strategyInitialized = false;

    /**
     * Written by applyCropRatioLayout and passed straight after as the target size to
     * ImageLoadTask. Both stay 0 until that first layout pass.
     */
    public int viewWidth = 0;
    public int viewHeight = 0;

    public LinearLayout flexContainer;
    public FlexboxLayout troopsContainer;
    public FlexboxLayout ccTroopsContainer;
    public LinearLayout phaseContainer;

    public Troop currentTroop;
    /**
     * Parsed from the EXTRA_SOURCE_SCREEN extra in onServiceReady. It picks where strategy2 comes
     * from and whether saveImage copies strategyId into the description.
     */
    public ScreenType sourceScreen;
    public String strategyId;
    /**
     * Stays null until onServiceReady resolves it, and may remain null when a lookup finds
     * nothing. saveImage and the list setup check for this.
     */
    public Strategy strategy2 = null;

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        overlayBitmap = bitmap;
        baseImageView.setImageBitmap(bitmap);
    }

    @Override
    public void onImageLoaded(final String imageUri, Bitmap bitmap) {
        Log.w(TAG4, "onBitmapLoadCompleted: baseMapUri: " + baseMapUri);
        Log.i(TAG4, "onBitmapLoadCompleted: imageUri: " + imageUri);
        loadingBar.setVisibility(View.GONE);

        bitmapLoaded = true;

        BitmapUtils.UriScheme scheme = BitmapUtils.UriScheme.fromUri(baseMapUri);

        // A remote base image is replaced by the URI the loader reports, and cropper is pointed at
        // that URI so a later crop starts from it rather than from the remote address.
        if(scheme == BitmapUtils.UriScheme.HTTP || scheme == BitmapUtils.UriScheme.HTTPS) {
            baseMapUri = imageUri;

            // setup cropper again
            cropper.withSourceUri(Uri.parse(imageUri));
        }

        BitmapUtils.UriScheme imageUriScheme = BitmapUtils.UriScheme.fromUri(imageUri);
        // Crop is offered for every scheme except drawable and asset. This is re-evaluated on each
        // load, so the button can reappear after a new pick.
        if(imageUriScheme == BitmapUtils.UriScheme.DRAWABLE || imageUriScheme == BitmapUtils.UriScheme.ASSETS) {
            cropContainer.setVisibility(View.GONE);
        } else {
            cropContainer.setVisibility(View.VISIBLE);
        }

        // boot out of memory
        if(baseBitmap != null) {
            baseBitmap.recycle();
        }

        // boot out of memory
        if(overlayBitmap != null) {
            overlayBitmap.recycle();
            overlayBitmap = null;
        }

        showingOverlay = false;

        IconicsDrawable iconDrawable = new IconicsDrawable(this);
        iconDrawable.icon(MaterialDesignIconic.Icon.gmi_invert_colors).color(Color.WHITE).sizeDp(20);
        colorFilterIcon.setImageDrawable(iconDrawable);

        baseBitmap = bitmap;
        Log.i(TAG4, "originalBitmap: W: " + baseBitmap.getWidth() + " H: " + baseBitmap.getHeight());
        baseImageView.setImageBitmap(bitmap);
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode, so a swipe shows them only
     * briefly. The LAYOUT flags keep the content sized as if the bars were hidden.
     */
    public void fullScreenImmersive(View rootView) {
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG4, "onActivityResult : requestCode : " + requestCode + " resultCode : " + resultCode);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                case 101: {
                    // Both pick codes are handled the same way: the chosen image URI is handed to
                    // UCrop and the crop screen is started with the prepared options bundle.
                    Uri uri = HousingCalculator.getImageUriFromResult(this, data);

                    Log.e(TAG4, "onActivityResult : 1" + " URI : " + uri.toString());

                    cropper.withSourceUri(uri);
                    startCropImageActivity(cropper.getCropOptionsBundle());
                    break;
                }

                case 201: {
                    // UCrop's output URI. A null output ends this case without changing anything.
                    Uri resultUri = UCrop.getOutput(data);

                    if(resultUri == null) {
                        break;
                    }

                    Log.e(TAG4, "onActivityResult : URI : " + resultUri);

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                    // The ratio is read from preferences again so that any change since onCreate
                    // applies to the next layout.
                    float cropRatioX = prefs.getFloat("crop_ratio_x", 16f);
                    float cropRatioY = prefs.getFloat("crop_ratio_y", 9f);

                    cropper.withSourceUri(resultUri);
                    cropper.withAspectRatio(cropRatioX, cropRatioY);

                    // Clears the old image so it is not shown at the wrong size while the new
                    // layout is pending.
                    baseImageView.setImageBitmap(null);

                    // give time for setting correct aspect ratio
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The float ratio is truncated to int here, so 16f:9f becomes 16:9,
                            // but 4.5f would become 4.
                            applyCropRatioLayout(EditorActivity.this, (int) cropper.getAspectRatioX(), (int) cropper.getAspectRatioY());

                            // load the image scaled to the view size
                            ImageLoadTask task = new ImageLoadTask(EditorActivity.this, EditorActivity.this, false);
                            task.execute(resultUri.toString(), viewWidth, viewHeight);
                        }
                    }, 500);
                    break;
                }
            }
        }

        // Checked outside the RESULT_OK branch. UCrop.getError supplies the message when there is
        // one, and a generic toast is shown otherwise.
        if (resultCode == 204) {
            final Throwable cropError = UCrop.getError(data);
            if (cropError != null) {
                Log.e(TAG4, "handleCropError: ", cropError);
                Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Log.e(TAG4, "onBackPressed : called");
        setResult(RESULT_CANCELED, new Intent());
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // XOR flips each flag relative to its current state, so flags that were clear become set
        // and any that were already set become clear.
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        int newUiOptions = uiOptions;
        newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        newUiOptions ^= View.SYSTEM_UI_FLAG_LOW_PROFILE;

        getWindow().getDecorView().setSystemUiVisibility(newUiOptions);

        setContentView(R.layout.activity_editor);
        setScreenName(TAG4);

        baseMapUri = getIntent().getStringExtra("EXTRA_BASE_IMAGE_URI");

        // The extras must be present and carry UCrop's own input and output URI keys, because
        // cropper is built from them.
        Bundle extras = getIntent().getExtras();
        Uri inputUri = extras.getParcelable("com.yalantis.ucrop.InputUri");
        Uri outputUri = extras.getParcelable("com.yalantis.ucrop.OutputUri");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        float cropRatioX = prefs.getFloat("crop_ratio_x", 16f);
        float cropRatioY = prefs.getFloat("crop_ratio_y", 9f);

        // A stored zero would later be used as a divisor in applyCropRatioLayout, so each part
        // falls back to 16:9 independently.
        if(cropRatioX == 0f) {
            cropRatioX = 16;
        }

        if(cropRatioY == 0f) {
            cropRatioY = 9f;
        }

        cropper = UCrop.of(inputUri, outputUri);
        cropper.withAspectRatio(cropRatioX, cropRatioY);
        // Crop output is limited to 1920x1920, written as JPEG at quality 90, and freestyle
        // cropping is off, so the user cannot change the fixed ratio in the crop screen.
        cropper.withMaxResultSize(1920, 1920);

        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(90);
        options.setFreeStyleCropEnabled(false);
        cropper.withOptions(options);

        Log.e(TAG4, "inputUri: " + inputUri);
        Log.e(TAG4, "outputUri: " + outputUri);
        Log.e(TAG4, "baseMapUri: " + baseMapUri + " cropRatioX: " + cropper.getAspectRatioX() + " cropRatioY: " + cropper.getAspectRatioY());

        phaseColor = getResources().getColor(R.color.phase_1);

        Resources res = getResources();

        Map<String, Typeface> typefaceList = new HashMap<>();
        Map<String, String> typefacePathList = new HashMap<>();
        typefacePathList.put("ProximaNovaBold", "proxima_nova_bold.otf");
        typefacePathList.put("ProximaNovaBold", "proxima_nova_regular.otf");
        typefacePathList.put("SupercellMagic", "supercell_magic.ttf");

        Set set = typefacePathList.keySet();
        List keyList = new ArrayList(set);

        // Load handler
        handler = new Handler();

        // Shown by saveImage just before SaveImageTask starts and dismissed in onText.
        saveDialog = Dialogs.createTitledDialog(this, getString(R.string.dialog_save_image_title), getString(R.string.dialog_save_image_content));
        loadingBar = findViewById(R.id.mpb_loading);
        baseImageView = (ImageView) findViewById(R.id.base_layout);

        // Each toolbar button gets a white 20dp icon, and its click listener is constructed with
        // this activity.
        maxScreenContainer = (FrameLayout) findViewById(R.id.fl_icon_screen_max);
        maxScreenIcon = (ImageView) findViewById(R.id.iv_icon_screen_max);
        IconicsDrawable iconDrawable = new IconicsDrawable(this);
        iconDrawable.icon(MaterialDesignIconic.Icon.gmi_fullscreen).color(Color.WHITE).sizeDp(20);
        maxScreenIcon.setImageDrawable(iconDrawable);
        maxScreenContainer.setOnClickListener(new MaximizeClickListener(this));

        minScreenContainer = (FrameLayout) findViewById(R.id.fl_icon_screen_min);
        minScreenIcon = (ImageView) findViewById(R.id.iv_icon_screen_min);
        iconDrawable = new IconicsDrawable(this);
        iconDrawable.icon(MaterialDesignIconic.Icon.gmi_fullscreen_exit).color(Color.WHITE).sizeDp(20);
        minScreenIcon.setImageDrawable(iconDrawable);
        // The minimize button starts invisible while the maximize button is visible.
        minScreenContainer.setVisibility(View.INVISIBLE);
        minScreenContainer.setOnClickListener(new MinimizeClickListener(this));

        clearScreenContainer = (FrameLayout) findViewById(R.id.fl_icon_clear_screen);
        clearScreenIcon = (ImageView) findViewById(R.id.iv_icon_clear_screen);
        iconDrawable = new IconicsDrawable(this);
        iconDrawable.icon(MaterialDesignIconic.Icon.gmi_roller).color(Color.WHITE).sizeDp(20);
        clearScreenIcon.setImageDrawable(iconDrawable);
        clearScreenContainer.setOnClickListener(new ClearScreenClickListener(this));

        colorFilterContainer = (FrameLayout) findViewById(R.id.fl_icon_color_filter_base);
        colorFilterIcon = (ImageView) findViewById(R.id.iv_icon_color_filter_base);
        iconDrawable = new IconicsDrawable(this);
        iconDrawable.icon(MaterialDesignIconic.Icon.gmi_invert_colors).color(Color.WHITE).sizeDp(20);
        colorFilterIcon.setImageDrawable(iconDrawable);
        colorFilterContainer.setOnClickListener(new MonochromeToggleListener(this));

        cropContainer = (FrameLayout) findViewById(R.id.fl_icon_crop_base);
        cropIcon = (ImageView) findViewById(R.id.iv_icon_crop_base);
        iconDrawable = new IconicsDrawable(this);
        iconDrawable.icon(MaterialDesignIconic.Icon.gmi_crop).color(Color.WHITE).sizeDp(20);
        cropIcon.setImageDrawable(iconDrawable);
        cropContainer.setOnClickListener(new CropClickListener(this));

        moreContainer = (FrameLayout) findViewById(R.id.fl_icon_more);
        moreIcon = (ImageView) findViewById(R.id.iv_icon_more);
        iconDrawable = new IconicsDrawable(this);
        iconDrawable.icon(MaterialDesignIconic.Icon.gmi_more).color(Color.WHITE).sizeDp(20);
        moreIcon.setImageDrawable(iconDrawable);
        moreContainer.setOnClickListener(new KebabMenuClickListener(this));

        topToolbar = findViewById(R.id.topToolbar);
        bottomToolbar = findViewById(R.id.bottomToolbar);
        // The casts require each anim resource to load as an AnimationSet. Only the two "out"
        // animations get end listeners.
        topBarInAnimation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.top_bar_in);
        topBarOutAnimation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.top_bar_out);
        topBarOutAnimation.setAnimationListener(new AnimationEndListener(this));
        bottomBarInAnimation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.bottom_bar_in);
        bottomBarOutAnimation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.bottom_bar_out);
        bottomBarOutAnimation.setAnimationListener(new EditorAnimationEndListener(this));

        troopsTypeContainer = (FrameLayout) findViewById(R.id.troops_type_container);
        troopsTypeIcon = (ImageView) findViewById(R.id.troops_type_icon);
        troopsTypeIcon.setImageResource(R.drawable.ic_troops);
        troopsTypeContainer.setOnClickListener(new EditorTypeSelectorClickListener(this));

        troopsPhaseContainer = (FrameLayout) findViewById(R.id.troops_phase_container);
        troopsPhaseText = (TextView) findViewById(R.id.tv_troops_phase);
        troopsPhaseText.setTextColor(phaseColor);
        troopsPhaseContainer.setOnClickListener(new EditorPhaseSelectorClickListener(this));

        itemContainer = (FrameLayout) findViewById(R.id.item_container);

        instructionContainer = (FrameLayout) findViewById(R.id.instruction_container);

        instructionButtonContainer = (LinearLayout) findViewById(R.id.instruction_button_container);
        addContainer = (FrameLayout) findViewById(R.id.add_container);
        addContainer.setOnClickListener(new AddInstructionClickListener(this));

        splitViewRight = findViewById(R.id.split_view_right);
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        // The sticker view shows a controller and badges. Its events go to two listener objects
        // that both hold this activity.
        stickerView.setWithController(true);
        stickerView.setWithBadge(true);
        stickerView.setStickerViewCallback(new EditorStickerListener(this));
        stickerView.setStickerControllerCallback(new EditorStickerActionListener(this));

        MaterialDesignIconic.Icon dropIcon = MaterialDesignIconic.Icon.gmi_circle;
        // menuPopup uses the custom popup layout and carries the delete-instruction listener.
        menuPopup = new PickerDialog(this, 1, R.layout.popup_custom);
        menuPopup.animStyle = 4;
        menuPopup.deleteListener = new EditorDeleteInstructionListener(this);
        IconicsDrawable pickBaseDrawable = new IconicsDrawable(this);
        pickBaseDrawable.icon(MaterialDesignIconic.Icon.gmi_image_alt).color(Color.DKGRAY).sizeDp(24);
        IconEntry pickBaseEntry = new IconEntry(1, getString(R.string.quick_menu_text_pick_base), pickBaseDrawable);
        IconicsDrawable saveStrategyDrawable = new IconicsDrawable(this);
        saveStrategyDrawable.icon(MaterialDesignIconic.Icon.gmi_file).color(Color.DKGRAY).sizeDp(24);
        IconEntry saveStrategyEntry = new IconEntry(2, getString(R.string.quick_menu_text_save_strategy), saveStrategyDrawable);

        // Offers two actions: id 1 picks a base image and id 2 saves the strategy.
        // EditorMenuListener receives the selection.
        sourcePopup = new PickerDialog(this, 1);
        sourcePopup.animStyle = 4;
        sourcePopup.addItem(pickBaseEntry);
        sourcePopup.addItem(saveStrategyEntry);
        sourcePopup.selectionListener = new EditorMenuListener(this);

        // Troop type choices use ids 1 to 4 in the order troops, clan castle troops, arrows,
        // instructions.
        IconEntry entry1 = new IconEntry(1, getString(R.string.quick_menu_text_type_troops), getResources().getDrawable(R.drawable.ic_troops));
        IconEntry entry2 = new IconEntry(2, getString(R.string.quick_menu_text_type_cc_troops), getResources().getDrawable(R.drawable.ic_cc_troops));
        IconEntry entry3 = new IconEntry(3, getString(R.string.quick_menu_text_type_arrows), getResources().getDrawable(R.drawable.ic_arrow));
        IconEntry entry4 = new IconEntry(4, getString(R.string.quick_menu_text_type_instructions), getResources().getDrawable(R.drawable.ic_instructions));
        troopsTypePopup = new PickerDialog(this, 1);
        troopsTypePopup.animStyle = 4;
        troopsTypePopup.setOnDismissListener(new EditorDialogListener(this));
        troopsTypePopup.addItem(entry1);
        troopsTypePopup.addItem(entry2);
        troopsTypePopup.addItem(entry3);
        troopsTypePopup.addItem(entry4);
        troopsTypePopup.selectionListener = new EditorTypeSelectListener(this);

        phaseColors = res.getIntArray(R.array.phase_colors);

        // Seven 24dp circle icons, each tinted with the matching entry of phaseColors, mark the
        // phase choices.
        IconicsDrawable dr1 = new IconicsDrawable(this);
        dr1.icon(dropIcon);
        dr1.color(phaseColors[0]);
        dr1.sizeDp(24);

        IconicsDrawable dr2 = new IconicsDrawable(this);
        dr2.icon(dropIcon);
        dr2.color(phaseColors[1]);
        dr2.sizeDp(24);

        IconicsDrawable dr3 = new IconicsDrawable(this);
        dr3.icon(dropIcon);
        dr3.color(phaseColors[2]);
        dr3.sizeDp(24);

        IconicsDrawable dr4 = new IconicsDrawable(this);
        dr4.icon(dropIcon);
        dr4.color(phaseColors[3]);
        dr4.sizeDp(24);

        IconicsDrawable dr5 = new IconicsDrawable(this);
        dr5.icon(dropIcon);
        dr5.color(phaseColors[4]);
        dr5.sizeDp(24);

        IconicsDrawable dr6 = new IconicsDrawable(this);
        dr6.icon(dropIcon);
        dr6.color(phaseColors[5]);
        dr6.sizeDp(24);

        IconicsDrawable dr7 = new IconicsDrawable(this);
        dr7.icon(dropIcon);
        dr7.color(phaseColors[6]);
        dr7.sizeDp(24);

        // Phase entries use ids 1 to 7, in the same order as the tinted icons.
        IconEntry entry5 = new IconEntry(1, getString(R.string.quick_menu_text_phase_1), dr1);
        IconEntry entry6 = new IconEntry(2, getString(R.string.quick_menu_text_phase_2), dr2);
        IconEntry entry7 = new IconEntry(3, getString(R.string.quick_menu_text_phase_3), dr3);
        IconEntry entry8 = new IconEntry(4, getString(R.string.quick_menu_text_phase_4), dr4);
        IconEntry entry9 = new IconEntry(5, getString(R.string.quick_menu_text_phase_5), dr5);
        IconEntry entry10 = new IconEntry(6, getString(R.string.quick_menu_text_phase_6), dr6);
        IconEntry entry11 = new IconEntry(7, getString(R.string.quick_menu_text_phase_7), dr7);

        phasePopup = new PickerDialog(this, 1);
        phasePopup.animStyle = 4;
        phasePopup.addItem(entry5);
        phasePopup.addItem(entry6);
        phasePopup.addItem(entry7);
        phasePopup.addItem(entry8);
        phasePopup.addItem(entry9);
        phasePopup.addItem(entry10);
        phasePopup.addItem(entry11);
        phasePopup.selectionListener = new EditorPhaseSelectListener(this);

        // This is the first tutorial step. u chains the next steps on from here.
        showTooltip(troopsTypeContainer, "intro_select_troops_type", getResources().getString(R.string.showcase_title_select_troops_type), false, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG4, "onDestroy : called");

        // A static flag on Troop, reset so that its value does not carry over to the next editor
        // instance.
        Troop.initialized = false;

        // Removes every pending runnable, including the initial load and any post-crop load, so
        // none of them runs after destruction against recycled bitmaps.
        if(handler != null) handler.removeCallbacksAndMessages(null);

        if(stickerView != null) stickerView.clearStickers();

        // On the HomeScreen path strategy2 is currentUser.profile itself, so this empties the
        // profile's army lists as well.
        if(strategy2 != null) {
            strategy2.army.clear();
            strategy2.clanCastleArmy.clear();
        }

        if (baseBitmap != null) {
            baseBitmap.recycle();
            baseBitmap = null;
        }

        // boot out of memory
        if (overlayBitmap != null) {
            overlayBitmap.recycle();
            overlayBitmap = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 111) {
            Log.i(TAG4, "Received response for external storage permissions request.");

            // Check if the only required permission has been granted
            if (HousingCalculator.verifyPermissions(grantResults)) {
                // These flags are not set anywhere in this class. When showPermissionDialog is
                // false, the grant is taken as a retry of a save.
                if (showPermissionDialog) {
                    if (useStorageAction) {
                        HousingCalculator.runStorageAction(this);
                    } else if (useAlternateStorageAction){
                        HousingCalculator.runAlternateStorageAction(this);
                    }
                }
                else {
                    saveImage(strategyName);
                }

                Toast.makeText(this, getString(R.string.permission_external_storage_granted), Toast.LENGTH_LONG).show();
                logEvent("Permission Granted", "Editor");
            } else {
                Log.i(TAG4, "Contacts permissions were NOT granted.");
                Toast.makeText(this, getString(R.string.permission_not_granted), Toast.LENGTH_LONG).show();
                logEvent("Permission Not Granted", "Editor");
            }
        } else {
            Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            logEvent("Permission Dialog Cancelled", "Editor");
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.e(TAG4, "onWindowFocusChanged: " + hasFocus);

        Log.w(TAG4, "Device: W: " + HousingCalculator.getDeviceWidth(EditorActivity.this) + " H: " + HousingCalculator.getDeviceHeight(this));
        Log.w(TAG4, "ivBaseLayout: W: " + baseImageView.getWidth() + " H: " + baseImageView.getHeight());

        View rootView = getWindow().getDecorView();
        Log.w(TAG4, "decorView: W: " + rootView.getWidth() + " H: " + rootView.getHeight());

        fullScreenImmersive(rootView);

        // Until a bitmap has loaded, only the most recent scheduled load survives. For example,
        // losing and regaining focus within 500 ms still leaves a single pending load.
        if(!bitmapLoaded) {
            if(initialLoadRunnable != null) handler.removeCallbacks(initialLoadRunnable);
            // give time for setting correct aspect ratio
            initialLoadRunnable = new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG4, "ivBaseLayout: W: " + baseImageView.getWidth() + " H: " + baseImageView.getHeight());

                    applyCropRatioLayout(EditorActivity.this, (int) cropper.getAspectRatioX(), (int) cropper.getAspectRatioY());

                    // load the image scaled to the view size
                    AsyncTask<Object, Integer, Bitmap> task = new ImageLoadTask(EditorActivity.this, EditorActivity.this, false);
                    // Uses the URI from the intent and the box size that applyCropRatioLayout has
                    // just computed.
                    task.execute(baseMapUri, viewWidth, viewHeight);

                    Log.i(TAG4, "baseMapUri: " + baseMapUri);
                }
            };
            handler.postDelayed(initialLoadRunnable, 500);
        }
    }

    @Override
    public void onText(String path) {
        Log.e(TAG4, "onBitmapSaved path: " + path);
        Dialogs.dismissSafely(saveDialog);

        if(!TextUtils.isEmpty(path)) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            Toast.makeText(this, getString(R.string.toast_no_avaiable_space), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onServiceReady() {
        // Takes the user and the content manager from the bound service before the strategy is
        // resolved from them.
        currentUser = strategyService.mUser;
        appConfig = strategyService.mContentManager;

        // Enum.valueOf throws when the extra is missing or is not the exact name of a ScreenType
        // constant.
        sourceScreen = ScreenType.valueOf(getIntent().getStringExtra("EXTRA_SOURCE_SCREEN"));

        // HomeScreen uses the user's profile directly. The other three screens look up a
        // StrategyRequest by id in different stores and use its owner, and a failed lookup leaves
        // strategy2 as it was.
        switch (sourceScreen) {
            case HomeScreen:
                strategy2 = currentUser.profile;
                break;
            case RequestStrategyScreen:
                strategyId = getIntent().getStringExtra("EXTRA_STRATEGY_ID");
                StrategyRequest strequest = (StrategyRequest) appConfig.findPreset(strategyId);

                if(strequest != null) {
                    strategy2 = strequest.owner;
                }

                break;
            case RequestUploadScreen:
                strategyId = getIntent().getStringExtra("EXTRA_STRATEGY_ID");
                strequest = (StrategyRequest) appConfig.findComment(strategyId);

                if(strequest != null) {
                    strategy2 = strequest.owner;
                }

                break;
            case NotificationCenter:
                strategyId = getIntent().getStringExtra("EXTRA_STRATEGY_ID");
                strequest = (StrategyRequest) appConfig.findStrategy(strategyId);

                if(strequest != null) {
                    strategy2 = strequest.owner;
                }
                break;
        }

        if (!strategyInitialized) {
            // The flex and phase containers found here are later captured as bitmaps by saveImage.
            flexContainer = (LinearLayout) findViewById(R.id.flx_container);
            troopsContainer = (FlexboxLayout) findViewById(R.id.flx_troops_container);
            ccTroopsContainer = (FlexboxLayout) findViewById(R.id.flx_cc_troops_container);
            phaseContainer = (LinearLayout) findViewById(R.id.phase_container);

            // Fills the main troop row with all army units and the clan castle row with its own
            // units.
            if(strategy2 != null) populateItemViews(troopsContainer, strategy2.army.listAllUnits());
            if(strategy2 != null) populateItemViews(ccTroopsContainer, strategy2.clanCastleArmy.listClanCastleUnits());

            if(strategy2 != null) {
                stickerList = (RecyclerView) findViewById(R.id.rv_sticker_list);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                stickerList.setLayoutManager(layoutManager);
                stickerAdapter = new StickerAdapter(this);

                // The sticker list offers only the main army units, not the clan castle ones.
                List<Troop> list = strategy2.army.listAllUnits();
                stickerAdapter.items.clear();
                stickerAdapter.addAll(list);
                stickerAdapter.listener = new EditorCallbacks(this);
                stickerList.setAdapter(stickerAdapter);
            }

            if(strategy2 != null) {
                instructionList = (RecyclerView) findViewById(R.id.rv_instruction_list);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                instructionList.setLayoutManager(layoutManager);
                instructionAdapter = new InstructionAdapter(this);

                // The instruction list starts from the strategy's numbered defense items.
                // saveImage writes these items back into the strategy.
                List<Result> list = strategy2.defenses.numberedItems();
                instructionAdapter.items.addAll(list);
                instructionAdapter.listener = new InstructionExpandListener(this);
                instructionList.setAdapter(instructionAdapter);
            }

            strategyInitialized = true;
        }
    }

    @Override
    public void u(String id) {
        if(id == "intro_select_troops_type") {
            showTooltip(troopsPhaseContainer, "intro_select_phase", getResources().getString(R.string.showcase_title_select_phase), false, this);
        } else if(id == "intro_select_phase") {
            showTooltip(maxScreenContainer, "intro_toggle_min_max", getResources().getString(R.string.showcase_title_toggle_min_max), false, this);
        }
    }

    /**
     * Fills the container with one view per troop, showing its image, its count as "x5" for a
     * quantity of 5, and its level. It removes the existing views first, so calling it again
     * replaces the contents rather than appending to them.
     */
    public final void populateItemViews(ViewGroup container, List<Troop> items) {
        LayoutInflater inflater = getLayoutInflater();
        container.removeAllViews();

        for(Troop item:items) {
                View itemView = inflater.inflate(R.layout.flex_item, null, false);

                View overlayView = itemView.findViewById(R.id.view_overlay);
                ImageView unitImage = itemView.findViewById(R.id.iv_item_image);
                TextView numberTextView = itemView.findViewById(R.id.tv_item_counter);
                TextView levelTextView = itemView.findViewById(R.id.tv_item_level);

                // Glide shows sticker_default while the image loads and also when the load fails.
                Glide.with(this).load(item.imageUrl)
                        .placeholder(R.drawable.sticker_default)
                        .error(R.drawable.sticker_default)
                        .into(unitImage);

                numberTextView.setText("x" + Integer.toString(item.quantity));
                levelTextView.setText("" + Integer.toString(item.level));

                // clan castle troops are dimmed, except spells, siege machines and the castle itself
                if(item.group == Troop.TroopGroup.CLAN_CC_TROOPS) {
                    // For example, a clan castle troop of type SPELL stays undimmed, while a
                    // regular troop in the same group gets the visible overlay.
                    if(item.type != Troop.TroopType.SPELL && item.type != Troop.TroopType.SIEGE_MACHINE && item.type != Troop.TroopType.CLAN_CASTLE) {
                        overlayView.setVisibility(View.VISIBLE);
                    } else {
                        overlayView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    overlayView.setVisibility(View.INVISIBLE);
                }

                container.addView(itemView);
        }
    }

    public void saveImage(String strategyName) {
        // Checks run in this order: the file name, then the strategy, then free space. Each
        // failure shows a toast and saves nothing.
        if(TextUtils.isEmpty(strategyName)) {
            Toast.makeText(this, getString(R.string.text_save_file_name_error), Toast.LENGTH_SHORT).show();
            return;
        }

        if(strategy2 == null) {
            Toast.makeText(this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
            return;
        }

        long availableMegaBytes = FileUtils.getAvailableSpaceMb();
        // The save needs more than 25 MB free, so exactly 25 MB is refused.
        if(availableMegaBytes > 25) {
            Bitmap stickerBitmap;
            // The stickers are drawn onto whichever bitmap is on screen: the overlay when it is
            // showing, otherwise the base image.
            if (showingOverlay) {
                stickerBitmap = stickerView.drawOnBitmap(overlayBitmap);
            } else {
                stickerBitmap = stickerView.drawOnBitmap(baseBitmap);
            }

            Bitmap troopsBitmap = BitmapUtils.captureView(flexContainer);
            Bitmap phaseBitmap = BitmapUtils.captureView(phaseContainer);

            // The aspect ratio is stored as truncated ints. unitSets and the defenses are copied
            // from the sticker view and the instruction list at the moment of saving.
            strategy2.aspectWidth = (int) cropper.getAspectRatioX();
            strategy2.aspectHeight = (int) cropper.getAspectRatioY();
            strategy2.unitSets = stickerView.getDroppedSequenceMap();

            strategy2.addDefenses(instructionAdapter.items);
            // For request and notification sources, the strategy's description is set to the id it
            // was loaded by.
            if(sourceScreen == ScreenType.RequestStrategyScreen || sourceScreen == ScreenType.RequestUploadScreen || sourceScreen == ScreenType.NotificationCenter) strategy2.description = strategyId;

            // All three images must exist for the save to start. If any is null, the method
            // returns with no dialog and no toast. SaveImageTask receives the base image,
            // stickers, troops, phase, name and strategy in that order.
            if (stickerBitmap != null && troopsBitmap != null && phaseBitmap != null) {
                Dialogs.showSafely(saveDialog);
                new SaveImageTask(this, this).execute(baseBitmap, stickerBitmap, troopsBitmap, phaseBitmap, strategyName, strategy2);
            }
        } else {
            Toast.makeText(this, getString(R.string.toast_no_avaiable_space), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onComplete() {}
}
