// Stand-in for the Facebook SDK's LoginBehavior (obfuscated name; not the real SDK).
package com.facebook.login;

public enum h_2 {
    NATIVE_WITH_FALLBACK
}
