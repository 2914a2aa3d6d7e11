// Stand-in for Play services Tasks' on-success completion listener (not the real library).
package d.k.a.c.m;

import java.util.concurrent.Executor;

public class b0<TResult> extends e0<TResult> {

    private final f_2<? super TResult> listener;

    public b0(Executor executor, f_2<? super TResult> listener) {
        super(executor);
        this.listener = listener;
    }

    @Override
    public void c(final h_2<TResult> task) {
        if (task.s()) {
            executor.execute(() -> {
                if (!cancelled) {
                    listener.b(task.o());
                }
            });
        }
    }
}
