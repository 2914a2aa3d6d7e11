// Stand-in for Play services Tasks' OnCompleteListener (not the real library). It also serves the
// obfuscated listener type d.k.a.c.m.d_2, so app listeners of either name fit either API.
package com.google.android.gms.tasks;

import d.k.a.c.m.d_2;
import d.k.a.c.m.h_2;

public interface OnCompleteListener<TResult> extends d_2<TResult> {

    void onComplete(Task<TResult> task);

    @Override
    default void a(h_2<TResult> task) {
        onComplete(task);
    }
}
