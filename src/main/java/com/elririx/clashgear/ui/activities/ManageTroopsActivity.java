/*
 * Turns a base image into a crop with UCrop and edits troops in FindTroopsFragment, finishing with
 * RESULT_OK once request 1001 comes back OK. onCreate prepares the shared uCrop builder, with a
 * JPEG destination file, the stored aspect ratio and fixed options, and adds the fragment on a
 * fresh start. onServiceReady, which needs the bound service, picks the source image from the
 * ScreenType named in EXTRA_SOURCE_SCREEN: either a stored strategy's thumbUrl or the base_map
 * drawable. It loads that image into the fragment once per instance and sets which fragment
 * controls are visible. onActivityResult feeds new images through the crop and back into the
 * fragment, and releaseResources clears the army lists tied to the current screen when the user
 * leaves.
 */
package com.elririx.clashgear.ui.activities;

import com.mikepenz.iconics.IconicsDrawable;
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
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import c.a.a.d.c_2;

import com.elririx.clashgear.services.StrategyService;
import com.elririx.clashgear.ui.fragments.FindTroopsFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.yalantis.ucrop.UCrop;

import d.b.a.g_2;
import app.model.ItemStore;
import app.model.Strategy;
import app.model.StrategyRequest;
import app.util.Dialogs;
import app.util.FileUtils;

import io.desarrollar.clashgear.R;

import java.io.File;
import java.io.IOException;

