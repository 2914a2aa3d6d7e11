// Stand-in for Play services Tasks' on-complete completion listener (not the real library).
package d.k.a.c.m;

import java.util.concurrent.Executor;

public class a0<TResult> extends e0<TResult> {

    private final d_2<TResult> listener;

    public a0(Executor executor, d_2<TResult> listener) {
        super(executor);
        this.listener = listener;
    }

    @Override
    public void c(final h_2<TResult> task) {
        executor.execute(() -> {
            if (!cancelled) {
                listener.a(task);
            }
        });
    }
}
