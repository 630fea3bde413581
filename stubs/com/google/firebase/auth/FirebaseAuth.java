// Stand-in for Firebase Auth: signs in any Google account whose ID token it is given, for the rest of the process.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * The Google ID token is the account's e-mail (see GoogleSignInAccount). A credential without
     * one gives a failed task and leaves the current user as it was.
     */
    public Task<Void> signInWithCredential(AuthCredential credential) {
        String idToken = credential.getIdToken();
        if (idToken == null || idToken.isEmpty()) {
            return new Task<>(new IllegalArgumentException("The credential carries no Google ID token"));
        }
        // Set at once, before any listener runs; the real client sets the user only when sign-in
        // completes.
        currentUser = new FirebaseUser(idToken);
        return new Task<>(null);
    }
}
