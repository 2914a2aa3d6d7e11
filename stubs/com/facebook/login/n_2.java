// Stand-in for the Facebook SDK's LoginResult (obfuscated name; not the real SDK).
package com.facebook.login;

import com.facebook.AccessToken;

public class n_2 {

    public final AccessToken a;

    public n_2(AccessToken accessToken) {
        this.a = accessToken;
    }
}
