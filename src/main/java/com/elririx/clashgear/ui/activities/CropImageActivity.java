/*
 * Shows an image-cropping screen built on uCrop views. It is set up from saved aspect-ratio
 * preferences and from intent extras keyed with uCrop's names. onCreate reads the preferences,
 * then initViews wires the views, ratio tabs and buttons, applies the extras and starts loading
 * inputUri into the crop view. A blocking view and the progress bar stay in place until the load
 * listener reports completion or failure. Cancel paths set RESULT_CANCELED and finish, and load
 * errors return result code 204 with the Throwable attached.
 */
package com.elririx.clashgear.ui.activities;

import com.mikepenz.iconics.IconicsDrawable;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.flyco.tablayout.CommonTabLayout;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.yalantis.ucrop.model.AspectRatio;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import app.core.base.model.RatioItem;
import app.ui.listeners.CropCancelClickListener;
import app.ui.listeners.CropDoneClickListener;
import app.ui.listeners.CropTabSelectListener;
import d.i.a.f.a_2;

import io.desarrollar.clashgear.R;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class CropImageActivity extends BaseActivity {

    public static final String TAG = CropImageActivity.class.getSimpleName();

    /**
     * Used when the intent carries no compression format name or an empty one.
     */
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    public LinearLayout topContainer;
    public CommonTabLayout aspectRatioTabs;
    public MaterialProgressBar progressBar;
    public UCropView cropView;
    public Button doneButton;
    public Button cancelButton;

    public GestureCropImageView cropImageView;
    public OverlayView overlayView;
    public View blockingView;

    public Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
    public int compressQuality = 90;

    /**
     * These three arrays run in parallel: index i of the names, the normal icons and the selected
     * icons describes one tab, and each holds five entries. selectedRatioIndex indexes into them.
     */
    public String[] ratioNames = new String[]{"16:9", "8:5", "3:2", "7:5", "4:3"};
    public int[] ratioNormalIcons = new int[]{R.drawable.ic_ratio_16_9_normal, R.drawable.ic_ratio_8_5_normal,
            R.drawable.ic_ratio_3_2_normal, R.drawable.ic_ratio_7_5_normal, R.drawable.ic_ratio_4_3_normal};
    public int[] ratioSelectedIcons = new int[]{R.drawable.ic_ratio_16_9_selected, R.drawable.ic_ratio_8_5_selected,
            R.drawable.ic_ratio_3_2_selected, R.drawable.ic_ratio_7_5_selected, R.drawable.ic_ratio_4_3_selected};
    public ArrayList<a_2> ratioItems = new ArrayList<>();

    public Uri inputUri;
    public Uri outputUri;

    public int selectedRatioIndex = 0;
    /**
     * Restored from preferences in onCreate. ratioX / ratioY is the initial target ratio, for
     * example 16 / 9 ≈ 1.778.
     */
    public float ratioX = 0;
    public float ratioY = 0;

    @Override
    public void onBackPressed() {
        // cancelCrop sets RESULT_CANCELED and calls finish, and the default back handling still
        // runs afterwards.
        cancelCrop();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        setupToolbar(getString(R.string.toolbar_title_text_crop_image), true);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The getFloat defaults of 16 and 9 apply only when a key is missing, not when a stored
        // value is zero.
        selectedRatioIndex = prefs.getInt("crop_ratio_index", 0);
        ratioX = prefs.getFloat("crop_ratio_x", 16);
        ratioY = prefs.getFloat("crop_ratio_y", 9);
        Log.d(TAG, "initResources : index: " + selectedRatioIndex + " ratioX: " + ratioX + " ratioY: " + ratioY);
        // A stored zero is replaced so that ratioX / ratioY in initViews never divides by zero. A
        // saved 0 and 0 become 16:9.
        if (ratioX == 0) ratioX = 16;
        if (ratioY == 0) ratioY = 9;

        // Must run after the preferences are read, because it uses ratioX, ratioY and
        // selectedRatioIndex.
        initViews();

        // Blocks touches on the crop area until the image has loaded
        if (blockingView == null) {
            // The field is null on the first onCreate, so the view is always created here. It sits
            // below the toolbar, so the home and rotate actions stay usable while the crop area is
            // blocked.
            blockingView = new View(this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.BELOW, R.id.toolbar);
            blockingView.setLayoutParams(lp);
            blockingView.setClickable(true);
        }

        ((RelativeLayout) findViewById(R.id.container)).addView(blockingView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The rotate icon is drawn with IconicsDrawable in white at 18 dp.
        getMenuInflater().inflate(R.menu.menu_activity_crop_image, menu);
        MenuItem menuItemRotate = menu.findItem(R.id.action_menu_rotate_image);
        IconicsDrawable drawableRotate = new IconicsDrawable(this);
        drawableRotate.icon(MaterialDesignIconic.Icon.gmi_rotate_cw);
        drawableRotate.color(getResources().getColor(R.color.app_white));
        drawableRotate.sizeDp(18);
        menuItemRotate.setIcon(drawableRotate);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true and super is never called, so home is handled only through
        // cancelCrop.
        switch (item.getItemId()) {
            case android.R.id.home:
                cancelCrop();
                break;

            case R.id.action_menu_rotate_image:
                // Turns the image 90 degrees and then re-fits it, so the rotated image again
                // covers the crop frame.
                cropImageView.postRotate(90);
                cropImageView.setImageToWrapCropBounds();
                logEvent("Click Rotate", "Cropper");
                break;
        }

        return true;
    }

    public void cancelCrop() {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void setResultError(Throwable throwable) {
        // The caller reads the Throwable from this key under result code 204. finish is left to
        // the caller.
        setResult(204, new Intent().putExtra("com.yalantis.ucrop.Error", throwable));
    }

    public TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onRotate(float currentAngle) {

        }

        @Override
        public void onScale(float currentScale) {

        }

        @Override
        public void onLoadComplete() {
            // The crop view fades in over 300 ms once the bitmap is ready.
            cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
            // The blocking view is made non-clickable so that touches now reach the crop view.
            blockingView.setClickable(false);
            progressBar.setVisibility(View.INVISIBLE);
            // Rebuilds the options menu through onCreateOptionsMenu.
            supportInvalidateOptionsMenu();
        }

        @Override
        public void onLoadFailure(@NonNull Exception e) {
            // The load error is stored as the result so the caller sees the failure.
            setResultError(e);
            finish();
        }
    };

    private void initViews() {
        progressBar = findViewById(R.id.progress_bar);
        cropView = findViewById(R.id.cv_ac_crop_image);
        cropImageView = cropView.getCropImageView();
        overlayView = cropView.getOverlayView();
        cropImageView.setTransformImageListener(transformListener);
        cropImageView.setRotateEnabled(false);
        // This target ratio is provisional, because the aspect-ratio branch further down replaces
        // it in every case.
        cropImageView.setTargetAspectRatio(ratioX / ratioY);

        for (int i = 0; i < ratioNames.length; i++) {
            // Builds one tab per index from the parallel arrays, so selectedRatioIndex must fall
            // in 0 to 4.
            ratioItems.add(new RatioItem(ratioNames[i], ratioSelectedIcons[i], ratioNormalIcons[i]));
        }

        aspectRatioTabs = findViewById(R.id.tl_aspect_ratio);
        aspectRatioTabs.setTabData(ratioItems);
        aspectRatioTabs.setCurrentTab(selectedRatioIndex);
        aspectRatioTabs.setOnTabSelectListener(new CropTabSelectListener(this));

        topContainer = findViewById(R.id.aci_top_container);
        boolean isFreeStyleCrop = getIntent().getBooleanExtra("com.yalantis.ucrop.FreeStyleCrop", false);
        // The same FreeStyleCrop extra also enables freestyle cropping on the overlay below.
        if (isFreeStyleCrop) topContainer.setVisibility(View.GONE);
        else topContainer.setVisibility(View.VISIBLE);

        doneButton = findViewById(R.id.btn_ac_crop_image_done);
        doneButton.setOnClickListener(new CropDoneClickListener(this));

        cancelButton = findViewById(R.id.btn_ac_crop_image_cancel);
        cancelButton.setOnClickListener(new CropCancelClickListener(this));

        Intent intent = getIntent();
        inputUri = intent.getParcelableExtra("com.yalantis.ucrop.InputUri");
        outputUri = intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        String compressionFormatName = intent.getStringExtra("com.yalantis.ucrop.CompressionFormatName");
        Bitmap.CompressFormat compressFormat = null;
        if (!TextUtils.isEmpty(compressionFormatName)) {
            // An unrecognized format name makes valueOf throw IllegalArgumentException.
            compressFormat = Bitmap.CompressFormat.valueOf(compressionFormatName);
        }

        this.compressFormat = (compressFormat == null) ? DEFAULT_COMPRESS_FORMAT : compressFormat;
        // Stored on the activity together with compressFormat, with 90 as the default quality.
        this.compressQuality = intent.getIntExtra("com.yalantis.ucrop.CompressionQuality", 90);

        intent.getIntArrayExtra("com.yalantis.ucrop.AllowedGestures");

        // The default of 0 is passed through to the view as it is.
        cropImageView.setMaxBitmapSize(intent.getIntExtra("com.yalantis.ucrop.MaxBitmapSize", 0));
        cropImageView.setMaxScaleMultiplier(intent.getFloatExtra("com.yalantis.ucrop.MaxScaleMultiplier", 10.0F));
        cropImageView.setImageToWrapCropBoundsAnimDuration(intent.getIntExtra("com.yalantis.ucrop.ImageToCropBoundsAnimDuration",
                500));
        overlayView.setFreestyleCropEnabled(intent.getBooleanExtra("com.yalantis.ucrop.FreeStyleCrop", false));
        overlayView.setDimmedColor(intent.getIntExtra("com.yalantis.ucrop.DimmedLayerColor", getResources().getColor(R.color.ucrop_color_default_dimmed)));
        overlayView.setCircleDimmedLayer(intent.getBooleanExtra("com.yalantis.ucrop.CircleDimmedLayer", false));
        overlayView.setShowCropFrame(intent.getBooleanExtra("com.yalantis.ucrop.ShowCropFrame", true));
        overlayView.setCropFrameColor(intent.getIntExtra("com.yalantis.ucrop.CropFrameColor", getResources().getColor(R.color.ucrop_color_default_crop_frame)));
        overlayView.setCropFrameStrokeWidth(intent.getIntExtra("com.yalantis.ucrop.CropFrameStrokeWidth",
                getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width)));
        overlayView.setShowCropGrid(intent.getBooleanExtra("com.yalantis.ucrop.ShowCropGrid", true));
        overlayView.setCropGridRowCount(intent.getIntExtra("com.yalantis.ucrop.CropGridRowCount", 2));
        overlayView.setCropGridColumnCount(intent.getIntExtra("com.yalantis.ucrop.CropGridColumnCount", 2));
        overlayView.setCropGridColor(intent.getIntExtra("com.yalantis.ucrop.CropGridColor", getResources().getColor(R.color.ucrop_color_default_crop_grid)));
        overlayView.setCropGridStrokeWidth(intent.getIntExtra("com.yalantis.ucrop.CropGridStrokeWidth",
                getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width)));

        // The explicit X/Y pair wins when both values are positive, for example 4 and 3 give
        // 1.333. Otherwise the option at the default index is used, for example index 1 of a
        // three-entry list. An index of 3 on that list, or no list at all, gives 0.0F.
        float aspectRatioX = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioX", 0);
        float aspectRatioY = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 0);

        int aspectRatioSelectedByDefault = intent.getIntExtra("com.yalantis.ucrop.AspectRatioSelectedByDefault", 0);
        ArrayList<AspectRatio> aspectRatioList = intent.getParcelableArrayListExtra("com.yalantis.ucrop.AspectRatioOptions");

        if (aspectRatioX > 0 && aspectRatioY > 0) {
            cropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
        } else if (aspectRatioList != null && aspectRatioSelectedByDefault < aspectRatioList.size()) {
            cropImageView.setTargetAspectRatio(aspectRatioList.get(aspectRatioSelectedByDefault).getAspectRatioX() /
                    aspectRatioList.get(aspectRatioSelectedByDefault).getAspectRatioY());
        } else {
            cropImageView.setTargetAspectRatio(0.0F);
        }

        // The limits apply only when both values are positive. If either is 0, the view keeps its
        // own limit.
        int maxSizeX = intent.getIntExtra("com.yalantis.ucrop.MaxSizeX", 0);
        int maxSizeY = intent.getIntExtra("com.yalantis.ucrop.MaxSizeY", 0);

        if (maxSizeX > 0 && maxSizeY > 0) {
            cropImageView.setMaxResultImageSizeX(maxSizeX);
            cropImageView.setMaxResultImageSizeY(maxSizeY);
        }

        // Both URIs are required. An exception from setImageUri returns that exception as the
        // error result. A missing URI returns a NullPointerException carrying the localized
        // message. In either case the activity then finishes.
        if (inputUri != null && outputUri != null) {
            try {
                cropImageView.setImageUri(inputUri, outputUri);
            } catch (Exception e) {
                setResultError(e);
                finish();
            }
        } else {
            setResultError(new NullPointerException(getString(R.string.ucrop_error_input_data_is_absent)));
            finish();
        }
    }
}
