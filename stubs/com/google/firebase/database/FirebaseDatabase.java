// Stand-in for the Firebase Realtime Database client: one in-memory tree per process, seeded from /database.json.
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Branches are TreeMaps in Firebase's key order; leaves are String, Long, Double or Boolean.
 * Empty branches are never kept, and a missing node is null.
 */
public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /** Keys that are 32-bit integers (no leading zeros) come first by value, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = intKey(a), ib = intKey(b);
        if (ia != null && ib != null) return Integer.compare(ia, ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    };

    private Object root;

    private FirebaseDatabase(Object root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase(loadSeed());
        return instance;
    }

    public DatabaseReference getReference(String path) {
        // Any key characters are accepted here; the real client throws on '.', '#', '$', '[' or
        // ']'.
        return new DatabaseReference(this, split(List.of(), path));
    }

    /** A deep copy of the node at path, or null if there is none. */
    synchronized Object copyAt(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return copy(node);
    }

    /** Stores value at path, creating parents; null deletes the node and any parent left empty. */
    synchronized void set(List<String> path, Object value) {
        root = setIn(root, path, 0, normalize(value));
    }

    private static Object setIn(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        @SuppressWarnings("unchecked")
        Map<String, Object> branch = node instanceof Map
                ? (Map<String, Object>) node : new TreeMap<>(KEY_ORDER);
        String key = path.get(i);
        Object child = setIn(branch.get(key), path, i + 1, value);
        if (child == null) branch.remove(key);
        else branch.put(key, child);
        return branch.isEmpty() ? null : branch;
    }

    static List<String> split(List<String> base, String path) {
        List<String> parts = new ArrayList<>(base);
        for (String part : path.split("/")) {
            if (!part.isEmpty()) parts.add(part);
        }
        return Collections.unmodifiableList(parts);
    }

    static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> copy = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            copy.put((String) e.getKey(), copy(e.getValue()));
        }
        return copy;
    }

    /** Turns a value into tree form: whole numbers become Long, maps branches. */
    private static Object normalize(Object value) {
        if (value instanceof Integer) return ((Integer) value).longValue();
        // A List is kept as one leaf here; the real client stores its items as children 0, 1, and
        // so on.
        if (!(value instanceof Map)) return value;
        Map<String, Object> branch = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            Object child = normalize(e.getValue());
            // Non-string keys are turned into strings here; the real client throws on them.
            if (child != null) branch.put(String.valueOf(e.getKey()), child);
        }
        return branch.isEmpty() ? null : branch;
    }

    private static Integer intKey(String key) {
        if (!key.matches("-?[1-9][0-9]{0,9}|0")) return null;
        long n = Long.parseLong(key);
        return n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE ? (int) n : null;
    }

    private static Object loadSeed() {
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("/database.json")) {
            if (in == null) throw new IllegalStateException("/database.json is not on the classpath");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            String json = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            return normalize(fromJson(new JSONObject(json)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read /database.json", e);
        }
    }

    /** org.json gives Integer for small whole numbers; normalize turns them into Long. */
    private static Object fromJson(Object json) {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new TreeMap<>(KEY_ORDER);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.opt(key)));
            }
            return map;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
