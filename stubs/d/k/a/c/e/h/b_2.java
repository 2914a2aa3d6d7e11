// Stand-in for Play services' GoogleApi under its obfuscated name (not the real library): runs API
// calls in this process, as there are no Play services to hand them to.
package d.k.a.c.e.h;

import android.content.Context;

import d.k.a.c.m.h_2;
import d.k.a.c.m.i0;

public class b_2<O extends a_2.d_2> {

    private final Context context;

    public b_2(Context context) {
        this.context = context;
    }

    /** doRead (0) / doWrite (1): runs the call; the task completes with its outcome. */
    public <ResultT> h_2<ResultT> b(int method, TaskApiCall<ResultT> call) {
        i0<ResultT> task = new i0<>();
        try {
            call.run(context, task);
        } catch (RuntimeException e) {
            if (!task.isComplete()) {
                task.setException(e);
            }
        }
        return task;
    }
}
