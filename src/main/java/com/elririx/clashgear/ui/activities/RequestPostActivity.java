/*
 * Lets a signed-in player compose a request with a title, category, player tag and cropped base
 * image, then post it. Choosing an image passes through a storage permission check, a pick or
 * camera step and a UCrop step, each returning through onActivityResult, which ends by storing the
 * cropped file's URI in imageUri and showing the delete control. The submit handler validates the
 * image and text fields, writes a document into the "requests" Firestore collection and hands the
 * image file to ImageUploadListener. The uploading flag blocks a second submit until
 * onUploadSucceeded or onUploadFailed clears it. The StrategyService delivered through
 * onServiceReady supplies the current user, whose player tag pre-fills the form and is written
 * back when it is edited.
 */
package com.elririx.clashgear.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.common.HousingCalculator;
import c.a.a.d.f_2;

import com.elririx.clashgear.services.StrategyService;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.firestore.FirebaseFirestore;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.weiwangcn.betterspinner.MaterialBetterSpinner;
import com.yalantis.ucrop.UCrop;

import d.b.a.g_2;
import app.listener.ActionListener;
import app.model.ListItem;
import app.service.callbacks.ImageUploadListener;
import app.service.callbacks.UploadBaseFailureListener;
import app.util.Dialogs;
import app.util.FileUtils;
import d.k.a.c.m.h_2;
import d.k.a.c.m.j_2;
import d.k.c.p.i_2;
import d.k.c.p.n_2;
import com.mikepenz.iconics.IconicsDrawable;

import io.desarrollar.clashgear.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Implements StrategyService.UploadListener, whose onUploadSucceeded and onUploadFailed end the
 * upload that the submit button starts.
 */
public class RequestPostActivity extends BindServiceActivity implements f_2, StrategyService.UploadListener {

    public static final String TAG = RequestPostActivity.class.getSimpleName();

    public ImageView pickBaseIcon;
    public FrameLayout pickBaseLayout;
    public ImageView deleteBaseIcon;
    public FrameLayout deleteBaseLayout;
    public MaterialEditText titleInput;
    public MaterialBetterSpinner categorySpinner;
    public MaterialEditText playerTagInput;
    public MaterialButton submitButton;
    public MaterialButton cancelButton;
    /**
     * requestTitle and playerTag are read from the inputs only when submit is pressed, so between
     * submits they can differ from what is on screen.
     */
    public String requestTitle;
    public String playerTag;
    /**
     * Holds the value from strategy_category_values at the chosen index, not the displayed label;
     * while it is empty or null, submit refuses with a toast.
     */
    public String category;
    /**
     * Index shared by both category arrays, saved across recreation so the spinner label can be
     * rebuilt.
     */
    public int categoryPosition;
    public RoundedImageView previewImage;
    public LinearLayout containerLayout;
    /**
     * Configured once in onCreate with destination, ratio, size and options; each new pick only
     * changes its source URI.
     */
    public UCrop imageCropper;
    /**
     * URI of the cropped image now shown; it is null after delete or a successful upload, which
     * makes the next submit fail image validation.
     */
    public Uri imageUri;
    public g_2 uploadDialog;
    /**
     * Set just before the request is written and cleared only by the two upload callbacks, so
     * repeated taps cannot start parallel posts.
     */
    public boolean uploading = false;
    /**
     * These two flags choose what runs after storage permission is granted; because the storage
     * flag starts true, the gallery branch wins whenever both are set.
     */
    public boolean pendingCameraPermission = false;
    public boolean pendingStoragePermission = true;
    /**
     * imageFile, imageSizeKb and imageExtension are filled by validateImage from the resolved
     * path; the file and extension are what the upload receives.
     */
    public File imageFile;
    public int imageSizeKb = 0;
    public String imageExtension = ".jpg";


