// Stand-in for Play services Tasks' OnSuccessListener (not the real library). It also serves the
// obfuscated listener type d.k.a.c.m.f_2.
package com.google.android.gms.tasks;

import d.k.a.c.m.f_2;

public interface OnSuccessListener<TResult> extends f_2<TResult> {

    void onSuccess(TResult result);

    @Override
    default void b(TResult result) {
        onSuccess(result);
    }
}
