/*
 * Logs a cancel click for the cropper first, then calls the crop activity's cancelCrop.
 */
package app.ui.listeners;

import android.view.View;

import com.elririx.clashgear.ui.activities.CropImageActivity;

public class CropCancelClickListener implements View.OnClickListener {

    public final CropImageActivity activity;

    public CropCancelClickListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logEvent("Click Cancel", "Cropper");
        activity.cancelCrop();
    }
}