    @Override
    public void onUploadSucceeded(Uri downloadUrl) {
        // The whole form is reset before the dialog appears, so the screen no longer holds the
        // posted values even if it stays open.
        uploading = false;
        Dialogs.dismissSafely(uploadDialog);
        requestTitle = "";
        category = "";
        titleInput.setText("");
        categorySpinner.setSelection(0);
        imageUri = null;
        previewImage.setImageResource(R.drawable.placeholder);
        IconicsDrawable imageIcon = new IconicsDrawable(this);
        imageIcon.icon(MaterialDesignIconic.Icon.gmi_image);
        imageIcon.color(getResources().getColor(R.color.grey600));
        imageIcon.sizeDp(24);
        pickBaseIcon.setImageDrawable(imageIcon);
        deleteBaseLayout.setVisibility(View.GONE);

        // Only the dialog's start action sets RESULT_OK and closes the screen; the stop callback
        // is empty.
        Dialogs.showConfirmDialog(this,
                getString(R.string.dialog_request_upload_success_title),
                getString(R.string.dialog_request_upload_success_content),
                getString(R.string.button_text_ok),
                new ActionListener() {
                    @Override
                    public void onStart() {
                        RequestPostActivity.this.setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onStop() {

                    }
                });
    }

    @Override
    public void onUploadFailed() {
        // Failure only ends the guard and hides the progress dialog; the form keeps its values so
        // the user can submit again.
        uploading = false;
        Dialogs.dismissSafely(uploadDialog);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult : requestCode : " + requestCode + " resultCode : " + resultCode);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request codes 100 and 101 are resolved the same way by
                // HousingCalculator.getPickedImageUri and fed to the cropper, whose own result
                // returns here as request code 201.
                case 100:
                case 101:

                    Uri sourceUri = HousingCalculator.getPickedImageUri(this, data);
                    Log.e(TAG, "onActivityResult : 1 URI : " + sourceUri.toString());

                    // The cropper keeps the destination, ratio and options from onCreate, so only
                    // the source changes between picks.
                    imageCropper.withSourceUri(sourceUri);
                    startCropImageActivity(imageCropper.getCropOptionsBundle());
                    break;

                case 201:

                    // UCrop writes to the destination chosen in onCreate; a null output leaves the
                    // current image and controls unchanged.
                    final Uri resultUri = UCrop.getOutput(data);
                    if (resultUri != null) {
                        Log.e(TAG, "onActivityResult : URI : " + resultUri);
                        imageUri = resultUri;
                        // validateImage also records the file, extension and size used by the
                        // upload; its result is ignored here because submit validates again.
                        validateImage(resultUri);
                        previewImage.setImageURI(resultUri);
                        IconicsDrawable imageIcon = new IconicsDrawable(this);
                        imageIcon.icon(MaterialDesignIconic.Icon.gmi_image);
                        imageIcon.color(getResources().getColor(R.color.grey50));
                        imageIcon.sizeDp(24);
                        pickBaseIcon.setImageDrawable(imageIcon);
                        deleteBaseLayout.setVisibility(View.VISIBLE);
                    }

                    break;
            }
        }

