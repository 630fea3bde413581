// Stand-in for Google Play services' Auth entry point to the Google Sign-In API.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Google's account picker is not rebuilt. The sign-in intent only stands for it: the picker's
 * result intent carries the chosen account's e-mail in the string extra "email". A result with no
 * data or no e-mail (cancelled) is not a success.
 */
public final class Auth {

    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final String EXTRA_EMAIL = "email";

    public static final Object GOOGLE_SIGN_IN_API = new Object();
    public static final SignInApi GoogleSignInApi = new SignInApi();

    private Auth() {
    }

    public static final class SignInApi {

        private SignInApi() {
        }

        public Intent getSignInIntent(GoogleApiClient client) {
            // The client is ignored here; the real API builds the intent from the client's sign-in
            // options.
            return new Intent(ACTION_SIGN_IN);
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
            boolean chosen = email != null && !email.isEmpty();
            return new GoogleSignInResult(chosen ? new GoogleSignInAccount(email) : null);
        }
    }
}
