// Part of the Cloud Firestore stand-in (not the real library): how field values are stored, copied,
// read by path and ordered. Stored values are null, Boolean, Long, Double, String, Timestamp,
// ArrayList and HashMap<String, Object>, as the app's casts expect.
package d.k.c.p;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Converts written data into a small set of stored types, deep-copies stored values, reads values
 * at dotted field paths, and orders values by type rank and then by value, which query filters and
 * array transforms rely on. normalize throws for any type outside that set, such as GeoPoint,
 * Blob, DocumentReference or a plain object, all of which Firestore itself accepts, and it turns
 * any map key into a string with String.valueOf. In compare, a NaN double sorts after every other
 * number, while Firestore sorts NaN before all numbers.
 */
public final class Values {

    private Values() {
    }

    /** Converts an app value to its stored form (a deep copy). FieldValue transforms stay as they are. */
    public static Object normalize(Object value) {
        if (value == null || value instanceof Boolean || value instanceof String || value instanceof Long
                || value instanceof Double || value instanceof Timestamp || value instanceof n_2) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Date) {
            return new Timestamp((Date) value);
        }
        if (value instanceof Map) {
            HashMap<String, Object> copy = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                copy.put(String.valueOf(entry.getKey()), normalize(entry.getValue()));
            }
            return copy;
        }
        if (value instanceof List || value instanceof Object[]) {
            List<?> list = value instanceof List ? (List<?>) value : Arrays.asList((Object[]) value);
            ArrayList<Object> copy = new ArrayList<>();
            for (Object item : list) {
                copy.add(normalize(item));
            }
            return copy;
        }
        throw new IllegalArgumentException("Unsupported field value type: " + value.getClass().getName());
    }

    /** Deep copy of a stored value. */
    @SuppressWarnings("unchecked")
    public static Object copy(Object value) {
        if (value instanceof HashMap) {
            return copyMap((HashMap<String, Object>) value);
        }
        if (value instanceof ArrayList) {
            ArrayList<Object> copy = new ArrayList<>();
            for (Object item : (ArrayList<Object>) value) {
                copy.add(copy(item));
            }
            return copy;
        }
        return value;
    }

    public static HashMap<String, Object> copyMap(HashMap<String, Object> map) {
        if (map == null) {
            return null;
        }
        HashMap<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            copy.put(entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    /** True if the path exists in the data (its value may be null). */
    public static boolean has(Map<String, Object> data, String[] path) {
        Map<?, ?> map = data;
        for (int i = 0; i < path.length - 1; i++) {
            Object next = map == null ? null : map.get(path[i]);
            if (!(next instanceof Map)) {
                return false;
            }
            map = (Map<?, ?>) next;
        }
        return map != null && map.containsKey(path[path.length - 1]);
    }

    /** The value at the path, or null. */
    public static Object get(Map<String, Object> data, String[] path) {
        Object value = data;
        for (String segment : path) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(segment);
        }
        return value;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return 1;
        }
        if (value instanceof Number) {
            return 2;
        }
        if (value instanceof Timestamp) {
            return 3;
        }
        if (value instanceof String) {
            return 4;
        }
        if (value instanceof List) {
            return 5;
        }
        return 6;
    }

    /** Orders values the way Firestore does: by type first, then by value. */
    @SuppressWarnings("unchecked")
    public static int compare(Object left, Object right) {
        int byType = Integer.compare(rank(left), rank(right));
        if (byType != 0) {
            return byType;
        }
        if (left instanceof Boolean) {
            return Boolean.compare((Boolean) left, (Boolean) right);
        }
        if (left instanceof Number) {
            if (left instanceof Long && right instanceof Long) {
                return Long.compare((Long) left, (Long) right);
            }
            return Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue());
        }
        if (left instanceof Timestamp) {
            return ((Timestamp) left).compareTo((Timestamp) right);
        }
        if (left instanceof String) {
            return ((String) left).compareTo((String) right);
        }
        if (left instanceof List) {
            List<Object> a = (List<Object>) left;
            List<Object> b = (List<Object>) right;
            for (int i = 0; i < Math.min(a.size(), b.size()); i++) {
                int byItem = compare(a.get(i), b.get(i));
                if (byItem != 0) {
                    return byItem;
                }
            }
            return Integer.compare(a.size(), b.size());
        }
        if (left instanceof Map) {
            Map<String, Object> a = (Map<String, Object>) left;
            Map<String, Object> b = (Map<String, Object>) right;
            TreeSet<String> keys = new TreeSet<>(a.keySet());
            keys.addAll(b.keySet());
            for (String key : keys) {
                if (!a.containsKey(key)) {
                    return -1;
                }
                if (!b.containsKey(key)) {
                    return 1;
                }
                int byValue = compare(a.get(key), b.get(key));
                if (byValue != 0) {
                    return byValue;
                }
            }
            return 0;
        }
        return 0;
    }
}
