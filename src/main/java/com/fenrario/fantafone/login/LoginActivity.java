/*
 * Signs the user in with Google through Firebase Auth, then checks the user's championship
 * ("fanta") slots in the Realtime Database before opening MainActivity. onCreate builds the
 * sign-in client and checks any Firebase user already signed in; onActivityResult turns a Google
 * result into a Firebase credential; checkUserAccount reads the users node, fills logins and picks
 * a slot by currentFanta; checkFantaUser compares the member nickname; startMainActivity chains
 * three reads before launching. State is shared through static fields here and in AppUtils, and
 * currentFanta is kept in default shared preferences. A failed check changes stored state and
 * restarts this activity.
 */
package com.fenrario.fantafone.login;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.fenrario.fantafone.MainActivity;
import com.fenrario.fantafone.R;
import com.fenrario.fantafone.app.Fanta;
import com.fenrario.fantafone.app.Login;
import com.fenrario.fantafone.app.Member;
import com.fenrario.fantafone.app.ResultsCreator;

import static com.fenrario.fantafone.AppUtils.canChangeDrivers;
import static com.fenrario.fantafone.AppUtils.canChooseDrivers;
import static com.fenrario.fantafone.AppUtils.currentFanta;
import static com.fenrario.fantafone.AppUtils.dataRef;
import static com.fenrario.fantafone.AppUtils.fantaRef;
import static com.fenrario.fantafone.AppUtils.mMember;
import static com.fenrario.fantafone.AppUtils.mMemberDS;
import static com.fenrario.fantafone.AppUtils.racesRef;
import static com.fenrario.fantafone.AppUtils.usersRef;
import static com.fenrario.fantafone.AppUtils.utilsRef;

/**
 * The activity and its context are kept in static fields so the static helpers below can start
 * activities, swap fragments and save preferences; the lint warning about that is suppressed.
 */
