// Stand-in for Cloud Firestore's internal Executors (not the real library).
package d.k.c.p.v0;

import java.util.concurrent.Executor;

public final class p {

    /** Runs each command at once on the calling thread. */
    public static final Executor b = Runnable::run;

    private p() {
    }
}
