// Stand-in for Cloud Firestore's Query under its obfuscated name (not the real library): an immutable
// query over one collection of the in-memory store (equality and array-contains filters, orderBy,
// limit, startAfter a snapshot), and its evaluation. The real-named Query extends it.
package d.k.c.p;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import d.k.a.c.m.h_2;
import d.k.c.p.s0.FieldPath;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Each with* call builds a new immutable Query that copies the current filters, orderings, limit
 * and start point and then adds to them, and evaluate runs the query over a list of documents. It
 * keeps documents that match, sorts them by the orderings with the document id breaking ties,
 * drops those at or before startAfter, and cuts the rest to the limit. Only equality and
 * array-contains filters exist here, while Firestore also offers range, in and not-equal filters.
 * As in Firestore, a document that lacks any filtered or ordered field is left out.
 */
public class c0 {

    /** Query.Direction */
    public enum a_2 { DESCENDING }

    private static final class Filter {
        final FieldPath field;
        final boolean arrayContains;
        final Object value;

        Filter(FieldPath field, boolean arrayContains, Object value) {
            this.field = field;
            this.arrayContains = arrayContains;
            this.value = value;
        }
    }

    private static final class Order {
        final FieldPath field;
        final boolean descending;

        Order(FieldPath field, boolean descending) {
            this.field = field;
            this.descending = descending;
        }
    }

    public final FirebaseFirestore firestore;
    /** The path of the queried collection. */
    public final String collectionPath;
    private final List<Filter> filters;
    private final List<Order> orders;
    private long limit = -1;
    private j_2 startAfter;

    protected c0(FirebaseFirestore firestore, String collectionPath) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = new ArrayList<>();
        this.orders = new ArrayList<>();
    }

    protected c0(c0 base) {
        this.firestore = base.firestore;
        this.collectionPath = base.collectionPath;
        this.filters = new ArrayList<>(base.filters);
        this.orders = new ArrayList<>(base.orders);
        this.limit = base.limit;
        this.startAfter = base.startAfter;
    }

    protected Query withFilter(String field, boolean arrayContains, Object value) {
        Query query = new Query(this);
        ((c0) query).filters.add(new Filter(new FieldPath(field), arrayContains, Values.normalize(value)));
        return query;
    }

    protected Query withOrder(String field, boolean descending) {
        Query query = new Query(this);
        ((c0) query).orders.add(new Order(new FieldPath(field), descending));
        return query;
    }

    protected Query withLimit(long limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid. Limit must be positive.");
        }
        Query query = new Query(this);
        ((c0) query).limit = limit;
        return query;
    }

    protected Query withStartAfter(j_2 snapshot) {
        if (snapshot == null) {
            throw new NullPointerException("Provided snapshot must not be null.");
        }
        if (!snapshot.c()) {
            throw new IllegalArgumentException("Can't use a DocumentSnapshot for a document that doesn't exist.");
        }
        Query query = new Query(this);
        ((c0) query).startAfter = snapshot;
        return query;
    }

    /** get() */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public h_2<e0> d() {
        return (h_2) firestore.getStore().runTask(this);
    }

    /** limit(n) */
    public c0 f(int limit) {
        return withLimit(limit);
    }

    /** orderBy(field, direction) */
    public c0 g(String field, a_2 direction) {
        return withOrder(field, direction == a_2.DESCENDING);
    }

    /** startAfter(snapshot) */
    public c0 i(j_2 snapshot) {
        return withStartAfter(snapshot);
    }

    private boolean matches(HashMap<String, Object> data) {
        for (Filter filter : filters) {
            if (!Values.has(data, filter.field.segments)) {
                return false;
            }
            Object value = Values.get(data, filter.field.segments);
            if (filter.arrayContains) {
                boolean found = false;
                if (value instanceof List) {
                    for (Object item : (List<?>) value) {
                        found |= Values.compare(item, filter.value) == 0;
                    }
                }
                if (!found) {
                    return false;
                }
            } else if (Values.compare(value, filter.value) != 0) {
                return false;
            }
        }
        for (Order order : orders) {
            if (!Values.has(data, order.field.segments)) {
                return false;
            }
        }
        return true;
    }

    private int compare(j_2 left, j_2 right) {
        for (Order order : orders) {
            int result = Values.compare(Values.get(left.data, order.field.segments),
                    Values.get(right.data, order.field.segments));
            if (result != 0) {
                return order.descending ? -result : result;
            }
        }
        int byKey = left.b.id().compareTo(right.b.id());
        boolean descending = !orders.isEmpty() && orders.get(orders.size() - 1).descending;
        return descending ? -byKey : byKey;
    }

    /** Runs this query over the given documents of its collection (existing ones only). */
    List<DocumentSnapshot> evaluate(List<DocumentSnapshot> documents) {
        List<DocumentSnapshot> result = new ArrayList<>();
        for (DocumentSnapshot document : documents) {
            if (matches(document.data)) {
                result.add(document);
            }
        }
        Comparator<j_2> order = this::compare;
        result.sort(order);
        if (startAfter != null) {
            List<DocumentSnapshot> after = new ArrayList<>();
            for (DocumentSnapshot document : result) {
                if (compare(document, startAfter) > 0) {
                    after.add(document);
                }
            }
            result = after;
        }
        if (limit >= 0 && result.size() > limit) {
            result = new ArrayList<>(result.subList(0, (int) limit));
        }
        return result;
    }
}
