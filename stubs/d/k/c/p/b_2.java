// Stand-in for the continuation of Cloud Firestore's CollectionReference.add (not the real library):
// once the set of the new document succeeded, the resulting task yields its reference.
package d.k.c.p;

import d.k.a.c.m.h_2;

public final class b_2 implements d.k.a.c.m.b_2<Void, i_2> {

    private final i_2 reference;

    public b_2(i_2 reference) {
        this.reference = reference;
    }

    @Override
    public i_2 then(h_2<Void> task) throws Exception {
        if (!task.s()) {
            throw task.n();
        }
        return reference;
    }
}
