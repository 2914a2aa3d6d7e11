// Stand-in for the Facebook SDK's Validate (obfuscated name; not the real SDK).
package com.facebook.internal;

public final class w {

    /** notNull */
    public static void c(Object arg, String name) {
        if (arg == null) {
            throw new NullPointerException("Argument '" + name + "' cannot be null");
        }
    }
}
