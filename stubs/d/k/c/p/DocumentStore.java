// Part of the Cloud Firestore stand-in (not the real library): the in-memory document store behind
// FirebaseFirestore. Documents are kept by path ("strategies/abc", "user_data/u/profile/private");
// commits apply all their mutations or none; document and query listeners get a snapshot when they
// register and after every commit that changes what they see, on the main looper.
//
// It starts from a JSON seed file: the system property "firestore.seed", else
// stubs/data/firestore-seed.json relative to the working directory; no file means an empty store.
// Format: {"documents": {"<document path>": {<fields>}, ...}}. JSON objects, arrays, strings,
// numbers and booleans become HashMap, ArrayList, String, Long/Double and Boolean; an object
// {"_ts": <epoch millis>} becomes a com.google.firebase.Timestamp.
package d.k.c.p;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import d.k.a.c.m.i0;
import d.k.a.c.m.j_2;
import d.k.c.p.s0.DocumentKey;
import d.k.c.p.s0.r.Mutation;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public final class DocumentStore {

    public static final String SEED_PROPERTY = "firestore.seed";
    public static final String DEFAULT_SEED = "stubs/data/firestore-seed.json";

    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final TreeMap<String, HashMap<String, Object>> documents = new TreeMap<>();
    private final List<DocumentWatch> documentWatches = new ArrayList<>();
    private final List<QueryWatch> queryWatches = new ArrayList<>();

    /** A new 20-character document id. */
    public static String autoId() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        }
        return id.toString();
    }

    // ---------------------------------------------------------------------------------------- reads

    private DocumentSnapshot snapshot(DocumentKey key) {
        return new DocumentSnapshot(key, Values.copyMap(documents.get(key.path())));
    }

    private List<DocumentSnapshot> run(c0 query) {
        List<DocumentSnapshot> inCollection = new ArrayList<>();
        String prefix = query.collectionPath + "/";
        for (Map.Entry<String, HashMap<String, Object>> entry
                : documents.subMap(prefix, true, query.collectionPath + "0", false).entrySet()) {
            if (entry.getKey().indexOf('/', prefix.length()) < 0) {
                inCollection.add(new DocumentSnapshot(new DocumentKey(entry.getKey()), Values.copyMap(entry.getValue())));
            }
        }
        return query.evaluate(inCollection);
    }

    public synchronized i0<DocumentSnapshot> getTask(DocumentKey key) {
        i0<DocumentSnapshot> task = new i0<>();
        // The task completes before it is returned, from in-memory data only. Unlike the library's
        // get(), which is asynchronous and can fail when there is no network or cache, this task
        // never fails. Listeners added to it without an executor still run later on the main
        // looper, as i0 posts them there.
        task.setResult(snapshot(key));
        return task;
    }

    public synchronized i0<QuerySnapshot> runTask(c0 query) {
        i0<QuerySnapshot> task = new i0<>();
        task.setResult(changesSince(null, run(query)));
        return task;
    }

    // --------------------------------------------------------------------------------------- writes

    /** Applies all mutations, or none if one of them fails. */
    public i0<Void> commit(List<Mutation> mutations) {
        i0<Void> task = new i0<>();
        synchronized (this) {
            Timestamp now = Timestamp.now();
            Map<String, HashMap<String, Object>> changed = new LinkedHashMap<>();
            for (Mutation mutation : mutations) {
                String path = mutation.key.path();
                HashMap<String, Object> current = changed.containsKey(path) ? changed.get(path) : documents.get(path);
                if (!mutation.precondition.isMetBy(current)) {
                    task.setException(new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path,
                            FirebaseFirestoreException.Code.NOT_FOUND));
                    return task;
                }
                changed.put(path, mutation.apply(Values.copyMap(current), now));
            }
            for (Map.Entry<String, HashMap<String, Object>> entry : changed.entrySet()) {
                if (entry.getValue() == null) {
                    documents.remove(entry.getKey());
                } else {
                    documents.put(entry.getKey(), entry.getValue());
                }
            }
            for (DocumentWatch watch : documentWatches) {
                watch.refresh();
            }
            for (QueryWatch watch : queryWatches) {
                watch.refresh();
            }
        }
        // This task completes as soon as the in-memory documents have changed. In the library, a
        // write's task completes only when the backend acknowledges it. Watch events are queued on
        // the main looper inside the commit, so they run before any main-looper listener added to
        // this task.
        task.setResult(null);
        return task;
    }

    // ------------------------------------------------------------------------------------ listeners

    public synchronized ListenerRegistration listen(DocumentKey key, EventListener<DocumentSnapshot> listener) {
        DocumentWatch watch = new DocumentWatch(key, listener);
        documentWatches.add(watch);
        watch.refresh();
        return watch;
    }

    public synchronized ListenerRegistration listen(c0 query, EventListener<QuerySnapshot> listener) {
        QueryWatch watch = new QueryWatch(query, listener);
        queryWatches.add(watch);
        watch.refresh();
        return watch;
    }

    /** Stops every listener (the instance is dropped). */
    public synchronized void close() {
        for (DocumentWatch watch : documentWatches) {
            watch.removed = true;
        }
        for (QueryWatch watch : queryWatches) {
            watch.removed = true;
        }
        documentWatches.clear();
        queryWatches.clear();
    }

    private static QuerySnapshot changesSince(List<DocumentSnapshot> before, List<DocumentSnapshot> after) {
        Map<String, DocumentSnapshot> old = new HashMap<>();
        if (before != null) {
            for (DocumentSnapshot document : before) {
                old.put(document.b.path(), document);
            }
        }
        List<d_2> changes = new ArrayList<>();
        Map<String, DocumentSnapshot> remaining = new LinkedHashMap<>(old);
        for (DocumentSnapshot document : after) {
            remaining.remove(document.b.path());
        }
        for (DocumentSnapshot gone : remaining.values()) {
            changes.add(new d_2(d_2.a_2.REMOVED, gone));
        }
        for (DocumentSnapshot document : after) {
            DocumentSnapshot previous = old.get(document.b.path());
            if (previous == null) {
                changes.add(new d_2(d_2.a_2.ADDED, document));
            } else if (!Objects.equals(previous.data, document.data)) {
                changes.add(new d_2(d_2.a_2.MODIFIED, document));
            }
        }
        return new QuerySnapshot(after, changes);
    }

    private final class DocumentWatch implements ListenerRegistration {
        final DocumentKey key;
        final EventListener<DocumentSnapshot> listener;
        DocumentSnapshot last;
        volatile boolean removed;

        DocumentWatch(DocumentKey key, EventListener<DocumentSnapshot> listener) {
            this.key = key;
            this.listener = listener;
        }

        /** Called with the store locked. */
        void refresh() {
            final DocumentSnapshot now = snapshot(key);
            if (last != null && Objects.equals(last.data, now.data)) {
                return;
            }
            last = now;
            j_2.a.execute(() -> {
                if (!removed) {
                    listener.onEvent(now, null);
                }
            });
        }

        @Override
        public void remove() {
            removed = true;
            synchronized (DocumentStore.this) {
                documentWatches.remove(this);
            }
        }
    }

    private final class QueryWatch implements ListenerRegistration {
        final c0 query;
        final EventListener<QuerySnapshot> listener;
        List<DocumentSnapshot> last;
        volatile boolean removed;

        QueryWatch(c0 query, EventListener<QuerySnapshot> listener) {
            this.query = query;
            this.listener = listener;
        }

        /** Called with the store locked. */
        void refresh() {
            List<DocumentSnapshot> now = run(query);
            final QuerySnapshot snapshot = changesSince(last, now);
            if (last != null && snapshot.c(x.EXCLUDE).isEmpty() && sameOrder(last, now)) {
                return;
            }
            last = now;
            j_2.a.execute(() -> {
                if (!removed) {
                    listener.onEvent(snapshot, null);
                }
            });
        }

        private boolean sameOrder(List<DocumentSnapshot> before, List<DocumentSnapshot> after) {
            if (before.size() != after.size()) {
                return false;
            }
            for (int i = 0; i < before.size(); i++) {
                if (!before.get(i).b.equals(after.get(i).b)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public void remove() {
            removed = true;
            synchronized (DocumentStore.this) {
                queryWatches.remove(this);
            }
        }
    }

    // ----------------------------------------------------------------------------------------- seed

    /** Loads the seed file, if there is one. */
    @SuppressWarnings("unchecked")
    public synchronized void loadSeed() {
        File file = new File(System.getProperty(SEED_PROPERTY, DEFAULT_SEED));
        if (!file.isFile()) {
            return;
        }
        try {
            // "${seed_dir}" in a value stands for the seed file's folder, so image URLs can name files beside it.
            JSONObject root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                    .replace("${seed_dir}", file.getAbsoluteFile().getParent()));
            JSONObject seed = root.getJSONObject("documents");
            Iterator<String> paths = seed.keys();
            while (paths.hasNext()) {
                String path = paths.next();
                if (path.split("/").length % 2 != 0) {
                    throw new IllegalStateException("Not a document path in " + file + ": " + path);
                }
                documents.put(path, (HashMap<String, Object>) fromJson(seed.getJSONObject(path)));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read Firestore seed " + file, e);
        }
    }

    private static Object fromJson(Object value) throws JSONException {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            if (object.length() == 1 && object.has("_ts")) {
                return new Timestamp(new Date(object.getLong("_ts")));
            }
            HashMap<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            return number.doubleValue() == number.longValue() && !(value instanceof Double)
                    ? (Object) number.longValue() : (Object) number.doubleValue();
        }
        return value;
    }
}
