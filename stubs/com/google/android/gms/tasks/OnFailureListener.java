// Stand-in for Play services Tasks' OnFailureListener (not the real library). It also serves the
// obfuscated listener type d.k.a.c.m.e_2, whose method has the same name.
package com.google.android.gms.tasks;

import d.k.a.c.m.e_2;

public interface OnFailureListener extends e_2 {

    @Override
    void onFailure(Exception exception);
}
