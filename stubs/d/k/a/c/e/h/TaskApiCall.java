// Stand-in for Play services' TaskApiCall (not the real library; chain-only type): a call that a
// GoogleApi runs, completing the task it is given.
package d.k.a.c.e.h;

import android.content.Context;

import d.k.a.c.m.i0;

public abstract class TaskApiCall<ResultT> {

    protected abstract void run(Context context, i0<ResultT> task);
}