public class ManageTroopsActivity
        extends BindServiceActivity
        implements c.a.a.d.f_2 {

    public static final String TAG9 = ManageTroopsActivity.class.getSimpleName();

    /**
     * Looked up by strategyId in onServiceReady for screen ordinals 2, 5 and 6. releaseResources
     * clears its owner's army lists.
     */
    public StrategyRequest savedStrategy;
    public g_2 progressDialog;
    /**
     * Read from EXTRA_STRATEGY_ID in onServiceReady and used only as the lookup key for
     * savedStrategy.
     */
    public String strategyId;

    /**
     * Makes the source selection and base-image load in onServiceReady run once per instance, even
     * when the service callback fires again. A new instance starts with false.
     */
    public boolean stateRestored = false;

    /**
     * The current base image as a URI string, set from a strategy's thumbUrl, the base_map
     * resource URI or the crop output.
     */
    public String sourceUri;
    /**
     * Stays HomeScreen unless EXTRA_SOURCE_SCREEN names another constant.
     */
    public BaseActivity.ScreenType screen = BaseActivity.ScreenType.HomeScreen;

    /**
     * Built once in onCreate with a fixed destination and options; its source and aspect ratio are
     * changed later by onServiceReady and onActivityResult.
     */
    public UCrop uCrop;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        Log.e(TAG9, "onActivityResult : requestCode : " + requestCode
                + " resultCode : " + resultCode);

        if (resultCode == RESULT_OK) {
            Uri uri;

            switch (requestCode) {
                case 100:
                case 101:
                    // Codes 100 and 101 both turn the returned Intent into a Uri through c_2.N,
                    // make it the crop source and start the crop.
                    uri = c_2.N(ManageTroopsActivity.this, imageReturnedIntent);
                    Log.e(TAG9, "onActivityResult : 1 URI : " + uri.toString());
                    uCrop.withSourceUri(uri);
                    startCropImageActivity(uCrop.getCropOptionsBundle());
                    break;
                case 201:
                    uri = UCrop.getOutput(imageReturnedIntent);
                    if (uri != null) {
                        Log.e(TAG9, "onActivityResult : URI : " + uri);

                        // The crop output replaces the previous source, so later loads and crops
                        // start from the cropped image.
                        sourceUri = uri.toString();

                        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

                        // The 16:9 defaults apply when no value is stored. A stored 0 is
                        // replaced by the default, as in onCreate.
                        float ratioX = sharedPrefs.getFloat("crop_ratio_x", 16);
                        float ratioY = sharedPrefs.getFloat("crop_ratio_y", 9);
                        ratioX = (ratioX != 0) ? ratioX : 16;
                        ratioY = (ratioY != 0) ? ratioY : 9;

                        uCrop.withSourceUri(uri);
                        // The ratio is read again here, so a stored ratio changed since onCreate
                        // takes effect. For example, a stored 4 and 0 gives 4:9.
                        uCrop.withAspectRatio(ratioX, ratioY);

                        FindTroopsFragment fragment = (FindTroopsFragment) this.getSupportFragmentManager().findFragmentByTag("FindTroopsFragment");
                        if (fragment != null) {
                            // Ratios are cut down to int, so a stored 1.5 reaches the fragment as
                            // 1. The fragment is updated only if it is still attached under its
                            // tag.
                            fragment.loadBaseImage(sourceUri,
                                    (int) uCrop.getAspectRatioX(),
                                    (int) uCrop.getAspectRatioY());
                        }
                    }
                    break;
                case 1001:
                    Log.e(TAG9, "onActivityResult : MAKE STRATEGY");
                    // An OK result for 1001 closes this activity with RESULT_OK and an empty
                    // Intent.
                    setResult(RESULT_OK, new Intent());
                    finish();
                    break;
            }
        }

        // Checked separately from the RESULT_OK branch. For result 204 the Intent is read as a
        // crop error, and the error's message is shown when there is one, otherwise a generic
        // toast.
        if (resultCode == 204) {
            Throwable cropError = UCrop.getError(imageReturnedIntent);
            if (cropError != null) {
                Log.e(TAG9, "handleCropError: ", cropError);
                Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG)
                        .show();
            } else {
                Toast.makeText(this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With no back-stack entries, the lists are cleared and the activity closes with a cancel
        // result. With exactly one entry, the lists are cleared before popping back to the first
        // fragment. With two or more, the stack is only popped.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        Log.d(TAG9, "onBackPressed: " + backStackCount);
        if (backStackCount == 0) {
            releaseResources();
            setResult(RESULT_CANCELED, new Intent());
            super.onBackPressed();
        } else {
            if (backStackCount == 1) {
                releaseResources();
            }
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_troops);

        // Builds storageRoot + tempDir + "cropped_img.jpg" as the crop destination.
        String filename = new StringBuilder()
                .append(FileUtils.storageRoot)
                .append(FileUtils.tempDir)
                .append("cropped_img")
                .append(".jpg")
                .toString();
        File tempFile = null;
        Uri destinationUri;
        try {
            tempFile = FileUtils.getOrCreateFile(filename);
            if (tempFile != null) {
                destinationUri = Uri.fromFile(tempFile);
            } else {
                // When getOrCreateFile returns null, a temp file in the app cache directory is
                // used instead; its name gets a generated part between "cropped_img" and ".jpg".
                tempFile = File.createTempFile("cropped_img", ".jpg", getCacheDir());
                destinationUri = Uri.fromFile(tempFile);
            }
            Log.w(TAG9, "destinationUri: " + destinationUri);
        } catch (IOException e) {
            // An IOException ends creation with a RuntimeException, because the crop builder below
            // cannot be set up without a destination.
            throw new RuntimeException("Failed to create temp file for output image", e);
        }

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // With nothing stored the ratio is 16:9. A stored 0 on either axis falls back to that
        // axis's default, so 0 and 3 becomes 16:3.
        float ratioX = sharedPrefs.getFloat("crop_ratio_x", 16);
        float ratioY = sharedPrefs.getFloat("crop_ratio_y", 9);
        Log.e(TAG9, "setupCropOntions : cropRatio ratioX: " + ratioX + " ratioY: " + ratioY);

        ratioX = (ratioX != 0) ? ratioX : 16;
        ratioY = (ratioY != 0) ? ratioY : 9;

        UCrop uCrop = UCrop.of();
        uCrop.withDestinationUri(destinationUri);
        uCrop.withAspectRatio(ratioX, ratioY);
        // Output is limited to 1920 by 1920.
        uCrop.withMaxResultSize(1920, 1920);

        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(90);
        // Free-style cropping is off, so the crop keeps the aspect ratio set above.
        options.setFreeStyleCropEnabled(false);

        uCrop.withOptions(options);
        this.uCrop = uCrop;

        progressDialog = Dialogs.createMessageDialog(this, getString(R.string.pro_dialog_load_data_content));

        // Only a fresh start adds the fragment. On recreation the fragment manager restores it
        // under the same "FindTroopsFragment" tag that the other methods look up.
        if (savedInstanceState == null) {
            FindTroopsFragment fragment = new FindTroopsFragment();
            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            fragmentManager.add(R.id.fragment_container, fragment, "FindTroopsFragment");
            fragmentManager.commit();
        }

        incrementAdShowCount();

        FirebaseAnalytics analytics = this.firebaseAnalytics;
        if (analytics != null) {
            analytics.setCurrentScreen(this, TAG9, null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_new_strategy, menu);

        MenuItem infoMenuItem = menu.findItem(R.id.menu_instructions);
        IconicsDrawable infoIcon = new IconicsDrawable(this);
        infoIcon.icon(
                MaterialDesignIconic.Icon.gmi_info);
        infoIcon.color(getResources().getColor(R.color.app_white));
        infoIcon.sizeDp(20);
        infoMenuItem.setIcon(infoIcon);

        // Posting delays the lookup until the menu is shown, since the menu item's view does not
        // exist yet while this method runs.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                showTooltip(
                        findViewById(R.id.menu_instructions),
                        "intro_post_layout_instructions",
                        ManageTroopsActivity.this.getResources().getString(R.string.showcase_title_post_layout_instructions),
                        true, ManageTroopsActivity.this);
            }
        });
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including recreation, so the profile must be set up again for the
        // next instance.
        ItemStore userState = currentUser;
        if (userState != null) {
            userState.profile = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            // The Up button always clears the lists and closes with a cancel result, whatever the
            // back stack holds.
            case android.R.id.home:
                releaseResources();
                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;
            case R.id.menu_instructions:
                logEvent("Click Info", "Manage Troops");
                startInstructionActivity(11);
                break;
        }
        // Returns true for every item, including ids neither case handles.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 111) {
            Log.i(TAG9, "Received response for external storage permissions request.");

            // When c_2.D0 accepts the grant results, at most one follow-up action runs, and
            // useStorageAction takes priority over useAlternateStorageAction.
            if (c_2.D0(grantResults)) {
                if (useStorageAction) {
                    c_2.B0(ManageTroopsActivity.this);
                } else if (useAlternateStorageAction) {
                    c_2.A0(ManageTroopsActivity.this);
                }

                Toast.makeText(ManageTroopsActivity.this, getString(R.string.permission_external_storage_granted), Toast.LENGTH_LONG).show();
                logEvent("Permission Granted", "Manage Troops");
            } else {
                Log.i(TAG9, "Contacts permissions were NOT granted.");
                Toast.makeText(ManageTroopsActivity.this, getString(R.string.permission_not_granted), Toast.LENGTH_LONG).show();
                logEvent("Permission Not Granted", "Manage Troops");
            }
        } else {
            // Any request code other than 111 shows a cancel toast and is passed on to super.
            Toast.makeText(ManageTroopsActivity.this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            logEvent("Permission Dialog Cancelled", "Manage Troops");
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onServiceReady() {
        StrategyService service = strategyService;
        currentUser = service.mUser;
        // appConfig must be set from the service before the lookups below use it.
        appConfig = service.mContentManager;

        strategyId = getIntent().getStringExtra("EXTRA_STRATEGY_ID");
        String sourceScreen = getIntent().getStringExtra("EXTRA_SOURCE_SCREEN");
        Log.d(TAG9, "onRestoreInstanceState strategyId: " + strategyId + " sourceScreen: " + sourceScreen);

        if (!TextUtils.isEmpty(sourceScreen)) {
            // valueOf throws IllegalArgumentException for a name that is not a ScreenType
            // constant. A null or empty extra keeps the HomeScreen default.
            screen = BaseActivity.ScreenType.valueOf(sourceScreen);
        }

        if (!stateRestored) {
            // Cases are ordinals of BaseActivity.ScreenType
            switch (screen.ordinal()) {
                case 5:
                    // Cases 5, 6 and 2 differ only in the cache getter. The strategy's thumbUrl
                    // becomes the crop source.
                    savedStrategy = (StrategyRequest) appConfig.findComment(strategyId);
                    if (savedStrategy != null) {
                        sourceUri = savedStrategy.thumbUrl;
                        uCrop.withSourceUri(Uri.parse(sourceUri));
                        if (savedStrategy.owner != null) {
                            FindTroopsFragment fragment = (FindTroopsFragment) getSupportFragmentManager().findFragmentByTag("FindTroopsFragment");
                            // The fragment is taken to be present, since onCreate either added it
                            // or it was restored.
                            fragment.showAvailableTroops(savedStrategy.owner);
                        }
                    }
                    break;
                case 6:
                    savedStrategy = (StrategyRequest) appConfig.findStrategy(strategyId);
                    if (savedStrategy != null) {
                        sourceUri = savedStrategy.thumbUrl;
                        uCrop.withSourceUri(Uri.parse(sourceUri));
                        if (savedStrategy.owner != null) {
                            FindTroopsFragment fragment = (FindTroopsFragment) getSupportFragmentManager().findFragmentByTag("FindTroopsFragment");
                            fragment.showAvailableTroops(savedStrategy.owner);
                        }
                    }
                    break;
                case 2:
                    savedStrategy = (StrategyRequest) appConfig.findPreset(strategyId);
                    if (savedStrategy != null) {
                        sourceUri = savedStrategy.thumbUrl;
                        uCrop.withSourceUri(Uri.parse(sourceUri));
                        if (savedStrategy.owner != null) {
                            FindTroopsFragment fragment = (FindTroopsFragment) getSupportFragmentManager().findFragmentByTag("FindTroopsFragment");
                            fragment.showAvailableTroops(savedStrategy.owner);
                        }
                    }
                    break;
                case 7:
                    sourceUri = new StringBuilder()
                            .append("android.resource://")
                            .append(this.getPackageName())
                            .append("/")
                            .append("drawable")
                            .append("/")
                            .append("base_map")
                            .toString();
                    uCrop.withSourceUri(Uri.parse(sourceUri));
                    break;
            }
            FindTroopsFragment fragment = (FindTroopsFragment) getSupportFragmentManager().findFragmentByTag("FindTroopsFragment");
            // When no strategy is found, sourceUri keeps whatever value it already had, and that
            // value is what gets loaded here.
            fragment.loadBaseImage(sourceUri,
                    (int) uCrop.getAspectRatioX(),
                    (int) uCrop.getAspectRatioY());
            // Set only after the load, so a second onServiceReady skips straight to the visibility
            // update below.
            stateRestored = true;
        }

        FindTroopsFragment fragment = (FindTroopsFragment) getSupportFragmentManager().findFragmentByTag("FindTroopsFragment");
        Log.i(FindTroopsFragment.TAG, "updateViews: screen: " + screen.toString());
        // Cases are ordinals of BaseActivity.ScreenType
        switch (screen.ordinal()) {
            case 2:
            case 5:
            case 6:
                fragment.pickBaseLayout.setVisibility(View.GONE);
                fragment.segmentContainer.setVisibility(View.GONE);
                fragment.searchContainer.setVisibility(View.GONE);
                break;
            case 7:
                fragment.pickBaseLayout.setVisibility(View.VISIBLE);
                fragment.segmentContainer.setVisibility(View.VISIBLE);
                fragment.searchContainer.setVisibility(View.VISIBLE);
                fragment.updateSearchVisibility();
                break;
        }
    }

    @Override
    public void u(String key) {

    }

    /**
     * Empties army and clanCastleArmy on the strategy tied to the current screen: savedStrategy's
     * owner for ordinals 2, 5 and 6, currentUser.profile for 7, and nothing for other screens.
     */
    public void releaseResources() {
        if (screen != null) {
            // Cases are ordinals of BaseActivity.ScreenType
            switch (screen.ordinal()) {
                case 2:
                case 5:
                case 6:
                    if (savedStrategy != null) {
                        Strategy strategy = savedStrategy.owner;
                        if (strategy != null) {
                            strategy.army.clear();
                            strategy.clanCastleArmy.clear();
                        }
                    }
                    break;
                case 7:
                    if (currentUser != null) {
                        Strategy strategyData = currentUser.profile;
                        if (strategyData != null) {
                            strategyData.army.clear();
                            strategyData.clanCastleArmy.clear();
                        }
                    }
                    break;
            }
        }
    }
}
