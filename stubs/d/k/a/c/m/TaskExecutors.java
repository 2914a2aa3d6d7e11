// Stand-in for Play services Tasks' TaskExecutors as named inside the obfuscated package (not the real
// library).
package d.k.a.c.m;

import java.util.concurrent.Executor;

public final class TaskExecutors {

    /** MAIN_THREAD */
    public static final Executor a = j_2.a;

    private TaskExecutors() {
    }
}