        // A result code of 204 is treated as a crop failure for any request code; the error in the
        // intent is shown, or a generic message if there is none.
        if (resultCode == 204) {

            final Throwable cropError = UCrop.getError(data);
            if (cropError != null) {
                Log.e(TAG, "handleCropError: ", cropError);
                Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // A cancelled result tells the caller nothing was posted; only the success dialog sets
        // RESULT_OK.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_request);
        setupToolbar(getString(R.string.toolbar_title_post_request), true);
        // Crop output goes to one fixed name under the app's image directory, so each crop
        // overwrites the last; if FileUtils.createFile returns null, a uniquely named temp file in
        // the cache directory is used instead.
        String croppedImageTempFileName = FileUtils.storageRoot + FileUtils.imageDir + "cropped_img" + ".jpg";
        Uri destinationUri;
        try {
            File croppedImageFile = FileUtils.createFile(croppedImageTempFileName);
            if (croppedImageFile != null) {
                destinationUri = Uri.fromFile(croppedImageFile);
            } else {
                destinationUri = Uri.fromFile(File.createTempFile("cropped_img", ".jpg", getCacheDir()));
            }
            Log.w(TAG, "destinationUri: " + destinationUri);
        } catch (IOException e) {
            // Without a destination the cropper cannot run, so an IOException is rethrown and
            // stops creation rather than leaving imageCropper half configured.
            throw new RuntimeException("Failed to create temp file for output image", e);
        }

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        float ratioX = preferences.getFloat("crop_ratio_x", 16);
        float ratioY = preferences.getFloat("crop_ratio_y", 9);

        Log.e(TAG, "setupCropOntions : cropRatio ratioX: " + ratioX + " ratioY: " + ratioY);

        // A stored zero would make a degenerate ratio, so each zero part falls back on its own; a
        // saved 4:0 becomes 4:9.
        ratioX = ratioX != 0 ? ratioX : 16;
        ratioY = ratioY != 0 ? ratioY : 9;

        imageCropper = UCrop.of();
        imageCropper.withDestinationUri(destinationUri);
        imageCropper.withAspectRatio(ratioX, ratioY);
        // Output is capped at 1920 px per side and saved as JPEG at quality 90, with freestyle
        // cropping off so the ratio above is enforced.
        imageCropper.withMaxResultSize(1920, 1920);
        UCrop.Options cropOptions = new UCrop.Options();
        cropOptions.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        cropOptions.setCompressionQuality(90);
        cropOptions.setFreeStyleCropEnabled(false);
        imageCropper.withOptions(cropOptions);

        // onServiceReady calls initViews too when playerTagInput is still null, so the views exist
        // whichever runs first.
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_new_request, menu);

        final MenuItem instructionsMenuItem = menu.findItem(R.id.menu_instructions);
        IconicsDrawable infoIcon = new IconicsDrawable(this);
        infoIcon.icon(MaterialDesignIconic.Icon.gmi_info);
        infoIcon.color(getResources().getColor(R.color.app_white));
        infoIcon.sizeDp(20);
        instructionsMenuItem.setIcon(infoIcon);

        // Posting to a Handler defers the tooltip until the current message finishes, so the
        // menu_instructions view is looked up after the menu has been inflated.
        new Handler().post(new Runnable() {
            public void run() {
                // The tooltip id "intro_post_layout_instructions" is the one u checks to open
                // instruction screen 22.
                showTooltip(findViewById(R.id.menu_instructions),
                        "intro_post_layout_instructions",
                        getResources().getString(R.string.showcase_title_post_layout_instructions),
                        true, RequestPostActivity.this);
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                break;

            case R.id.menu_instructions:
                // Opens the same instruction screen as the tooltip callback in u.
                startInstructionActivity(22);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // Check if the only required permission has been granted
        if (requestCode == 111) {
            Log.i(TAG, "Received response for external storage permissions request.");

            if (HousingCalculator.hasAllPermissions(grantResults)) {
                // The camera branch runs only when the storage flag is false and the camera flag
                // is true; granting with both flags false only shows the toast.
                if (pendingStoragePermission) {
                    HousingCalculator.pickImageFromGallery(this);
                } else if (pendingCameraPermission) {
                    HousingCalculator.captureImageFromCamera(this);
                }
                Toast.makeText(RequestPostActivity.this,
                        getString(R.string.toast_text_external_storage_permission_granted),
                        Toast.LENGTH_LONG).show();
                logEvent("Permission Granted", "Post Request");
            } else {
                // Permission request was denied.
                Log.i(TAG, "Contacts permissions were NOT granted.");
                Toast.makeText(RequestPostActivity.this,
                        getString(R.string.toast_text_permission_not_granted),
                        Toast.LENGTH_LONG).show();
                logEvent("Permission Not Granted", "Post Request");
            }

        } else {
            Toast.makeText(this,
                    "Cancelling, required permissions are not granted",
                    Toast.LENGTH_LONG).show();
            logEvent("Permission Dialog Cancelled", "Post Request");
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        Log.i(TAG, "onRestoreInstanceState : called");

        Log.d(TAG, "restoreData : called");
        // Restores the values written by onSaveInstanceState under the same keys.
        if (savedInstanceState != null) {
            Log.i(TAG, "restoreData : NOT NULL");
            String savedTitle = savedInstanceState.getString("EXTRA_TITLE");
            titleInput.setText("" + savedTitle);
            // A missing position reads as 0, the first category.
            int savedCategoryPosition = savedInstanceState.getInt("EXTRA_CATEGORY_POSITION");
            category = savedInstanceState.getString("EXTRA_CATEGORY");
            categoryPosition = savedCategoryPosition;
            // The label is rebuilt from the adapter at the saved position with filtering off,
            // which does not fire onItemClick, so category is restored from its own key above.
            categorySpinner.setText(String.valueOf(categorySpinner.getAdapter().getItem(savedCategoryPosition)), false);
            String savedUri = savedInstanceState.getString("EXTRA_URI");
            // Only the URI is restored; imageFile and the size are recomputed when submit calls
            // validateImage.
            if (!TextUtils.isEmpty(savedUri)) {
                imageUri = Uri.parse(savedUri);
                previewImage.setImageURI(imageUri);
            }
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Log.i(TAG, "onSaveInstanceState : called");

        // The title is read from the input, while category and its position come from the fields
        // set by the spinner listener.
        outState.putString("EXTRA_TITLE", titleInput.getText().toString());
        outState.putString("EXTRA_CATEGORY", category);
        outState.putInt("EXTRA_CATEGORY_POSITION", categoryPosition);
        // No image means no EXTRA_URI key, which restore treats as empty.
        if (imageUri != null)
            outState.putString("EXTRA_URI", imageUri.toString());

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onServiceReady() {
        // Fills the base-class fields currentUser and appConfig; the submit handler relies on
        // currentUser and strategyService being set by this point.
        currentUser = strategyService.mUser;
        appConfig = strategyService.mContentManager;

        if (playerTagInput == null)
            initViews();

        // Pre-fills the player tag; submit writes it back to the user's preferences only if it was
        // changed.
        playerTagInput.setText("" + currentUser.preferences.playerTag);
    }

    @Override
    public void u(String id) {
        // Fires for the tooltip shown from onCreateOptionsMenu and opens the same instruction
        // screen as the menu item.
        if (id == "intro_post_layout_instructions")
            startInstructionActivity(22);
    }

    /**
     * Returns true only when FileUtils.getPath resolves the URI to an existing file. The extension
     * runs from the last dot, so "/images/cropped_img.jpg" gives ".jpg", and the size is whole
     * kilobytes by integer division, so 250000 bytes gives 244. A null URI shows the not-found
     * toast; a non-null URI with no file returns false without a toast.
     */
    public final boolean validateImage(Uri uri) {
        Log.e(TAG, "checkImage : URI : " + uri);

        if (uri != null) {
            String path = FileUtils.getPath(RequestPostActivity.this, uri);
            this.imageExtension = path.substring(path.lastIndexOf("."));
            Log.e(TAG, "checkImage : PATH : " + path);
            this.imageFile = new File(path);
            if (imageFile != null && imageFile.exists()) {
                Log.e(TAG, "checkImage : URI : Exist");
                imageSizeKb = (int) (this.imageFile.length() / 1024);
                Log.e(TAG, "checkImage : fileSize : " + imageSizeKb);
                return true;
            }
        } else {
            Toast.makeText(this,
                    getResources().getString(R.string.toast_request_image_not_found_error_text),
                    Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    public final void initViews() {
        uploadDialog = Dialogs.createTitledDialog(this,
                getResources().getString(R.string.pro_dialog_upload_request_title),
                getResources().getString(R.string.pro_dialog_upload_request_content));

        containerLayout = (LinearLayout) findViewById(R.id.ll_container);
        // Consumes every touch on the container, and on finger-up hides the keyboard and clears
        // focus from both inputs, so a tap on empty space ends typing.
        containerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideKeyboard(v);
                    titleInput.clearFocus();
                    playerTagInput.clearFocus();
                }
                return true;
            }
        });

        previewImage = (RoundedImageView) findViewById(R.id.iv_layout_image);
        // Portrait, e.g. 1080 by 1920 with 8 dp at 21 px: width 1080 - 42 = 1038, height 1038 * 9
        // / 16 = 583 by integer division. Landscape 1920 by 1080 keeps width 1080, the screen
        // height, so height is 607.
        int deviceWidth = HousingCalculator.getScreenWidth(RequestPostActivity.this);
        int imageWidth = HousingCalculator.getScreenHeight(RequestPostActivity.this);
        int imageHeight;
        // Portrait: screen width minus margins; landscape: the screen height
        if (deviceWidth < imageWidth) {
            imageWidth = deviceWidth - HousingCalculator.dpToPx(RequestPostActivity.this, 8.0f) * 2;
            imageHeight = (imageWidth * 9) / 16;
        } else {
            imageHeight = (imageWidth * 9) / 16;
        }
        previewImage.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageHeight));
        final String[] categoryList = getResources().getStringArray(R.array.strategy_categories);
        final String[] categoryValues = getResources().getStringArray(R.array.strategy_category_values);
        // The spinner shows categoryList labels while the listener maps the same position into
        // categoryValues, so both arrays must keep the same length and order.
        ArrayAdapter countryAdapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, categoryList);
        categorySpinner = (MaterialBetterSpinner) findViewById(R.id.spn_post_request_category);
        categorySpinner.setAdapter(countryAdapter);
        categorySpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                logEvent("Select Category", "Post Request");
                category = categoryValues[position];
                categoryPosition = position;
            }
        });

