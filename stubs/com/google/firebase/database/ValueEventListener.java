// Stand-in for the Firebase Realtime Database's ValueEventListener.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    // The in-memory tree never refuses a read, so this is not called.
    void onCancelled(DatabaseError error);
}
