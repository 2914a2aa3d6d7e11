// Stand-in for Play services Tasks' RuntimeExecutionException (not the real library): thrown by
// getResult() of a failed task, wrapping the task's exception.
package com.google.android.gms.tasks;

public class RuntimeExecutionException extends RuntimeException {

    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
