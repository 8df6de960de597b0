// Stand-in for Firebase's Query (in-memory, for running the app without Firebase).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore db;
    final String path;
    private final List<Object[]> filters;   // {field, normalised value}
    private final List<Object[]> orderings; // {field, Direction}
    private final long limit;               // -1 = none

    Query(FirebaseFirestore db, String path) {
        this(db, path, new ArrayList<>(), new ArrayList<>(), -1);
    }

    private Query(FirebaseFirestore db, String path, List<Object[]> filters, List<Object[]> orderings, long limit) {
        this.db = db;
        this.path = path;
        this.filters = filters;
        this.orderings = orderings;
        this.limit = limit;
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction dir) {
        List<Object[]> o = new ArrayList<>(orderings);
        o.add(new Object[] {field, dir == null ? Direction.ASCENDING : dir});
        return new Query(db, path, filters, o, limit);
    }

    public Query whereEqualTo(String field, Object value) {
        List<Object[]> f = new ArrayList<>(filters);
        f.add(new Object[] {field, FirebaseFirestore.normalise(value)});
        return new Query(db, path, f, orderings, limit);
    }

    public Query limit(long n) {
        if (n <= 0) throw new IllegalArgumentException("limit must be positive, got " + n);
        return new Query(db, path, filters, orderings, n);
    }

    public Task<QuerySnapshot> get() {
        if (db.readDenied(path)) {
            // Fails with an IllegalStateException here, whereas Firestore fails with a
            // FirebaseFirestoreException whose code is PERMISSION_DENIED.
            return Tasks.forException(new IllegalStateException("PERMISSION_DENIED: Missing or insufficient permissions."));
        }
        List<QueryDocumentSnapshot> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : db.readAll(path)) {
            if (matches(e.getValue())) out.add(new QueryDocumentSnapshot(e.getKey(), e.getValue()));
        }
        if (!orderings.isEmpty()) {
            Comparator<QueryDocumentSnapshot> cmp = null;
            for (Object[] o : orderings) {
                String field = (String) o[0];
                Comparator<QueryDocumentSnapshot> c = (a, b) -> compareValues(a.get(field), b.get(field));
                if (o[1] == Direction.DESCENDING) c = c.reversed();
                cmp = cmp == null ? c : cmp.thenComparing(c);
            }
            out.sort(cmp); // stable: ties stay in document id order
        }
        if (limit >= 0 && out.size() > limit) out = new ArrayList<>(out.subList(0, (int) limit));
        // The task is already complete when it is returned, unlike Firestore, whose get()
        // completes later.
        return Tasks.forResult(new QuerySnapshot(out));
    }

    private boolean matches(Map<String, Object> data) {
        for (Object[] f : filters) {
            if (!data.containsKey((String) f[0]) || !Objects.equals(data.get((String) f[0]), f[1])) return false;
        }
        for (Object[] o : orderings) {
            if (!data.containsKey((String) o[0])) return false;
        }
        return true;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof String) return 3;
        // Any other type, such as a timestamp, ranks after strings and compares by its string
        // form, whereas Firestore sorts timestamps before strings.
        return 4;
    }

    static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        switch (ra) {
            case 0: return 0;
            case 1: return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3: return ((String) a).compareTo((String) b);
            default: return String.valueOf(a).compareTo(String.valueOf(b));
        }
    }
}
