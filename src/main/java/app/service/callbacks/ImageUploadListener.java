package app.service.callbacks;

import android.util.Log;

import com.elririx.clashgear.services.StrategyService;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;

/**
 * After the request document is saved: uploads its target-base image under the same id. The
 * request carries no town-hall level, so the image is tagged with level 0.
 */
public class ImageUploadListener implements OnSuccessListener<Void> {
    public final StrategyService service;
    public final File file;
    public final String extension;
    public final String id;
    public final String category;

    public ImageUploadListener(StrategyService service, File file, String extension, String id, String category) {
        this.service = service;
        this.file = file;
        this.extension = extension;
        this.id = id;
        this.category = category;
    }

    @Override
    public void onSuccess(Void result) {
        Log.d(StrategyService.TAG, "request saved: " + id);
        service.uploadTargetBaseImage(file, extension, id, category, 0);
    }
}
