// Stand-in for Cloud Firestore's FieldValue (not the real library): sentinels resolved by the
// in-memory store when a write is applied (see d.k.c.p.n_2).
package com.google.firebase.firestore;

import d.k.c.p.Values;

import java.util.Arrays;

public class FieldValue extends d.k.c.p.n_2 {

    private FieldValue(Kind kind, Object operand) {
        super(kind, operand);
    }

    public static FieldValue serverTimestamp() {
        return new FieldValue(Kind.SERVER_TIMESTAMP, null);
    }

    public static FieldValue arrayUnion(Object... elements) {
        return new FieldValue(Kind.ARRAY_UNION, Values.normalize(Arrays.asList(elements)));
    }

    public static FieldValue arrayRemove(Object... elements) {
        return new FieldValue(Kind.ARRAY_REMOVE, Values.normalize(Arrays.asList(elements)));
    }

    public static FieldValue increment(long delta) {
        return new FieldValue(Kind.INCREMENT, delta);
    }
}
