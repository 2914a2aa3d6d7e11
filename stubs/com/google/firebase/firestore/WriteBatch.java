// Stand-in for Cloud Firestore's WriteBatch (not the real library): writes committed together to the
// in-memory store, all or none (an update of a missing document fails the whole batch).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import d.k.c.p.s0.r.Mutation;
import d.k.c.p.s0.r.PatchMutation;
import d.k.c.p.s0.r.SetMutation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class WriteBatch {

    private final FirebaseFirestore firestore;
    private final List<Mutation> mutations = new ArrayList<>();
    private boolean committed;

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public WriteBatch set(DocumentReference reference, Map<String, ?> data, SetOptions options) {
        add(reference, new SetMutation(reference.a, data, options.merge));
        return this;
    }

    public WriteBatch update(DocumentReference reference, Map<String, ?> data) {
        add(reference, new PatchMutation(reference.a, data));
        return this;
    }

    public WriteBatch update(DocumentReference reference, String field, Object value) {
        add(reference, new PatchMutation(reference.a, Collections.singletonMap(field, value)));
        return this;
    }

    public Task<Void> commit() {
        checkNotCommitted();
        committed = true;
        return firestore.getStore().commit(mutations);
    }

    private void add(DocumentReference reference, Mutation mutation) {
        firestore.h(reference);
        checkNotCommitted();
        mutations.add(mutation);
    }

    private void checkNotCommitted() {
        if (committed) {
            throw new IllegalStateException("A write batch can no longer be used after commit() has been called.");
        }
    }
}
