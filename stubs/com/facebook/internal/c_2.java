// Stand-in for the Facebook SDK's CallbackManagerImpl (obfuscated name; not the real SDK): result
// callbacks by request code, per instance (a) and shared (b).
package com.facebook.internal;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class c_2 implements d.h.e_2 {

    public interface a_2 {
        boolean a(int resultCode, Intent data);
    }

    /** RequestCodeOffset */
    public enum b_2 {
        Login(0);

        private final int offset;

        b_2(int offset) {
            this.offset = offset;
        }

        /** toRequestCode */
        public int f() {
            return 0xface + offset;
        }
    }

    public final Map<Integer, a_2> a = new HashMap<>();
    public static final Map<Integer, a_2> b = new HashMap<>();

    /** registerStaticCallback */
    public static synchronized void a(int requestCode, a_2 callback) {
        b.put(requestCode, callback);
    }
}
