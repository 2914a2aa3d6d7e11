// Stand-in for FirebaseRemoteConfigSettings under its obfuscated name (not the real library): the
// minimum fetch interval, set through the builder b_2 (field c, seconds); no caller reads it, as
// fetch(expiration) is given its own expiration.
package d.k.c.x;

public class g_2 {

    /** The second argument is unused (a constructor marker). */
    public g_2(b_2 builder, Object unused) {
    }

    public static class b_2 {

        /** Minimum fetch interval in seconds (12 hours unless set). */
        public long c = 43200L;
    }
}
