/*
 * When task.s() is true, logs under StrategyService's tag and returns pendingTask.h(); otherwise
 * it throws what task.n() returns. The service passed to the constructor is not kept.
 */
package app.service.callbacks;

import android.util.Log;

import androidx.annotation.NonNull;

import com.elririx.clashgear.services.StrategyService;

import d.k.a.c.m.b_2;
import d.k.a.c.m.h_2;
import d.k.c.y.n_2;

public class UploadTaskContinuation implements b_2 {

    public final n_2 pendingTask;

    public UploadTaskContinuation(StrategyService service, n_2 pendingTask) {
        this.pendingTask = pendingTask;
    }

    // Continues with the pending reference only after a successful upload
    @Override
    public Object then(@NonNull h_2 task) throws Exception {
        if (task.s()) {
            Log.d(StrategyService.TAG, "uploadFromStream: upload success");
            return pendingTask.h();
        } else {
            throw task.n();
        }
    }
}