@SuppressLint("StaticFieldLeak")
public class LoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Both are set in onCreate; signIn, savePreferences, startMainActivity and the kick methods
     * use them, so none of those may run before onCreate.
     */
    public static Context context;
    public static AppCompatActivity activity;
    public static Typeface regular, bold;

    private final static String TAG = "LoginActivity";
    /**
     * Matched in onActivityResult to tell the Google sign-in result apart from other results.
     */
    private final static int RC_SIGN_IN = 9001;

    /**
     * Built in onCreate; signIn needs it to create the sign-in intent.
     */
    public static GoogleApiClient mGoogleApiClient;

    /**
     * Static so the static setFragment can use it; replaced by each onCreate.
     */
    private static FragmentManager fragmentManager;
    private FirebaseAuth mAuth;
    public static FirebaseUser currentUser;
    /**
     * One entry per database slot fanta0 to fanta2, indexed by currentFanta.
     */
    public static Login[] logins = new Login[3];
    /**
     * Shown while the Firebase credential sign-in runs and dismissed at the start of
     * checkUserAccount on either outcome.
     */
    private static ProgressDialog progress;
    /**
     * Set only by the first back press; see onBackPressed.
     */
    private boolean isOnChampChooser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        context = this;
        activity = this;
        fragmentManager = getSupportFragmentManager();
        regular = ResourcesCompat.getFont(context, R.font.regular);
        bold = ResourcesCompat.getFont(context, R.font.bold);
        // Preferences are loaded before checkUserAccount so the stored championship choice is in
        // currentFanta when the slots are checked.
        loadPreferences();

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // enableAutoManage ties the client's connection to this activity's lifecycle and reports
        // failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(getBaseContext())
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        mAuth = FirebaseAuth.getInstance();
        // A user signed in from an earlier session goes straight to the account checks; null leads
        // to the Google login fragment.
        currentUser = mAuth.getCurrentUser();
        // Blocks the calling thread for 1500 ms before the check; an interrupt is ignored and the
        // check runs at once.
        try {Thread.sleep(1500); } catch (InterruptedException ignored) {}
        checkUserAccount(currentUser);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful Google result goes on to Firebase; a cancelled or failed one leaves
        // the current fragment showing.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                firebaseAuthWithGoogle(result.getSignInAccount());
            }
        }
    }

    /**
     * Static so fragments can start sign-in; it needs activity and mGoogleApiClient from onCreate.
     */
    public static void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());
        progress = ProgressDialog.show(this, "Login...","", true);
        // The ID token exists because requestIdToken was set on the sign-in options; no access
        // token is passed.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        currentUser = mAuth.getCurrentUser();
                        initFirebase();
                        Log.e(TAG, "signInWithCredential:success");
                        checkUserAccount(currentUser);
                    } else {
                        Log.e(TAG, "signInWithCredential:failure", task.getException());
                        Toast.makeText(this, "Authentication failed.",Toast.LENGTH_SHORT).show();
                        // Passing null shows the Google login fragment again.
                        checkUserAccount(null);
                    }
                });
    }


    public void checkUserAccount(FirebaseUser user) {
        // progress is null when no credential sign-in has run, as on a plain launch.
        if (progress != null) progress.dismiss();
        if (user == null) {
            loginWithGoogle();
            return;
        }
        // initFirebase must run first, since canChooseDrivers and the code below read the static
        // references it sets.
        initFirebase();
        loadPreferences();
        // Calls the private method below, which starts its own async read of the flags and doesn't
        // hold up the user check.
        canChooseDrivers();
        if (usersRef == null) { return; }

        // The email is written under the user's id before the read below, which tests that same
        // email child to decide whether the account exists.
        usersRef.child(currentUser.getUid()).child("email").setValue(currentUser.getEmail());
        usersRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                DataSnapshot userDS = dataSnapshot.child(user.getUid());
                if (userDS.child("email").getValue() != null) {
                    Log.e(TAG, "email found");
                    // account exists, choose fanta/nickname
                    if (userDS.getChildrenCount() == 1) {
                        setFragment(new FmChampChooser());
                    } else {
                        // Only slots fanta0 to fanta2 are read, which matches the three entries of
                        // logins. A slot missing name, personalID or personalNickname is null in
                        // logins, even if an earlier check in this process had filled it.
                        DataSnapshot[] fantaDS = new DataSnapshot[3];
                        for (int i = 0; i < 3; i++) {
                            fantaDS[i] = userDS.child("fanta" + i);
                            if (isUserFantaOk(fantaDS[i])) {
                                logins[i] = new Login(fantaDS[i]);
                            } else logins[i] = null;
                        }

                        // currentFanta is read from preferences: a value of 0 or more picks one of
                        // the three login slots, -2 means an earlier check failed and the user
                        // must pick a championship, and -1 means no choice has been stored yet.
                        // With no stored choice the first slot is taken and checked like a stored
                        // one.
                        if (currentFanta == -1) currentFanta = 0;
                        if (currentFanta >= 0 ) {
                            // if fanta is ok, check all further (member, etc.)
                            if ( logins[currentFanta] != null) {
                                checkFantaUser(logins[currentFanta]);

                            // else, no valid login for this fanta
                            } else kickNoUser();

                        } else if (currentFanta == -2) {
                            // reset after error - choose by click
                            setFragment(new FmChampChooser());
                        }
                    }
                } else loginWithGoogle();
            }

            // A failed read shows the sign-in panel again instead of a blank screen.
            @Override public void onCancelled(@NonNull DatabaseError databaseError) { loginWithGoogle(); }
        });
    }


    /**
     * Rebuilds all five root references into the shared AppUtils fields; the checks and reads
     * below depend on them being set.
     */
    public static void initFirebase() {
        usersRef = FirebaseDatabase.getInstance().getReference("users/");
        fantaRef = FirebaseDatabase.getInstance().getReference("fanta/");
        racesRef = FirebaseDatabase.getInstance().getReference("races/");
        dataRef = FirebaseDatabase.getInstance().getReference("data/");
        utilsRef = FirebaseDatabase.getInstance().getReference("utils/");
    }

    /**
     * Returns silently when initFirebase hasn't run; otherwise reads the championship named by the
     * login and looks up the member by the login's id.
     */
    public static void checkFantaUser(Login login) {

        if (fantaRef == null) { return; }
        DatabaseReference fantaNameRef = fantaRef.child(login.getFantaName());

        if (fantaNameRef != null) {
            fantaNameRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    DataSnapshot memberDS = dataSnapshot
                            .child("members")
                            .child(String.valueOf(login.getId()));
                    if (memberDS != null) {
                        // getStringDS turns a missing nickname into an empty string so the
                        // comparison can't throw; the slot's stored nickname must match the
                        // member's exactly.
                        String memberNickname = getStringDS(memberDS.child("nickname"));
                        if ( memberNickname.equals(login.getNickname())) {
                            // Kept for startMainActivity, which builds Member from this snapshot.
                            mMemberDS = memberDS;
                            startMainActivity();
                        } else kickDifferentNickname();
                    } else kickNoFantaMember();
                }

                // A cancelled read does nothing, so the current screen stays.
                @Override public void onCancelled(@NonNull DatabaseError databaseError) {}
            });

        } else kickNoFantaExists();
    }

    /**
     * Works for any stored type through toString, and gives an empty string when the value is
     * missing.
     */
    private static String getStringDS(DataSnapshot dataSnapshot) {
        if (dataSnapshot.getValue() != null) return dataSnapshot.getValue().toString();
        else return "";
    }


    /**
     * Saving first keeps the chosen slot for the next launch; without a member snapshot the
     * activity just finishes.
     */
    public static void startMainActivity() {
        savePreferences();
        if (mMemberDS == null) {
            activity.finish();
            return;
        }

        // Three nested single reads (races, the whole fanta node, then data/drivers); MainActivity
        // starts only after all three succeed, and a cancellation at any step stops the chain
        // silently.
        racesRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot resultDS) {
                fantaRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot fantaDS) {
                        // Needs currentFanta to still be a valid index with a non-null login, as
                        // it is when reached through checkFantaUser.
                        new Fanta(fantaDS.child(logins[currentFanta].getFantaName()));
                        dataRef.child("drivers").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot driversDS) {
                                mMember = new Member(mMemberDS);
                                new ResultsCreator(resultDS, driversDS);
                                // Finishing before starting removes the login screen from the back
                                // stack; overridePendingTransition(0, 0) turns off the transition
                                // animation.
                                activity.finish();
                                activity.startActivity(new Intent(activity, MainActivity.class));
                                activity.overridePendingTransition(0, 0);
                            }
                            @Override public void onCancelled(@NonNull DatabaseError databaseError) {}
                        });
                    }
                    @Override public void onCancelled(@NonNull DatabaseError databaseError) {}
                });
            }
            @Override public void onCancelled(@NonNull DatabaseError databaseError) {}
        });
    }

    /**
     * Stores -2 so the restarted activity shows the championship chooser. Example: currentFanta 1
     * with logins[1] null saves -2, the relaunch loads -2, and checkUserAccount opens
     * FmChampChooser.
     */
    private static void kickNoUser() {
        System.err.println("noUserFanta");
        currentFanta = -2;
        savePreferences();
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }
    /**
     * These three handlers log their reason and then all remove the current slot the same way.
     */
    private static void kickNoFantaExists() {
        System.err.println("fantaNoExists");
        removeFantaUser();
    }
    private static void kickNoFantaMember() {
        System.err.println("noFantaMember");
        removeFantaUser();
    }
    private static void kickDifferentNickname() {
        System.err.println("differentNickname");
        removeFantaUser();
    }

    /**
     * Deletes users/uid/fanta<currentFanta> and the local entry, then relaunches without changing
     * currentFanta; if the slot reads back as absent, that relaunch ends in kickNoUser, which
     * stores -2.
     */
    private static void removeFantaUser() {
        String fantaID = "fanta" + currentFanta;
        System.err.println(fantaID);
        usersRef.child(currentUser.getUid()).child(fantaID).removeValue();
        logins[currentFanta] = null;
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    /**
     * A slot is usable only when name, personalID and personalNickname are all present.
     */
    private boolean isUserFantaOk(DataSnapshot fantaDS) {
        return fantaDS != null &&
                fantaDS.child("name").getValue() != null &&
                fantaDS.child("personalID").getValue() != null &&
                fantaDS.child("personalNickname").getValue() != null;
    }

    /**
     * Each flag is only ever set to true here, when its value reads as "1"; a stored number 1 and
     * a string "1" both match through toString.
     */
    private void canChooseDrivers() {

        if (utilsRef == null) { return; }
        utilsRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange( DataSnapshot dataSnapshot) {
                Object chooseDrivers = dataSnapshot.child("chooseDrivers").getValue();
                if (chooseDrivers != null && chooseDrivers.toString().equals("1")) canChooseDrivers = true;
                Object changeDrivers = dataSnapshot.child("changeDrivers").getValue();
                if (changeDrivers != null && changeDrivers.toString().equals("1")) canChangeDrivers = true;
            }
            @Override public void onCancelled( DatabaseError databaseError) {}
        });
    }

    /**
     * Connection failures reported by the auto-managed client are ignored.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }


    /** fragments management **/

    private static void loginWithGoogle() {
        // Every login fragment goes into R.id.fl_login through setFragment.
        setFragment(new FmGoogleLogin());
    }
    /**
     * replace keeps one fragment in the container; commit applies it asynchronously, using the
     * manager from the latest onCreate.
     */
    public static void setFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_login, fragment).commit();
    }

    private void loadPreferences() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // When the key has never been saved, currentFanta keeps whatever it already holds.
        currentFanta = sp.getInt("currentFanta", currentFanta);
    }
    private static void savePreferences() {
        // apply writes in the background, so the value is in memory at once but on disk a little
        // later.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("currentFanta", currentFanta)
                .apply();
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation always returns to the championship chooser.
        setFragment(new FmChampChooser());
        return true;
    }


    @Override
    public void onBackPressed() {
        // first back press shows the championship chooser, the next one leaves
        if (!isOnChampChooser) {
            // The flag is set only here, so a chooser shown by another path is shown again by the
            // first back press.
            setFragment(new FmChampChooser());
            isOnChampChooser = true;
        } else super.onBackPressed();
    }


}
