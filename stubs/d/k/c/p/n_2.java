// Stand-in for Cloud Firestore's FieldValue under its obfuscated name (not the real library): a
// sentinel put into written data that the store resolves against the stored value (server timestamp,
// increment, array union/remove). The real-named FieldValue extends it.
package d.k.c.p;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a write-time transform and applies it to the stored value. A server timestamp becomes the
 * commit's now, an increment adds to a number, and array union or remove adds missing elements or
 * drops matching ones, using Values.compare. A long increment that overflows wraps around here,
 * while Firestore clamps it to the long range.
 */
public class n_2 {

    public enum Kind { SERVER_TIMESTAMP, INCREMENT, ARRAY_UNION, ARRAY_REMOVE }

    /** FieldValue.serverTimestamp() */
    public static final Object b = new n_2(Kind.SERVER_TIMESTAMP, null);

    public final Kind kind;
    private final Object operand;

    protected n_2(Kind kind, Object operand) {
        this.kind = kind;
        this.operand = operand;
    }

    /** The new field value given the stored one. */
    @SuppressWarnings("unchecked")
    public Object applyTo(Object previous, Timestamp now) {
        switch (kind) {
            case SERVER_TIMESTAMP:
                return now;
            case INCREMENT: {
                Number by = (Number) operand;
                if (!(previous instanceof Number)) {
                    return by;
                }
                if (previous instanceof Long && by instanceof Long) {
                    return (Long) previous + (Long) by;
                }
                return ((Number) previous).doubleValue() + by.doubleValue();
            }
            case ARRAY_UNION: {
                ArrayList<Object> result = previous instanceof List
                        ? (ArrayList<Object>) Values.copy(previous) : new ArrayList<>();
                for (Object item : (List<Object>) operand) {
                    if (!contains(result, item)) {
                        result.add(Values.copy(item));
                    }
                }
                return result;
            }
            case ARRAY_REMOVE: {
                ArrayList<Object> result = new ArrayList<>();
                if (previous instanceof List) {
                    for (Object item : (List<Object>) previous) {
                        if (!contains((List<Object>) operand, item)) {
                            result.add(Values.copy(item));
                        }
                    }
                }
                return result;
            }
            default:
                throw new IllegalStateException("Unknown FieldValue kind: " + kind);
        }
    }

    private static boolean contains(List<Object> list, Object item) {
        for (Object element : list) {
            if (Values.compare(element, item) == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "FieldValue." + kind + (operand == null ? "" : "(" + operand + ")");
    }
}
