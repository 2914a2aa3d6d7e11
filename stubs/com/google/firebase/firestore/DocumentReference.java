// Stand-in for Cloud Firestore's DocumentReference (not the real library): reads, writes and listens
// to one document of the in-memory store (see d.k.c.p.i_2).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import d.k.c.p.s0.r.PatchMutation;

import java.util.Collections;
import java.util.Map;

public class DocumentReference extends d.k.c.p.DocumentReference {

    public DocumentReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    public String getId() {
        return i();
    }

    public CollectionReference collection(String path) {
        return d(path);
    }

    public Task<DocumentSnapshot> get() {
        return firestore.getStore().getTask(a);
    }

    public Task<Void> set(Map<String, ?> data) {
        return k(data);
    }

    public Task<Void> set(Map<String, ?> data, SetOptions options) {
        return l(data, options);
    }

    /** Updates the given fields; fails with NOT_FOUND if the document does not exist. */
    public Task<Void> update(Map<String, ?> data) {
        return firestore.getStore().commit(Collections.singletonList(new PatchMutation(a, data)));
    }

    public Task<Void> delete() {
        return e();
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.getStore().listen(a, listener);
    }
}
