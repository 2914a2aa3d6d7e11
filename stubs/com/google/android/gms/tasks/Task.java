// Stand-in for Play services Tasks' Task (not the real library): the abstract result of an
// asynchronous call. The only concrete class is d.k.a.c.m.i0, see there how to create and complete one.
// Listener parameters take the obfuscated listener types d_2/e_2/f_2, which the real-named
// OnCompleteListener/OnFailureListener/OnSuccessListener extend, so app listeners of either name fit.
package com.google.android.gms.tasks;

import d.k.a.c.m.d_2;
import d.k.a.c.m.e_2;
import d.k.a.c.m.f_2;

import java.util.concurrent.Executor;

public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract Task<TResult> addOnCompleteListener(d_2<TResult> listener);

    public abstract Task<TResult> addOnCompleteListener(Executor executor, d_2<TResult> listener);

    public abstract Task<TResult> addOnSuccessListener(f_2<? super TResult> listener);

    public abstract Task<TResult> addOnSuccessListener(Executor executor, f_2<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(e_2 listener);

    public abstract Task<TResult> addOnFailureListener(Executor executor, e_2 listener);

    public abstract <R> Task<R> onSuccessTask(SuccessContinuation<TResult, R> continuation);
}
