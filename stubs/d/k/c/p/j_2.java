// Stand-in for Cloud Firestore's DocumentSnapshot under its obfuscated name (not the real library):
// an immutable copy of one document (or of its absence) taken from the in-memory store. The
// real-named DocumentSnapshot extends it; the store only hands out that subclass.
package d.k.c.p;

import d.k.c.p.s0.DocumentKey;
import d.k.c.p.s0.FieldPath;

import java.util.HashMap;

public class j_2 {

    /** ServerTimestampBehavior. Server timestamps are resolved when written, so all behave alike. */
    public enum a_2 {
        NONE;

        /** DEFAULT */
        public static final a_2 d = NONE;
    }

    /** The document's key. */
    public final DocumentKey b;

    /** The document's data, or null if it does not exist. */
    protected final HashMap<String, Object> data;

    protected j_2(DocumentKey key, HashMap<String, Object> data) {
        this.b = key;
        this.data = data;
    }

    /** contains(field) */
    public boolean b(String field) {
        return data != null && Values.has(data, new FieldPath(field).segments);
    }

    /** exists() */
    public boolean c() {
        return data != null;
    }

    /** get(field) */
    public Object e(String field) {
        return h(new FieldPath(field), a_2.d, false);
    }

    /** getId() */
    public String f() {
        return b.id();
    }

    /** getLong(field) */
    public Long i(String field) {
        Number value = a(e(field), field, Number.class);
        return value == null ? null : value.longValue();
    }

    /** get(field, Class) */
    public <T> T j(String field, Class<T> type) {
        return a(e(field), field, type);
    }

    /** The value at an internal field path. */
    public Object h(FieldPath path, a_2 serverTimestampBehavior, boolean timestampsInSnapshots) {
        return data == null ? null : Values.copy(Values.get(data, path.segments));
    }

    /** Casts a field value to the wanted type, or fails like Firestore does. */
    public <T> T a(Object value, String field, Class<T> type) {
        if (value == null) {
            return null;
        }
        if (!type.isInstance(value)) {
            throw new RuntimeException("Field '" + field + "' is not a " + type.getName());
        }
        return type.cast(value);
    }

    @Override
    public String toString() {
        return "DocumentSnapshot{key=" + b + ", data=" + data + "}";
    }
}
