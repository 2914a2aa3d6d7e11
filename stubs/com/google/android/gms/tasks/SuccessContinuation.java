// Stand-in for Play services Tasks' SuccessContinuation (not the real library): maps the result of a
// successful task to the next task (onSuccessTask).
package com.google.android.gms.tasks;

public interface SuccessContinuation<TResult, TContinuationResult> {

    Task<TContinuationResult> then(TResult result) throws Exception;
}
