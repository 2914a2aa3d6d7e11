// Stand-in for the Facebook SDK's static login result callback (obfuscated name; not the real SDK).
package com.facebook.login;

public class l_2 extends j_2 {

    public l_2(m_2 loginManager) {
        super(loginManager, null);
    }
}
