// Stand-in for Play services Tasks' TaskExecutors (not the real library).
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public final class TaskExecutors {

    /** Posts each command to the main looper. */
    public static final Executor MAIN_THREAD = d.k.a.c.m.j_2.a;

    private TaskExecutors() {
    }
}
