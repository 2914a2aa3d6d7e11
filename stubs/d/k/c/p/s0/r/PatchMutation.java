// Stand-in for Cloud Firestore's internal PatchMutation (not the real library): update of the given
// fields (dotted names are field paths) of a document that must exist.
package d.k.c.p.s0.r;

import com.google.firebase.Timestamp;

import d.k.c.p.Values;
import d.k.c.p.n_2;
import d.k.c.p.s0.DocumentKey;
import d.k.c.p.s0.FieldPath;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes each given field into the current data in place, reading dotted names as paths and
 * creating or replacing intermediate maps as needed. A map value replaces the whole field, and
 * transforms are applied to the field's previous value.
 */
public final class PatchMutation extends Mutation {

    private final HashMap<String, Object> fields;

    @SuppressWarnings("unchecked")
    public PatchMutation(DocumentKey key, Map<String, ?> fields) {
        super(key, Precondition.exists(true));
        this.fields = (HashMap<String, Object>) Values.normalize(fields);
    }

    @Override
    @SuppressWarnings("unchecked")
    public HashMap<String, Object> apply(HashMap<String, Object> current, Timestamp now) {
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            String[] path = new FieldPath(entry.getKey()).segments;
            HashMap<String, Object> parent = current;
            for (int i = 0; i < path.length - 1; i++) {
                Object next = parent.get(path[i]);
                if (!(next instanceof HashMap)) {
                    next = new HashMap<String, Object>();
                    parent.put(path[i], next);
                }
                parent = (HashMap<String, Object>) next;
            }
            String name = path[path.length - 1];
            Object value = entry.getValue();
            if (value instanceof n_2) {
                parent.put(name, ((n_2) value).applyTo(parent.get(name), now));
            } else if (value instanceof HashMap) {
                HashMap<String, Object> nested = new HashMap<>();
                SetMutation.mergeInto(nested, (HashMap<String, Object>) value, now);
                parent.put(name, nested);
            } else {
                parent.put(name, Values.copy(value));
            }
        }
        return current;
    }
}
