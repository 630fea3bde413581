// Stand-in for the Firebase Realtime Database's DatabaseReference: a path into FirebaseDatabase's in-memory tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /** The path may hold several levels, as in "members/0". */
    public DatabaseReference child(String path) {
        return new DatabaseReference(database, FirebaseDatabase.split(this.path, path));
    }

    public DatabaseReference getRef() {
        return this;
    }

    /** The last path segment, or null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Stores at once; null, or a map with no values, deletes the node. */
    public void setValue(Object value) {
        // An object that is neither a map nor a leaf is kept as is; the real client maps its
        // fields.
        database.set(path, value);
    }

    public void removeValue() {
        database.set(path, null);
    }

    /**
     * Delivers one snapshot later on the main thread. It is taken when the posted task runs, so it
     * holds every write made before then.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onDataChange(new DataSnapshot(this, database.copyAt(path))));
    }
}
