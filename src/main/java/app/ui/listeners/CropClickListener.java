/*
 * Handles the editor's crop button by reading the input URI from the cropper's options bundle and
 * then either refusing or launching the crop screen. An image whose URI starts with
 * "android.resource", a resource packaged with the app, is refused with a toast.
 */
package app.ui.listeners;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.elririx.clashgear.ui.activities.EditorActivity;

public class CropClickListener implements View.OnClickListener {
    public final EditorActivity activity;

    public CropClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle optionsBundle = activity.cropper.getCropOptionsBundle();
        Uri sourceUri = optionsBundle.getParcelable("com.yalantis.ucrop.InputUri");

        // A null URI skips this test and goes on to start cropping.
        if ((sourceUri != null) && sourceUri.toString().startsWith("android.resource")) {
            Toast.makeText(activity, "Default image cannot be cropped. Select another image if you want to Crop.", Toast.LENGTH_SHORT).show();
            activity.logEventWithAction("Click Crop Icon", "Editor", "Clicked Crop Icon for default image");
        } else {
            activity.startCropImageActivity(activity.cropper.getCropOptionsBundle());
            activity.logEventWithAction("Click Crop Icon", "Editor", "Click Crop Icon");
        }
    }
}
