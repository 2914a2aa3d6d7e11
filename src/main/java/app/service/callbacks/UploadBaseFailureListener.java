package app.service.callbacks;

import android.util.Log;

import androidx.annotation.NonNull;

import com.elririx.clashgear.services.StrategyService;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * The request document could not be saved: logs it and reports the failed upload.
 */
public class UploadBaseFailureListener implements OnFailureListener {
    public final StrategyService service;

    public UploadBaseFailureListener(StrategyService service) {
        this.service = service;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        Log.w(StrategyService.TAG, "Request save failure.", e);
        if (service.mUploadListener != null) {
            service.mUploadListener.onUploadFailed();
        }
    }
}
