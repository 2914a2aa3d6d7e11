// Stand-in for Cloud Firestore's DocumentReference under its obfuscated name (not the real library):
// the path of one document of the in-memory store. d.k.c.p.DocumentReference and the real-named
// DocumentReference extend it; only the latter is handed out.
package d.k.c.p;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import d.k.a.c.m.h_2;
import d.k.c.p.s0.DocumentKey;
import d.k.c.p.s0.r.DeleteMutation;
import d.k.c.p.s0.r.Precondition;
import d.k.c.p.s0.r.SetMutation;

import java.util.Collections;
import java.util.Map;

public class i_2 {

    /** The document's key. */
    public final DocumentKey a;

    public final FirebaseFirestore firestore;

    protected i_2(FirebaseFirestore firestore, String path) {
        if (path.isEmpty() || path.split("/").length % 2 != 0) {
            throw new IllegalArgumentException("Invalid document reference. Document references must have an even number of segments, but " + path + " has " + path.split("/").length);
        }
        this.firestore = firestore;
        this.a = new DocumentKey(path);
    }

    /** getId() */
    public String i() {
        return a.id();
    }

    /** collection(path) below this document */
    public CollectionReference d(String path) {
        return new CollectionReference(firestore, a.path() + "/" + path);
    }

    /** delete() */
    public h_2<Void> e() {
        return firestore.getStore().commit(Collections.singletonList(new DeleteMutation(a, Precondition.c)));
    }

    /** set(data) */
    public h_2<Void> k(Map<String, ?> data) {
        return l(data, null);
    }

    /** set(data, options) */
    public h_2<Void> l(Map<String, ?> data, g0 options) {
        boolean merge = options != null && options.merge;
        return firestore.getStore().commit(Collections.singletonList(new SetMutation(a, data, merge)));
    }
}
