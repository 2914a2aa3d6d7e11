// Stand-in for Play services Tasks' Task under its obfuscated name (not the real library): the
// obfuscated members of Task. Every task is a d.k.a.c.m.i0 (see there how to create and complete one).
package d.k.a.c.m;

import android.app.Activity;

import java.util.concurrent.Executor;

public abstract class h_2<TResult> extends com.google.android.gms.tasks.Task<TResult> {

    /** isSuccessful() */
    public abstract boolean s();

    /** getException() */
    public abstract Exception n();

    /** getResult() */
    public abstract TResult o();

    /** getResult(Class): throws the task's exception if it is of that type */
    public abstract <X extends Throwable> TResult p(Class<X> exceptionType) throws X;

    /** addOnSuccessListener(Executor, ...) */
    public abstract h_2<TResult> i(Executor executor, f_2<? super TResult> listener);

    /** addOnFailureListener(Executor, ...) */
    public abstract h_2<TResult> g(Executor executor, e_2 listener);

    /** addOnCompleteListener(Executor, ...) */
    public abstract h_2<TResult> e(Executor executor, d_2<TResult> listener);

    /** addOnCompleteListener(...) */
    public abstract h_2<TResult> d(d_2<TResult> listener);

    /** addOnCompleteListener(Activity, ...) */
    public abstract h_2<TResult> c(Activity activity, d_2<TResult> listener);

    /** continueWith(Executor, ...) */
    public abstract <R> h_2<R> k(Executor executor, b_2<TResult, R> continuation);

    /** onSuccessTask(...) */
    public abstract <R> h_2<R> t(g_2<TResult, R> continuation);
}
