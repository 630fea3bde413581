// Stand-in for the Firebase Realtime Database's DatabaseError; the in-memory tree never raises one.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
