/*
 * Submits a strategy from the post screen once read and write storage permissions are both
 * granted, and otherwise asks the activity to request them.
 */
package app.ui.listeners;

import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.elririx.clashgear.ui.activities.StrategyPostActivity;

public class StrategyPostSubmitListener implements View.OnClickListener {

    private final StrategyPostActivity activity;

    public StrategyPostSubmitListener(StrategyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.logEvent("Click Submit", "Post Strategy");

        // Focus is cleared from the title, tag and video link inputs before the check, whichever
        // way it goes.
        activity.titleInput.clearFocus();
        activity.tagInput.clearFocus();
        activity.videoLinkInput.clearFocus();

        Log.i(StrategyPostActivity.TAG, "checkPermission : called");
        if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            activity.submitStrategy();
        } else {
            Log.i(StrategyPostActivity.TAG,
                    "checkPermission : Storage permissions has NOT been granted. Requesting permissions.");
            // This branch does not call submitStrategy; anything that follows a grant is left to
            // the activity.
            activity.requestStoragePermission();
        }
    }
}
