// Stand-in for Cloud Firestore's internal SetMutation (not the real library): set, replacing the
// document, or with merge, merging the given fields (nested maps deeply) into it.
package d.k.c.p.s0.r;

import com.google.firebase.Timestamp;

import d.k.c.p.Values;
import d.k.c.p.n_2;
import d.k.c.p.s0.DocumentKey;

import java.util.HashMap;
import java.util.Map;

/**
 * Without merge, or when the document does not exist, builds the new data from an empty map. With
 * merge, writes into the current data, merging nested maps key by key, applying transforms to
 * previous values and copying all other values.
 */
public final class SetMutation extends Mutation {

    private final HashMap<String, Object> data;
    private final boolean merge;

    @SuppressWarnings("unchecked")
    public SetMutation(DocumentKey key, Map<String, ?> data, boolean merge) {
        super(key, Precondition.c);
        if (data == null) {
            throw new NullPointerException("Provided data must not be null.");
        }
        this.data = (HashMap<String, Object>) Values.normalize(data);
        this.merge = merge;
    }

    @Override
    public HashMap<String, Object> apply(HashMap<String, Object> current, Timestamp now) {
        HashMap<String, Object> target = merge && current != null ? current : new HashMap<>();
        mergeInto(target, data, now);
        return target;
    }

    @SuppressWarnings("unchecked")
    static void mergeInto(HashMap<String, Object> target, HashMap<String, Object> fields, Timestamp now) {
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            String name = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof n_2) {
                target.put(name, ((n_2) value).applyTo(target.get(name), now));
            } else if (value instanceof HashMap) {
                Object existing = target.get(name);
                HashMap<String, Object> nested = existing instanceof HashMap
                        ? (HashMap<String, Object>) existing : new HashMap<>();
                mergeInto(nested, (HashMap<String, Object>) value, now);
                target.put(name, nested);
            } else {
                target.put(name, Values.copy(value));
            }
        }
    }
}
