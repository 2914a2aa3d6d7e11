// Stand-in for the Facebook SDK's DefaultAudience (obfuscated name; not the real SDK).
package com.facebook.login;

public enum a_2 {
    FRIENDS
}
