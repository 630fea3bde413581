// Stand-in for the Firebase Realtime Database's DataSnapshot: an unchanging copy of one node.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    // A deep copy owned by this snapshot: a leaf, a branch Map in key order, or null when missing.
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    /** The path may hold several levels; a missing child gives a snapshot that does not exist. */
    public DataSnapshot child(String path) {
        Object node = value;
        for (String key : FirebaseDatabase.split(List.of(), path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return new DataSnapshot(ref.child(path), node);
    }

    public boolean exists() {
        return value != null;
    }

    /** A leaf's value, a branch as a fresh Map, or null when the node is missing. */
    public Object getValue() {
        // A branch with integer keys stays a Map here; the real client may give a List.
        return FirebaseDatabase.copy(value);
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    /** Children in Firebase's key order: integer keys by value first, then the others as strings. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                String key = (String) e.getKey();
                children.add(new DataSnapshot(ref.child(key), e.getValue()));
            }
        }
        return children;
    }
}
