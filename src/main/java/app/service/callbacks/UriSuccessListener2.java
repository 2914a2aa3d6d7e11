package app.service.callbacks;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.elririx.clashgear.services.StrategyService;

import com.google.android.gms.tasks.OnSuccessListener;

public class UriSuccessListener2 implements OnSuccessListener {

    public final StrategyService service;

    public UriSuccessListener2(StrategyService service) {
        this.service = service;
    }

    /**
     * The result must be a Uri, or the cast throws ClassCastException. The Uri is handed on to
     * the screen waiting for the upload.
     */
    @Override
    public void onSuccess(@NonNull Object result) {
        Uri downloadUri = (Uri) result;
        if (service.mUploadListener != null) {
            service.mUploadListener.onUploadSucceeded(downloadUri);
        }
    }

}
