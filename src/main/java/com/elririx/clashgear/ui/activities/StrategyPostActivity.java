/*
 * Runs the screen where a user publishes a locally stored strategy. onCreate builds the form: a
 * title, tag chips with suggestions from an intent extra, category and thLevel spinners, a video
 * link with paste and clear buttons, and a cover image sized from the screen. After the bound
 * service is ready, onServiceReady finds the strategy by its intent id in the content manager, or
 * loads it with LoadSingleImageTask, whose result comes back through onItem. submitStrategy checks
 * the form and starts one upload at a time through strategyService. The outcome returns through
 * onUploadSucceeded or onUploadFailed, and a success saves the published flag through
 * SaveJsonTask.
 */
package com.elririx.clashgear.ui.activities;

import com.mikepenz.iconics.IconicsDrawable;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.HousingCalculator;

import com.elririx.clashgear.services.StrategyService;
import com.hootsuite.nachos.NachoTextView;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.weiwangcn.betterspinner.MaterialBetterSpinner;

import d.b.a.g_2;
import com.bumptech.glide.Glide;
import app.listener.ActionListener;
import app.listener.ItemListener;
import app.model.ListItem;
import app.model.LocalItem;
import app.image.task.LoadSingleImageTask;
import app.image.task.SaveJsonTask;
import app.ui.listeners.StrategyPostSubmitListener;
import app.ui.listeners.StrategyPostCancelListener;
import app.ui.listeners.StrategyTagsRunnable;
import app.ui.listeners.StrategyPostTouchListener;
import app.ui.listeners.StrategyPostChipAddListener;
import app.ui.listeners.StrategyPostChipDeleteListener;
import app.ui.listeners.StrategyPostTextWatcher;
import app.ui.listeners.StrategyPostItemClickListener;
import app.ui.listeners.StrategyPostSpinnerListener;
import app.ui.listeners.StrategyPostSubmitClickListener;
import app.ui.listeners.ClearTextClickListener;
import app.util.Dialogs;
import d.l.a.j.a_2;

import io.desarrollar.clashgear.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements three callback interfaces: UploadListener receives strategyService upload results,
 * ItemListener receives the strategy loaded by LoadSingleImageTask, and JsonSaveCallback is handed
 * to SaveJsonTask after a successful upload.
 */
