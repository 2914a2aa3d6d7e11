// Stand-in for the Facebook SDK's static login result callback (obfuscated name; not the real SDK).
package com.facebook.login;

import android.content.Intent;

import com.facebook.internal.c_2;

public class l_2 implements c_2.a_2 {

    private final m_2 loginManager;

    public l_2(m_2 loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public boolean a(int resultCode, Intent data) {
        return loginManager.onActivityResult(resultCode, data, null);
    }
}
