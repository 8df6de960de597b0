// Stand-in for Firebase's FirebaseFirestore (in-memory, for running the app without Firebase).
package com.google.firebase.firestore;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.WeakHashMap;

public class FirebaseFirestore {
    private static final Object NO_APP = new Object();
    private static final Map<Object, FirebaseFirestore> INSTANCES = new WeakHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String ALPHANUM =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /** Collection path -> (document id -> stored fields). Guarded by {@code this}. */
    private final Map<String, TreeMap<String, Map<String, Object>>> collections = new TreeMap<>();
    /** Collections whose queries the server's security rules refuse; only a test's own call adds one. */
    private final Set<String> deniedReads = new HashSet<>();

    private FirebaseFirestore() {}

    public static FirebaseFirestore getInstance() {
        Object key = currentAppOr(NO_APP);
        synchronized (INSTANCES) {
            FirebaseFirestore db = INSTANCES.get(key);
            if (db == null) {
                db = new FirebaseFirestore();
                INSTANCES.put(key, db);
            }
            return db;
        }
    }

    static Object currentAppOr(Object fallback) {
        try {
            Object app = android.app.ActivityThread.currentApplication();
            return app != null ? app : fallback;
        } catch (Throwable t) {
            return fallback;
        }
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, trimSlashes(path));
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /** From now on every query of this collection fails, as a security rule refusing the read would. */
    public synchronized void denyReads(String collectionPath) {
        deniedReads.add(trimSlashes(collectionPath));
    }

    synchronized boolean readDenied(String collection) {
        return deniedReads.contains(collection);
    }

    // ---- store internals (package-private) ----

    static String trimSlashes(String p) {
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    static String randomId(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) sb.append(ALPHANUM.charAt(RANDOM.nextInt(ALPHANUM.length())));
        return sb.toString();
    }

    /** Returns a deep copy of the stored document, or null if absent. */
    synchronized Map<String, Object> read(String collection, String id) {
        TreeMap<String, Map<String, Object>> docs = collections.get(collection);
        Map<String, Object> data = docs == null ? null : docs.get(id);
        return data == null ? null : copyMap(data);
    }

    /** Returns deep copies of all documents of a collection, in document id order. */
    synchronized List<Map.Entry<String, Map<String, Object>>> readAll(String collection) {
        List<Map.Entry<String, Map<String, Object>>> out = new ArrayList<>();
        TreeMap<String, Map<String, Object>> docs = collections.get(collection);
        if (docs != null) {
            for (Map.Entry<String, Map<String, Object>> e : docs.entrySet()) {
                out.add(Map.entry(e.getKey(), copyMap(e.getValue())));
            }
        }
        return out;
    }

    /** Stores an already normalised document. */
    synchronized void write(String collection, String id, Map<String, Object> data) {
        collections.computeIfAbsent(collection, k -> new TreeMap<>()).put(id, copyMap(data));
    }

    synchronized void remove(String collection, String id) {
        TreeMap<String, Map<String, Object>> docs = collections.get(collection);
        if (docs != null) docs.remove(id);
    }

    /** Sets one field; returns false if the document does not exist. */
    synchronized boolean updateField(String collection, String id, String field, Object value) {
        TreeMap<String, Map<String, Object>> docs = collections.get(collection);
        Map<String, Object> data = docs == null ? null : docs.get(id);
        if (data == null) return false;
        data.put(field, normalise(value));
        return true;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> copyMap(Map<String, Object> m) {
        return (Map<String, Object>) normalise(m);
    }

    /** Converts a Map or POJO given to set() into a normalised document. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> toDocument(Object data) {
        return (Map<String, Object>) normalise(data);
    }

    /** Normalises a value the way the SDK hands values back; always returns fresh containers. */
    static Object normalise(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Long || v instanceof Double) return v;
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Float) return ((Float) v).doubleValue();
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) out.put(String.valueOf(e.getKey()), normalise(e.getValue()));
            return out;
        }
        if (v instanceof Iterable) {
            List<Object> out = new ArrayList<>();
            for (Object o : (Iterable<?>) v) out.add(normalise(o));
            return out;
        }
        if (v instanceof Number || v.getClass().getName().startsWith("java.")) return v;
        return pojoToMap(v);
    }

    /** Reads a POJO through its public no-argument getters, keys sorted alphabetically. */
    private static Map<String, Object> pojoToMap(Object pojo) {
        TreeMap<String, Object> sorted = new TreeMap<>();
        for (Method m : pojo.getClass().getMethods()) {
            if (m.getParameterCount() != 0 || Modifier.isStatic(m.getModifiers()) || m.getReturnType() == void.class) continue;
            String name = m.getName();
            String prop;
            if (name.startsWith("get") && name.length() > 3 && !name.equals("getClass")) {
                prop = name.substring(3);
            } else if (name.startsWith("is") && name.length() > 2
                    && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
                prop = name.substring(2);
            } else {
                continue;
            }
            String key = Character.toLowerCase(prop.charAt(0)) + prop.substring(1);
            try {
                sorted.put(key, normalise(m.invoke(pojo)));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not read " + name + " of " + pojo.getClass().getName(), e);
            }
        }
        return new LinkedHashMap<>(sorted);
    }
}