public class StrategyPostActivity extends BindServiceActivity implements
        StrategyService.UploadListener, SaveJsonTask.JsonSaveCallback, ItemListener
{
    public static final String TAG11 = StrategyPostActivity.class.getSimpleName();

    public MaterialEditText titleInput;
    public NachoTextView tagInput;
    public MaterialBetterSpinner categorySpinner;
    public MaterialBetterSpinner thLevelSpinner;
    public Button publishButton;
    public Button cancelButton;

    public LinearLayout container;

    /**
     * Set to true just before uploadStrategy is called and reset in both upload callbacks; while
     * it is true, submitStrategy starts no second upload.
     */
    public boolean uploading = false;

    public g_2 progressDialog;

    /**
     * Stays null until onServiceReady finds the strategy or onItem delivers it; while it is null,
     * submitStrategy only logs and uploads nothing.
     */
    public LocalItem localStrategy;
    public Uri imageUri;
    public Uri originalImageUri;
    /**
     * Passed unchanged by this class as the extension argument of uploadStrategy.
     */
    public String imageExtension = ".jpg";

    public ImageView coverImage;
    public String[] initialTags;
    public TextView tagsLabel;
    /**
     * category is only assigned here in restoreData; submitStrategy rejects it while it is empty.
     */
    public String title = "",
            category = "",
            videoUrl = "";
    /**
     * thLevel keeps its default of 0 until it is set or restored, and submitStrategy treats any
     * value of 0 or below as not chosen.
     */
    public int categoryPosition, thLevel, thLevelPosition;
    public List<String> tags;

    public ImageView pasteButton;
    public FrameLayout pasteButtonContainer;
    public ImageView clearButton;
    public FrameLayout clearButtonContainer;
    public MaterialEditText videoLinkInput;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_strategy_post);

        setupToolbar(getString(R.string.toolbar_title_text_publish_strategy), true);
        incrementAdShowCount();

        // Screen tracking is skipped when the analytics instance is null.
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setCurrentScreen(this, TAG11, null);
        }

        coverImage = (ImageView) findViewById(R.id.iv_ac_publish_image);
        // The cover takes the full screen width and half the screen height, so a 1080 by 1920
        // screen gives a 1080 by 960 image.
        int screenWidth = HousingCalculator.getScreenWidth(this);
        int imageHeight = HousingCalculator.getScreenHeight(this) / 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, imageHeight);
        coverImage.setLayoutParams(params);

        progressDialog = Dialogs.createTitledDialog(this,
                getResources().getString(R.string.pro_dialog_upload_strategy_title),
                getResources().getString(R.string.pro_dialog_upload_strategy_content));

        Intent intent = getIntent();
        // These strings feed the adapter that offers completions while tags are typed.
        initialTags = intent.getStringArrayExtra("EXTRA_STRATEGY_TAGS");

        tagsLabel = (TextView) findViewById(R.id.tv_floating_text_tags);

        container = (LinearLayout) findViewById(R.id.ll_container);
        container.setOnTouchListener(new StrategyPostTouchListener(this));

        titleInput = (MaterialEditText) findViewById(R.id.et_publish_strategy_title);
        tagInput = (NachoTextView) findViewById(R.id.et_publish_strategy_tag);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, initialTags);
        tagInput.setAdapter(adapter);
        tagInput.a('.', 0);
        tagInput.a('\n', 2);
        tagInput.a(';', 1);
        tagInput.setNachoValidator(new a_2());
        tagInput.m = true;
        tagInput.n = true;
        tagInput.o = true;
        tagInput.setOnChipClickListener(new StrategyPostChipAddListener(this));
        tagInput.setOnChipRemoveListener(new StrategyPostChipDeleteListener(this));
        tagInput.addTextChangedListener(new StrategyPostTextWatcher(this));

        String[] rawCategories = getResources().getStringArray(R.array.strategy_categories);

        // The spinner displays rawCategories, while the separate categoryValues array goes to the
        // item listener.
        final String[] categoryValues = getResources().getStringArray(R.array.strategy_category_values);

        ArrayAdapter<String> spinnerAdapterCategories = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, rawCategories);
        categorySpinner = (MaterialBetterSpinner) findViewById(R.id.spn_publish_strategy_category);
        categorySpinner.setAdapter(spinnerAdapterCategories);
        categorySpinner.setOnItemClickListener(new StrategyPostItemClickListener(this, categoryValues));

        String[] arraySpinnerLevels = getResources().getStringArray(R.array.strategy_th_levels);
        ArrayAdapter<String> spinnerAdapterLevels = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, arraySpinnerLevels);
        thLevelSpinner = (MaterialBetterSpinner) findViewById(R.id.spn_publish_strategy_th_level);
        thLevelSpinner.setAdapter(spinnerAdapterLevels);
        thLevelSpinner.setOnItemClickListener(new StrategyPostSpinnerListener(this));

        videoLinkInput = (MaterialEditText) findViewById(R.id.et_post_strategy_video_link);

        pasteButton = (ImageView) findViewById(R.id.iv_post_strategy_btn_paste);
        IconicsDrawable pasteIcon = new IconicsDrawable(this);
        pasteIcon.icon(MaterialDesignIconic.Icon.gmi_paste);
        pasteIcon.color(getResources().getColor(R.color.grey600));
        pasteIcon.sizeDp(24);
        pasteButton.setImageDrawable(pasteIcon);

        pasteButtonContainer = (FrameLayout) findViewById(R.id.fl_post_strategy_paste_btn_container);
        pasteButtonContainer.setOnClickListener(new StrategyPostSubmitClickListener(this));

        clearButton = (ImageView) findViewById(R.id.iv_post_strategy_btn_clear);
        IconicsDrawable deleteIcon = new IconicsDrawable(this);
        deleteIcon.icon(MaterialDesignIconic.Icon.gmi_close_circle_o);
        deleteIcon.color(getResources().getColor(R.color.grey600));
        deleteIcon.sizeDp(24);
        clearButton.setImageDrawable(deleteIcon);

        clearButtonContainer = (FrameLayout) findViewById(R.id.fl_post_strategy_clear_btn_container);
        clearButtonContainer.setOnClickListener(new ClearTextClickListener(this));

        publishButton = (Button) findViewById(R.id.btn_ac_publish_strategy);
        publishButton.setOnClickListener(new StrategyPostSubmitListener(this));

        cancelButton = (Button) findViewById(R.id.btn_ac_cancel_strategy);
        cancelButton.setOnClickListener(new StrategyPostCancelListener(this));
    }

    @Override
    public void onServiceReady() {
        // currentUser set here is read by submitStrategy for its display-name check, and appConfig
        // is used just below to look up the strategy.
        currentUser = strategyService.mUser;
        appConfig = strategyService.mContentManager;

        // Covers the case where the view was not found earlier, and applies the same full-width,
        // half-height sizing as onCreate.
        if (coverImage == null) {
            coverImage = (ImageView) findViewById(R.id.iv_ac_publish_image);
            int screenWidth = HousingCalculator.getScreenWidth(this);
            int imageHeight = HousingCalculator.getScreenHeight(this) / 2;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, imageHeight);
            coverImage.setLayoutParams(params);
        }

        Intent intent = getIntent();
        String strategyId = intent.getStringExtra("EXTRA_STRATEGY_ID");

        // A null result means the strategy is not in the content manager, so it is loaded
        // asynchronously and arrives later through onItem.
        localStrategy = (LocalItem) appConfig.findById(strategyId);

        if (localStrategy == null) {
            new LoadSingleImageTask(this, this).execute(strategyId);
        }

        // If localStrategy is still null this draws nothing, and the image is shown once onItem
        // runs.
        showStrategyImages();
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        Log.i(TAG11, "onRestoreInstanceState : called");
        // The fields and views are filled from the bundle before the framework's own restore runs
        // in super.
        restoreData(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Log.i(TAG11, "onSaveInstanceState : called");
        // The keys written here are the ones restoreData reads back, and the same bundle is later
        // handed to StrategyTagsRunnable.
        outState.putString("EXTRA_TITLE", titleInput.getText().toString());
        outState.putStringArrayList("EXTRA_TAGS",
                (ArrayList<String>) tagInput.getChipValues());
        outState.putString("EXTRA_CATEGORY", category);
        outState.putInt("EXTRA_LEVEL", thLevel);
        outState.putInt("EXTRA_LEVEL_POSITION", thLevelPosition);
        outState.putInt("EXTRA_CATEGORY_POSITION", categoryPosition);
        outState.putString("EXTRA_VIDEO_URL", videoLinkInput.getText().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the toolbar offers only its home button.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both the toolbar home button and back report RESULT_CANCELED to the caller. This method
        // returns true for every item, so super is never consulted.
        if (id == android.R.id.home) {
            setResult(RESULT_CANCELED );
            finish();
        }
        return true;
    }


    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED );
        super.onBackPressed();
    }

    /**
     * Builds file URIs from both stored paths but loads only imageUri into coverImage.
     * originalImageUri is kept in a field, and the upload itself uses the raw paths from
     * localStrategy.
     */
    public final void showStrategyImages() {
        if (localStrategy != null) {
            Log.e(TAG11, "strategyId: " + localStrategy.id);
            // File path to thumb (RECENT)
            File file = new File(localStrategy.imagePath);
            // File path to thumb (ORIGINAL)
            File orgImageFile = new File(localStrategy.thumbUrl);
            // Get the Uri for the file
            imageUri = Uri.fromFile(file);
            originalImageUri = Uri.fromFile(orgImageFile);
            Log.w(TAG11, "imageUri: " + imageUri);
            Log.w(TAG11, "orgImageUri: " + originalImageUri);
            Glide.with(this)
                    .load(imageUri)
                    .into(coverImage);
        }
    }

    private void restoreData(Bundle bundle) {
        Log.d(TAG11, "restoreData : called");
        if (bundle != null) {
            Log.i(TAG11, "restoreData : NOT NULL");
            String postTitle = bundle.getString("EXTRA_TITLE");
            titleInput.setText(postTitle + "");

            int selectedCategoryPos = bundle.getInt("EXTRA_CATEGORY_POSITION");
            category = bundle.getString("EXTRA_CATEGORY");
            categoryPosition = selectedCategoryPos;
            // Shows the adapter's label at the saved position, so a saved position of 2 shows the
            // third label. The false argument of the AutoCompleteTextView setText overload keeps
            // the dropdown from filtering.
            categorySpinner.setText(String.valueOf(categorySpinner.getAdapter().getItem(selectedCategoryPos)), false);

            int selectedThlevelPos = bundle.getInt("EXTRA_LEVEL_POSITION");
            thLevel = bundle.getInt("EXTRA_LEVEL");
            thLevelPosition = selectedThlevelPos;
            thLevelSpinner.setText(String.valueOf(thLevelSpinner.getAdapter().getItem(selectedThlevelPos)), false);

            String videoUrl = bundle.getString("EXTRA_VIDEO_URL");
            videoLinkInput.setText(videoUrl + "");

            // Restore the tag chips after a short delay
            new Handler().postDelayed(new StrategyTagsRunnable(this, bundle), 400);
        }
    }

    /**
     * Checks connectivity first, then validates in a fixed order: title, category, thLevel, then
     * tags. Only the first failing check shows its toast. Once all pass, an empty display name
     * opens the profile dialog instead of uploading. Otherwise the upload starts, provided the
     * strategy is loaded and no upload is already running.
     */
    public final void submitStrategy() {
        if (HousingCalculator.isNetworkAvailable(this)) {
            title = titleInput.getText().toString();
            tags = tagInput.getChipValues();
            videoUrl = videoLinkInput.getText().toString();
            boolean readyToSubmit = false;

            if (TextUtils.isEmpty(title)) {
                Toast.makeText(this, getResources().getString(R.string.toast_strategy_title_not_found_error_text), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(category)) {
                Toast.makeText(this, getResources().getString(R.string.toast_strategy_category_not_found_error_text), Toast.LENGTH_SHORT).show();
            } else if (thLevel <= 0) {
                Toast.makeText(this, getResources().getString(R.string.toast_strategy_thlevel_not_found_error_text), Toast.LENGTH_SHORT).show();
            } else if (tags.size() <= 0) {
                Toast.makeText(this, getResources().getString(R.string.toast_strategy_tags_not_found_error_text), Toast.LENGTH_SHORT).show();
            } else {
                readyToSubmit = true;
            }

            if(readyToSubmit) {
                // The profile dialog gets this activity as its listener, and nothing is uploaded
                // during this call.
                if (TextUtils.isEmpty(currentUser.preferences.displayName)) {
                    Dialogs.showProfileInfoForStrategy(this, currentUser.preferences, this);
                } else {
                    if (localStrategy != null) {
                        Log.i(TAG11, "OK : OK");
                        // Setting the flag before showing the dialog and calling the service means
                        // repeated taps during an upload fall through here.
                        if (!uploading) {
                            uploading = true;
                            Dialogs.showSafely(progressDialog);
                            // The image path, thumbUrl and owner come from localStrategy, and the
                            // rest comes from the form. The result arrives through
                            // onUploadSucceeded or onUploadFailed.
                            strategyService.uploadStrategy(
                                    localStrategy.imagePath, localStrategy.thumbUrl, imageExtension, localStrategy.owner,
                                    title, category, thLevel, tags, videoUrl
                            );
                        }
                    } else {
                        Log.e(TAG11, "localStrategy : NULL");
                    }
                }
            }
        } else {
            Toast.makeText(this,
                    getString(R.string.toast_text_internet_connection_disabled), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItems(List<ListItem> items) {
    }

    @Override
    public void onItem(ListItem item) {
        // Receives the strategy from the LoadSingleImageTask started in onServiceReady and draws
        // its cover.
        localStrategy = (LocalItem) item;
        showStrategyImages();
    }

    @Override
    public void onUploadSucceeded(Uri downloadUri) {
        // The flag is cleared and the progress dialog closed before the confirm dialog opens,
        // whose onStart saves the published state.
        uploading = false;
        Dialogs.dismissSafely(progressDialog);
        Dialogs.showConfirmDialog(this,
                getString(R.string.dialog_upload_success_title),
                getString(R.string.dialog_upload_success_content),
                getString(R.string.button_text_ok),
                new ActionListener()
        {
            @Override
            public void onStop() {
            }

            @Override
            public void onStart() {
                // The published flag is written back through SaveJsonTask, keyed by the strategy
                // id. Completion comes back through this activity's JsonSaveCallback.
                if (localStrategy != null) {
                    // The user has published
                    localStrategy.owner.published = true;
                    // We save the change
                    new SaveJsonTask(StrategyPostActivity.this, StrategyPostActivity.this)
                            .execute(localStrategy.id, localStrategy.owner);
                }
            }
        });
    }

    @Override
    public void onUploadFailed() {
        // No message is shown here; clearing the flag lets the user tap publish again.
        uploading = false;
        Dialogs.dismissSafely(progressDialog);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // For this request code, a grant calls submitStrategy again before the toast, and a
        // refusal only informs the user and logs the event. Any other request code shows the
        // cancel toast and is passed on to super.
        if (requestCode == 111) {
            // Received permission result for external storage permission.
            Log.i(TAG11, "Received response for external storage permissions request.");

            // Check if the only required permission has been granted
            if (HousingCalculator.allPermissionsGranted(grantResults)){
                // External Storage permission has been granted.
                submitStrategy();
                Toast.makeText(this, getString(R.string.permission_external_storage_granted),
                        Toast.LENGTH_LONG).show();
                logEvent("Permission Granted", "Post Strategy");
            } else {
                Log.i(TAG11, "Contacts permissions were NOT granted.");
                Toast.makeText(this, getString(R.string.permission_not_granted), Toast.LENGTH_LONG).show();
                logEvent("Permission Not Granted", "Post Strategy");
            }

        } else {
            Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            logEvent("Permission Dialog Cancelled", "Post Strategy");
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Copies the text of the first clip item into videoLinkInput. If that item has no text,
     * getText returns null, and the resulting exception is caught and printed, leaving the field
     * unchanged. A missing clipboard service or an empty clip also leaves the field unchanged.
     */
    public static void pasteFromClipboard(StrategyPostActivity activity) {
        try {
            ClipboardManager clipboard = (ClipboardManager)
                    activity.getSystemService(Context.CLIPBOARD_SERVICE);

            if (clipboard != null) {
                ClipData primaryClip = clipboard.getPrimaryClip();

                if (primaryClip != null && primaryClip.getItemCount() > 0) {
                    String pasteData;
                    ClipData.Item item = primaryClip.getItemAt(0);

                    // Gets the clipboard as text.
                    pasteData = item.getText().toString();
                    activity.videoLinkInput.setText(pasteData);
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }
}
