// Stand-in for Cloud Firestore's WriteBatch (not the real library): writes committed together to the
// in-memory store, all or none (an update of a missing document fails the whole batch). The pending
// writes and the commit are those of d.k.c.p.WriteBatch.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import d.k.c.p.s0.r.PatchMutation;

import java.util.Collections;
import java.util.Map;

public class WriteBatch extends d.k.c.p.WriteBatch {

    WriteBatch(FirebaseFirestore firestore) {
        super(firestore);
    }

    public WriteBatch set(DocumentReference reference, Map<String, ?> data, SetOptions options) {
        b(reference, data, options);
        return this;
    }

    public WriteBatch update(DocumentReference reference, Map<String, ?> data) {
        PatchMutation mutation = new PatchMutation(reference.a, data);
        a.h(reference);
        d();
        b.add(mutation);
        return this;
    }

    public WriteBatch update(DocumentReference reference, String field, Object value) {
        return update(reference, Collections.singletonMap(field, value));
    }

    public Task<Void> commit() {
        return a();
    }
}
