// Stand-in for a merged static utility of Play services basement/tasks under its obfuscated name
// (not the real library): Tasks.forResult / forException / call, checkNotNull and reading a
// parcelable from an intent extra.
package d.k.a.c.e.k.r;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import d.k.a.c.m.h_2;
import d.k.a.c.m.i0;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class a_2 {

    /** Tasks.forResult: a task already completed with the result. */
    public static <T> h_2<T> s0(T result) {
        i0<T> task = new i0<>();
        task.setResult(result);
        return task;
    }

    /** Tasks.forException: a task already failed with the exception. */
    public static <T> h_2<T> r0(Exception exception) {
        i0<T> task = new i0<>();
        task.setException(exception);
        return task;
    }

    /** Tasks.call: runs the callable on the executor and completes the task with its outcome. */
    public static <T> h_2<T> k(Executor executor, final Callable<T> callable) {
        C(executor, "Executor must not be null");
        C(callable, "Callback must not be null");
        final i0<T> task = new i0<>();
        executor.execute(() -> {
            try {
                task.setResult(callable.call());
            } catch (Exception e) {
                task.setException(e);
            }
        });
        return task;
    }

    /** checkNotNull with a message. */
    public static <T> T C(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    /**
     * Reads a parcelable that was put into the intent as marshalled bytes under the key, or null
     * when the intent has no such extra.
     */
    public static <T extends Parcelable> T i0(Intent intent, String key, Parcelable.Creator<T> creator) {
        byte[] bytes = intent.getByteArrayExtra(key);
        if (bytes == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    private a_2() {
    }
}
