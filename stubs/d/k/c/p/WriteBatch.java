// Stand-in for Cloud Firestore's WriteBatch as named inside the obfuscated package (not the real
// library): writes committed together, all or none. Callers may add mutations (such as
// DeleteMutation) to the list b directly; commit applies everything in it.
package d.k.c.p;

import com.google.firebase.firestore.FirebaseFirestore;

import d.k.a.c.m.i0;
import d.k.c.p.s0.r.Mutation;
import d.k.c.p.s0.r.SetMutation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WriteBatch {

    public final FirebaseFirestore a;

    /** The pending writes. */
    public final List<Mutation> b = new ArrayList<>();

    private boolean committed;

    public WriteBatch(FirebaseFirestore firestore) {
        this.a = firestore;
    }

    /** set(reference, data, options) */
    public WriteBatch b(DocumentReference reference, Map<String, ?> data, SetOptions options) {
        a.h(reference);
        d();
        b.add(new SetMutation(reference.a, data, options.merge));
        return this;
    }

    /** Fails once the batch has been committed. */
    public void d() {
        if (committed) {
            throw new IllegalStateException("A write batch can no longer be used after commit() has been called.");
        }
    }

    /** commit() */
    public i0<Void> a() {
        d();
        committed = true;
        return a.getStore().commit(b);
    }
}
