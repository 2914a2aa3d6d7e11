/*
 * Receives the image cropper's outcome for the crop activity. On success it hides the progress
 * bar, creates a .nomedia file in the app folder and asks the media scanner to index the cropped
 * file. It then returns the output URI, aspect ratio, size and offsets as the activity result and
 * finishes. On failure it hands the error to setResultError and finishes.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.elririx.clashgear.ui.activities.CropImageActivity;
import com.yalantis.ucrop.callback.BitmapCropCallback;

import app.util.FileUtils;
import app.util.MediaScanListener;

public class CropCallback implements BitmapCropCallback {

    public final CropImageActivity activity;

    public CropCallback(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {

        Log.i(CropImageActivity.TAG, "onBitmapCropped: resultUri: " + resultUri);
        Log.d(CropImageActivity.TAG, "onBitmapCropped: " +
                "offsetX: " + offsetX +
                " offsetY: " + offsetY +
                " imageWidth: " + imageWidth +
                " imageHeight: " + imageHeight);

        activity.progressBar.setVisibility(View.INVISIBLE);

        // Hide the app folder from media indexing, then scan the cropped file
        try {
            FileUtils.createFile(FileUtils.storageRoot + FileUtils.folderName + ".nomedia");
            if (resultUri != null) {
                MediaScannerConnection.scanFile(activity, new String[]{FileUtils.getPath(activity, resultUri)}, null, new MediaScanListener());
            }
        } catch (Exception e) {
            // Failures in the file and scan steps are only printed, so the result is still set and
            // the activity still finishes.
            e.printStackTrace();
        }
        float targetAspectRatio = activity.cropImageView.getTargetAspectRatio();
        // The extra keys match the names uCrop uses for its own result, so uCrop's result helpers
        // can read this intent.
        activity.setResult(Activity.RESULT_OK, new Intent()
                .putExtra("com.yalantis.ucrop.OutputUri", resultUri)
                .putExtra("com.yalantis.ucrop.CropAspectRatio", targetAspectRatio)
                .putExtra("com.yalantis.ucrop.ImageWidth", imageWidth)
                .putExtra("com.yalantis.ucrop.ImageHeight", imageHeight)
                .putExtra("com.yalantis.ucrop.OffsetX", offsetX)
                .putExtra("com.yalantis.ucrop.OffsetY", offsetY));
        activity.finish();
    }

    @Override
    public void onCropFailure(@NonNull Throwable t) {
        activity.setResultError(t);
        activity.finish();
    }
}
