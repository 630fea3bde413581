// Stand-in for Google Play services' GoogleSignInAccount, known only by its e-mail.
package com.google.android.gms.auth.api.signin;

/**
 * The e-mail serves as the account id and as the id token, which the FirebaseAuth stand-in reads
 * back to sign the account in.
 */
public class GoogleSignInAccount {

    private final String email;

    public GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getId() {
        return email;
    }

    public String getIdToken() {
        // Never null in this stub; the real account gives null unless an ID token was requested.
        return email;
    }
}
