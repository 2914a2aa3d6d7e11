// Stand-in for Play services Tasks' concrete Task (not the real library). Every Task / h_2 /
// d.k.a.c.m.Task handed out by the stand-ins is an i0.
//
// How other stand-ins create and complete a task:
//     i0<Foo> task = new i0<>();      // pending
//     task.setResult(foo);             // or task.setException(e); a task completes once only
//     return task;
// Listeners added before or after completion run once it is complete, on their executor (the main
// looper when none is given), so the code after the call that returned the task runs first.
package d.k.a.c.m;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.SuccessContinuation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

public class i0<TResult> extends Task<TResult> {

    private static final Executor DIRECT = Runnable::run;

    /** The queue of completion listeners. */
    public final f0<TResult> b = new f0<>();

    private final Object lock = new Object();
    private boolean complete;
    private TResult result;
    private Exception exception;

    public i0() {
    }

    /** Completes the task with a result. */
    public void setResult(TResult value) {
        synchronized (lock) {
            checkNotComplete();
            complete = true;
            result = value;
        }
        b.a(this);
    }

    /** Completes the task with a failure. */
    public void setException(Exception failure) {
        k0.a(failure);
        synchronized (lock) {
            checkNotComplete();
            complete = true;
            exception = failure;
        }
        b.a(this);
    }

    private void checkNotComplete() {
        if (complete) {
            // A second completion throws a plain IllegalStateException in this stub. The Tasks
            // library throws DuplicateTaskCompletionException, a subclass of
            // IllegalStateException, so a catch of that subclass never matches here.
            throw new IllegalStateException("Task is already complete");
        }
    }

    /** Runs the queued listeners if the task is already complete. */
    public void z() {
        synchronized (lock) {
            if (!complete) {
                return;
            }
        }
        b.a(this);
    }

    private i0<TResult> enqueue(e0<TResult> listener) {
        b.b(listener);
        z();
        return this;
    }

    private i0<TResult> enqueue(Activity activity, e0<TResult> listener) {
        b.b(listener);
        a_2.l(activity).m(listener);
        z();
        return this;
    }

    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            // This stub has no cancelled state, so success means only "complete with no
            // exception". In the library, isSuccessful is also false for a cancelled task, which
            // continuations built by k and onSuccessTask here can never see.
            return complete && exception == null;
        }
    }

    @Override
    public TResult getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public boolean s() {
        return isSuccessful();
    }

    @Override
    public Exception n() {
        return getException();
    }

    @Override
    public TResult o() {
        return getResult();
    }

    @Override
    public <X extends Throwable> TResult p(Class<X> exceptionType) throws X {
        synchronized (lock) {
            if (exception != null && exceptionType.isInstance(exception)) {
                throw exceptionType.cast(exception);
            }
        }
        return getResult();
    }

    @Override
    public i0<TResult> i(Executor executor, f_2<? super TResult> listener) {
        return enqueue(new b0<>(executor, listener));
    }

    @Override
    public i0<TResult> g(Executor executor, e_2 listener) {
        return enqueue(new y<>(executor, listener));
    }

    @Override
    public i0<TResult> e(Executor executor, d_2<TResult> listener) {
        return enqueue(new a0<>(executor, listener));
    }

    @Override
    public i0<TResult> d(d_2<TResult> listener) {
        return e(j_2.a, listener);
    }

    @Override
    public i0<TResult> c(Activity activity, d_2<TResult> listener) {
        return enqueue(activity, new a0<>(j_2.a, listener));
    }

    @Override
    public i0<TResult> addOnCompleteListener(d_2<TResult> listener) {
        return e(j_2.a, listener);
    }

    @Override
    public i0<TResult> addOnCompleteListener(Executor executor, d_2<TResult> listener) {
        return e(executor, listener);
    }

    @Override
    public i0<TResult> addOnSuccessListener(f_2<? super TResult> listener) {
        return i(j_2.a, listener);
    }

    @Override
    public i0<TResult> addOnSuccessListener(Executor executor, f_2<? super TResult> listener) {
        return i(executor, listener);
    }

    @Override
    public i0<TResult> addOnFailureListener(e_2 listener) {
        return g(j_2.a, listener);
    }

    @Override
    public i0<TResult> addOnFailureListener(Executor executor, e_2 listener) {
        return g(executor, listener);
    }

    @Override
    public <R> i0<R> k(Executor executor, final b_2<TResult, R> continuation) {
        final i0<R> next = new i0<>();
        e(executor, task -> {
            try {
                next.setResult(continuation.then(task));
            } catch (RuntimeExecutionException e) {
                next.setException(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
            } catch (Exception e) {
                next.setException(e);
            }
        });
        return next;
    }

    @Override
    public <R> i0<R> t(g_2<TResult, R> continuation) {
        return onSuccessTask(j_2.a, continuation::a);
    }

    @Override
    public <R> i0<R> onSuccessTask(SuccessContinuation<TResult, R> continuation) {
        return onSuccessTask(j_2.a, continuation);
    }

    public <R> i0<R> onSuccessTask(Executor executor, final SuccessContinuation<TResult, R> continuation) {
        final i0<R> next = new i0<>();
        e(executor, task -> {
            if (!task.s()) {
                next.setException(task.n());
                return;
            }
            com.google.android.gms.tasks.Task<R> inner;
            try {
                inner = continuation.then(task.o());
            } catch (RuntimeExecutionException e) {
                next.setException(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
                return;
            } catch (Exception e) {
                next.setException(e);
                return;
            }
            if (inner == null) {
                next.setException(new NullPointerException("Continuation returned null"));
                return;
            }
            next.follow(inner);
        });
        return next;
    }

    /** Completes this task as the given one completes (its listener runs with no executor hop). */
    public void follow(com.google.android.gms.tasks.Task<TResult> inner) {
        inner.addOnCompleteListener(DIRECT, (OnCompleteListener<TResult>) done -> {
            if (done.isSuccessful()) {
                setResult(done.getResult());
            } else {
                setException(done.getException());
            }
        });
    }

    /**
     * Activity scope of listeners: listeners registered with {@link #m} are cancelled when the
     * activity stops.
     */
    public static final class a_2 implements Application.ActivityLifecycleCallbacks {

        private static final WeakHashMap<Activity, a_2> HOOKS = new WeakHashMap<>();

        private final WeakReference<Activity> activity;
        private final List<WeakReference<e0<?>>> listeners = new ArrayList<>();

        private a_2(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        public static a_2 l(Activity activity) {
            synchronized (HOOKS) {
                a_2 hook = HOOKS.get(activity);
                if (hook == null) {
                    hook = new a_2(activity);
                    HOOKS.put(activity, hook);
                    if (activity.getApplication() != null) {
                        activity.getApplication().registerActivityLifecycleCallbacks(hook);
                    }
                }
                return hook;
            }
        }

        public void m(e0<?> listener) {
            synchronized (listeners) {
                listeners.add(new WeakReference<>(listener));
            }
        }

        @Override
        public void onActivityStopped(Activity stopped) {
            if (stopped != activity.get()) {
                return;
            }
            synchronized (listeners) {
                for (WeakReference<e0<?>> ref : listeners) {
                    e0<?> listener = ref.get();
                    if (listener != null) {
                        listener.cancel();
                    }
                }
                listeners.clear();
            }
            synchronized (HOOKS) {
                HOOKS.remove(stopped);
            }
            stopped.getApplication().unregisterActivityLifecycleCallbacks(this);
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityResumed(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
        }
    }
}
