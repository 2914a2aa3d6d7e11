// Stand-in for Play services Tasks' listener queue (not the real library): holds a task's pending
// completion listeners until the task is complete.
package d.k.a.c.m;

import java.util.ArrayList;
import java.util.List;

public class f0<TResult> {

    private final List<e0<TResult>> pending = new ArrayList<>();

    /** Enqueues a listener. */
    public void b(e0<TResult> listener) {
        synchronized (pending) {
            pending.add(listener);
        }
    }

    /** Hands the completed task to every queued listener, once. */
    public void a(h_2<TResult> task) {
        List<e0<TResult>> ready;
        synchronized (pending) {
            ready = new ArrayList<>(pending);
            pending.clear();
        }
        for (e0<TResult> listener : ready) {
            listener.c(task);
        }
    }
}
