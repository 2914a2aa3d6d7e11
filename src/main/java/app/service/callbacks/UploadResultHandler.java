/*
 * Continuation chained after an upload task. A failed upload rethrows its exception, so the
 * chained task fails with that same exception. A successful upload logs and returns the
 * reference's getDownloadUrl Task, which the next step in the chain receives. The service passed
 * to the constructor is not kept.
 */
package app.service.callbacks;

import android.util.Log;

import androidx.annotation.NonNull;

import com.elririx.clashgear.services.StrategyService;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.StorageReference;

public class UploadResultHandler implements Continuation {

    /**
     * Reference whose download URL is requested once the upload has succeeded.
     */
    public final StorageReference storageReference;

    public UploadResultHandler(StrategyService strategyService, StorageReference storageRef) {
        this.storageReference = storageRef;
    }

    @Override
    public Object then(@NonNull Task task) throws Exception {
        if (!task.isSuccessful()) {
            // Rethrowing makes the continuation's resulting task fail with the upload's own
            // exception, so no download URL is requested.
            throw task.getException();
        }
        // Continue with the task to get the download URL
        Log.d(StrategyService.TAG, "uploadFromStream: upload success");
        return storageReference.getDownloadUrl();
    }
}
