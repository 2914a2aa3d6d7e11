// Stand-in for Play services Tasks' main-thread executor (TaskExecutors.MAIN_THREAD, not the real
// library): posts each command to the main looper, so the caller's code runs first.
package d.k.a.c.m;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class j_2 implements Executor {

    public static final Executor a = new j_2();

    @Override
    public void execute(Runnable command) {
        new Handler(Looper.getMainLooper()).post(command);
    }
}
