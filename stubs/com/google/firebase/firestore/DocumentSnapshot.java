// Stand-in for Cloud Firestore's DocumentSnapshot (not the real library): see d.k.c.p.j_2.
package com.google.firebase.firestore;

import d.k.c.p.Values;
import d.k.c.p.s0.DocumentKey;

import java.util.HashMap;
import java.util.Map;

public class DocumentSnapshot extends d.k.c.p.j_2 {

    public DocumentSnapshot(DocumentKey key, HashMap<String, Object> data) {
        super(key, data);
    }

    public boolean exists() {
        return c();
    }

    public boolean contains(String field) {
        return b(field);
    }

    public Object get(String field) {
        return e(field);
    }

    public String getId() {
        return f();
    }

    /** A copy of all fields, or null if the document does not exist. */
    public Map<String, Object> getData() {
        return Values.copyMap(data);
    }
}
