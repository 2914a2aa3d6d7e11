/*
 * Handles the Done tap on the crop screen: once both storage permissions are granted it locks the
 * UI, saves the chosen aspect ratio to default shared preferences, and starts cropping and saving
 * with a CropCallback bound to the activity. Without both permissions it only shows a toast and
 * requests nothing.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.elririx.clashgear.ui.activities.BaseActivity;
import com.elririx.clashgear.ui.activities.CropImageActivity;

import io.desarrollar.clashgear.R;

public class CropDoneClickListener implements View.OnClickListener {

    public final CropImageActivity activity;

    public CropDoneClickListener(CropImageActivity activity) {
        this.activity = activity;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // region View.OnClickListener Methods
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View view) {
        activity.logEvent("Click Done", "Cropper");

        Log.i(BaseActivity.TAG, "checkPermissions : called");
        // Both read and write must be granted; if either is missing, the tap goes to the toast
        // branch.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            // The button is made unclickable before the crop starts, so repeated taps cannot
            // launch a second save while the first runs.
            activity.doneButton.setClickable(false);
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.supportInvalidateOptionsMenu();
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            editor.putFloat("crop_ratio_x", activity.ratioX);
            editor.putFloat("crop_ratio_y", activity.ratioY);
            editor.putInt("crop_ratio_index", activity.selectedRatioIndex);
            // commit writes synchronously, so the ratio and tab index are stored before cropping
            // begins; they are the same fields that CropTabSelectListener sets.
            editor.commit();
            activity.cropImageView.cropAndSaveImage(activity.compressFormat, activity.compressQuality, new CropCallback(activity));
        } else {
            Toast.makeText(activity, activity.getString(R.string.permission_not_granted), Toast.LENGTH_LONG).show();
        }
    }

    // endregion View.OnClickListener Methods
}
