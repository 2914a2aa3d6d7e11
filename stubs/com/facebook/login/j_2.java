// Stand-in for the Facebook SDK's per-login result callback (obfuscated name; not the real SDK).
package com.facebook.login;

import android.content.Intent;

import com.facebook.internal.c_2;

public class j_2 implements c_2.a_2 {

    private final m_2 loginManager;
    private final d.h.f_2<n_2> callback;

    public j_2(m_2 loginManager, d.h.f_2<n_2> callback) {
        this.loginManager = loginManager;
        this.callback = callback;
    }

    @Override
    public boolean a(int resultCode, Intent data) {
        return loginManager.onActivityResult(resultCode, data, callback);
    }
}
