// Stand-in for Play services Tasks' Continuation (not the real library): maps a finished task to the
// result of the task that continueWith returns.
package com.google.android.gms.tasks;

public interface Continuation<TResult, TContinuationResult> {

    TContinuationResult then(Task<TResult> task) throws Exception;
}
