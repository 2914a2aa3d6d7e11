// Stand-in for Play services Tasks' internal completion listener (not the real library): one listener
// queued on a task (b0 = on success, y = on failure, a0 = on complete), run on its executor once the
// task is complete, unless cancelled (activity-scoped listeners are cancelled when the activity stops).
package d.k.a.c.m;

import java.util.concurrent.Executor;

public abstract class e0<TResult> {

    public final Executor executor;

    volatile boolean cancelled;

    protected e0(Executor executor) {
        this.executor = executor;
    }

    /** Called once with the completed task. */
    public abstract void c(h_2<TResult> task);

    public void cancel() {
        cancelled = true;
    }
}
