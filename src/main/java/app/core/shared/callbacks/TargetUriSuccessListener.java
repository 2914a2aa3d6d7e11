package app.core.shared.callbacks;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.elririx.clashgear.services.StrategyService;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * The target-base image is the upload that ends a strategy's or a request's publishing: its
 * download Uri is handed on to the screen waiting for the upload.
 */
public class TargetUriSuccessListener implements OnSuccessListener<Uri> {

    public final StrategyService service;

    public TargetUriSuccessListener(StrategyService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(@NonNull Uri downloadUri) {
        if (service.mUploadListener != null) {
            service.mUploadListener.onUploadSucceeded(downloadUri);
        }
    }
}
