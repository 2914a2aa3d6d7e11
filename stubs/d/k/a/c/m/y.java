// Stand-in for Play services Tasks' on-failure completion listener (not the real library).
package d.k.a.c.m;

import java.util.concurrent.Executor;

public class y<TResult> extends e0<TResult> {

    private final e_2 listener;

    public y(Executor executor, e_2 listener) {
        super(executor);
        this.listener = listener;
    }

    @Override
    public void c(final h_2<TResult> task) {
        if (!task.s()) {
            executor.execute(() -> {
                if (!cancelled) {
                    listener.onFailure(task.n());
                }
            });
        }
    }
}