        titleInput = (MaterialEditText) findViewById(R.id.et_post_request_title);
        playerTagInput = (MaterialEditText) findViewById(R.id.tv_ac_post_request_player_tag);

        pickBaseIcon = (ImageView) findViewById(R.id.iv_pick_base);
        IconicsDrawable imageIcon = new IconicsDrawable(this);
        imageIcon.icon(MaterialDesignIconic.Icon.gmi_image);
        imageIcon.color(getResources().getColor(R.color.grey600));
        imageIcon.sizeDp(24);
        pickBaseIcon.setImageDrawable(imageIcon);
        pickBaseLayout = (FrameLayout) findViewById(R.id.fl_pick_base);
        pickBaseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logEvent("Click Select Image", "Post Request");
                // checkPermission starts the image flow, whose results arrive in
                // onRequestPermissionsResult and then onActivityResult.
                checkPermission();
            }
        });

        deleteBaseIcon = (ImageView) findViewById(R.id.iv_delete_base);
        IconicsDrawable deleteIcon = new IconicsDrawable(this);
        deleteIcon.icon(MaterialDesignIconic.Icon.gmi_delete);
        deleteIcon.color(getResources().getColor(R.color.grey50));
        deleteIcon.sizeDp(24);
        deleteBaseIcon.setImageDrawable(deleteIcon);
        deleteBaseLayout = (FrameLayout) findViewById(R.id.fl_delete_base);
        deleteBaseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logEvent("Click Delete Image", "Post Request");
                // Clearing imageUri is what removes the image from the request; the delete control
                // becomes INVISIBLE, keeping its space, while a successful upload uses GONE.
                imageUri = null;
                previewImage.setImageResource(R.drawable.placeholder);
                IconicsDrawable placeholderIcon = new IconicsDrawable(RequestPostActivity.this);
                placeholderIcon.icon(MaterialDesignIconic.Icon.gmi_image);
                placeholderIcon.color(getResources().getColor(R.color.grey600));
                placeholderIcon.sizeDp(24);
                pickBaseIcon.setImageDrawable(placeholderIcon);
                deleteBaseLayout.setVisibility(View.INVISIBLE);
            }
        });

        submitButton = (MaterialButton) findViewById(R.id.btn_ac_post_layout_post);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logEvent("Click Submit", "Post Request");
                titleInput.clearFocus();
                playerTagInput.clearFocus();

                // Offline, nothing is read or validated; only the connection toast appears.
                if (HousingCalculator.isNetworkAvailable(RequestPostActivity.this)) {
                    requestTitle = titleInput.getText().toString();
                    playerTag = playerTagInput.getText().toString();
                    boolean validationPass = true;

                    // Checks run in order image, player tag, title, category; the first failure
                    // shows its toast and skips the rest.
                    validationPass = validateImage(imageUri);
                    if (validationPass) {
                        if (TextUtils.isEmpty(playerTag)) {
                            validationPass = false;
                            Toast.makeText(RequestPostActivity.this,
                                    getResources().getString(R.string.toast_strategy_player_tag_not_found_error_text),
                                    Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(requestTitle)) {
                            validationPass = false;
                            Toast.makeText(RequestPostActivity.this,
                                    getResources().getString(R.string.toast_strategy_title_not_found_error_text),
                                    Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(category)) {
                            validationPass = false;
                            Toast.makeText(RequestPostActivity.this,
                                    getResources().getString(R.string.toast_strategy_category_not_found_error_text),
                                    Toast.LENGTH_SHORT).show();
                        }

                    }

                    if (validationPass) {
                        // Serves as the double-submit guard; a tap while uploading does nothing.
                        if (!uploading) {
                            uploading = true;
                            Dialogs.showSafely(uploadDialog);

                            //Save player tag
                            if (!playerTag.equals(currentUser.preferences.playerTag)) {
                                currentUser.preferences.playerTag = playerTag;
                                strategyService.updatePlayerTag(playerTag);
                            }

                            // Validated values are copied into locals, and the request document is
                            // built from these copies.
                            StrategyService service = strategyService;
                            File uploadFile = imageFile;
                            String uploadExtension = imageExtension;
                            String description = requestTitle;
                            String requestCategory = category;
                            String requestPlayerTag = playerTag;
                            try {
                                // Without a user id no document is written; the service's
                                // registered upload listener, if any, gets onUploadFailed so it
                                // can end the upload state.
                                if (TextUtils.isEmpty(service.mUser.userId)) {
                                    if (service.mUploadListener != null) {
                                        service.mUploadListener.onUploadFailed();
                                    }
                                    return;
                                }
                                FirebaseFirestore firestore = FirebaseFirestore.d();
                                // requestId, obtained from the "requests" collection, names the
                                // document reference, is stored in the document under "id" and is
                                // passed to ImageUploadListener, linking the image to this
                                // request.
                                String requestId = firestore.b("requests").o().i();
                                String uid = service.mUser.userId;
                                String displayName = service.mUser.preferences.displayName;
                                String authorTag = service.mUser.preferences.playerTag;
                                ListItem.Status status = ListItem.Status.USER_SUBMITTED;
                                ListItem.Status publishedStatus = ListItem.Status.PUBLISHED;
                                new HashMap<>();
                                i_2 requestReference = firestore.b("requests").p(requestId);
                                HashMap<String, Object> requestData = new HashMap<>();
                                HashMap<String, Object> author = new HashMap<>();
                                // The author block copies uid, player tag and display name from
                                // the service's user, with locale written as an empty string.
                                author.put("uid", uid);
                                author.put("player_tag", authorTag);
                                author.put("display_name", displayName);
                                author.put("locale", "");
                                requestData.put("author", author);
                                String shareLink = null;
                                if (!TextUtils.isEmpty(shareLink)) {
                                    requestData.put("share_link", shareLink);
                                }
                                requestData.put("id", requestId);
                                requestData.put("description", description);
                                requestData.put("category", requestCategory);
                                // target_th_level and user_th_level are written as 0 by this form.
                                requestData.put("target_th_level", 0);
                                requestData.put("user_th_level", 0);
                                requestData.put("player_tag", requestPlayerTag);
                                // Both image URL fields start with a fixed placeholder value, and
                                // status holds the label of USER_SUBMITTED.
                                requestData.put("target_base_image_url", "http://cdn.imagehost.example/images/placeholder.jpg");
                                requestData.put("target_base_thumb_url", "http://cdn.imagehost.example/images/placeholder.jpg");
                                requestData.put("status", status.label);
                                requestData.put("upload_time", n_2.b);
                                Log.d("RequestStrategy", "toMap : " + requestData.toString());
                                // Save the request document, then upload its image
                                h_2<Void> saveTask = requestReference.k(requestData);
                                // ImageUploadListener receives the service, file, extension,
                                // request id and category; UploadBaseFailureListener receives only
                                // the service.
                                saveTask.i(j_2.a, new ImageUploadListener(service, uploadFile, uploadExtension, requestId, requestCategory));
                                saveTask.g(j_2.a, new UploadBaseFailureListener(service));
                            } catch (Exception e) {
                                // Exceptions while building or writing the request are only
                                // printed.
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Log.e(TAG, "ERROR : 1");
                    }
                } else {
                    Toast.makeText(RequestPostActivity.this,
                            getString(R.string.toast_text_internet_connection_disabled),
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        cancelButton = (MaterialButton) findViewById(R.id.btn_ac_post_layout_cancel);
        // Cancel finishes without setting a result itself, while back and home set RESULT_CANCELED
        // explicitly.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logEvent("Click Cancel", "Post Request");
                finish();
            }
        });
    }
}
