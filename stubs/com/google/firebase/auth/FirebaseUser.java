// Stand-in for Firebase Auth's FirebaseUser. The uid is the e-mail lower-cased with every character outside [a-z0-9] replaced by '_' (ann@mail.example -> ann_mail_example).
package com.google.firebase.auth;

import java.util.Locale;

public class FirebaseUser {

    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getUid() {
        // The real Firebase uid is not derived from the e-mail.
        return email.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "_");
    }

    public String getEmail() {
        return email;
    }
}
