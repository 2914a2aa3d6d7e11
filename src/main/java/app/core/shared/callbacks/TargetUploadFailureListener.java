package app.core.shared.callbacks;

import android.util.Log;

import androidx.annotation.NonNull;

import com.elririx.clashgear.services.StrategyService;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * The target-base image of a strategy or a request could not be uploaded: the screen waiting for
 * the upload is told that it failed.
 */
public class TargetUploadFailureListener implements OnFailureListener {

    public final StrategyService service;
    public final String id;

    public TargetUploadFailureListener(StrategyService service, String id) {
        this.service = service;
        this.id = id;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        Log.w(StrategyService.TAG, "target base upload failed: " + id, e);
        if (service.mUploadListener != null) {
            service.mUploadListener.onUploadFailed();
        }
    }
}
