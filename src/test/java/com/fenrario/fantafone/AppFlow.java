/*
 * Shared helpers that the tests import statically to drive the app as a player would, on
 * Robolectric's main looper. freshProcess puts the process-wide statics back to their start
 * values. start and signIn walk the login screen, and next builds whichever activity the app asked
 * for. click, clickText and findText press views by id or by their shown text. Helpers that
 * trigger work end with idle(), so listeners and posted callbacks have run before the caller
 * asserts. snapshot, value and put read and write the database tree through
 * FirebaseDatabase.getInstance(), so a test can seed a state before acting and check what the app
 * wrote afterwards.
 */
package com.fenrario.fantafone;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenrario.fantafone.app.Login;
import com.fenrario.fantafone.login.LoginActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app from its start as a player would: the statics that live as long as the app
 * process are reset before each test, so each test is a fresh process on the seeded tree.
 */
class AppFlow {
    /**
     * The account the main-screen tests sign in with. Its member node is fanta/LEAGUE/members/0,
     * and LEAGUE is the championship it belongs to.
     */
    static final String ANN = "ann@mail.example";
    static final String LEAGUE = "Paddock League";

    /**
     * Sets the static fields named instance to null and puts the app's own statics back to fixed
     * values, so nothing one test set reaches the next. driversIndex goes back to {0, 6, 8, 19}.
     * These are the same ids the selection test expects for rows that were not tapped.
     */
    static void freshProcess() throws Exception {
        setStatic(FirebaseDatabase.class, "instance", null);
        setStatic(FirebaseAuth.class, "instance", null);
        setStatic(LoginActivity.class, "progress", null);
        LoginActivity.logins = new Login[3];
        LoginActivity.currentUser = null;
        AppUtils.currentFanta = -1;
        AppUtils.canChooseDrivers = false;
        AppUtils.canChangeDrivers = false;
        AppUtils.fantaRef = AppUtils.usersRef = AppUtils.racesRef = AppUtils.utilsRef = AppUtils.dataRef = null;
        AppUtils.mMemberDS = null;
        AppUtils.mMember = null;
        SelectDriverActivity.driversIndex = new int[]{0, 6, 8, 19};
        SelectDriverActivity.driversName = new String[4];
    }

    /**
     * getDeclaredField looks only at fields declared on that exact class and throws
     * NoSuchFieldException when the name is absent. setAccessible allows private fields to be
     * written, and the null target works because the field is static.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the tasks now queued on the main looper. Every helper that clicks or starts something
     * calls this, so asserts see the state after the resulting callbacks.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start, resume and visible before the looper is
     * idled.
     */
    static LoginActivity start() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Next, the sign-in button, and the account picker returning the given account. */
    static void signIn(LoginActivity login, String email) {
        // The first click shows the sign-in panel, and the second starts the account picker, whose
        // intent is taken from the started queue. A null email hands back a null result intent.
        // The cancelled-picker test relies on that case.
        click(login, R.id.btn_next);
        click(login, R.id.sign_in_button);
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(picker);
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK,
                email == null ? null : new Intent().putExtra("email", email));
        idle();
    }

    /** Builds the activity that the app started last, after checking its class. */
    static <T extends Activity> T next(Class<T> type) {
        // getNextStartedActivity removes the oldest started intent, so intents are consumed in
        // start order. A test must call next once for each activity the app started. For this
        // reason the reload tests take LoginActivity before MainActivity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the captured intent passes its extras on to the new activity.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Signs the account in from the app's start and returns the main screen it reaches. */
    static MainActivity mainScreen(String email) {
        signIn(start(), email);
        return next(MainActivity.class);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Clicks the first shown view under root whose text is the given one, or the row holding it. */
    static void clickText(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no view shows " + text, view);
        // Climbs from the matched text to the nearest ancestor that has a click listener, and
        // stops early at a direct child of an AdapterView. List rows are pressed through the
        // list's item click instead of a listener on the row.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            // performItemClick needs the row's position, which is taken from the row view itself.
            // The row id passed is 0.
            list.performItemClick(view, list.getPositionForView(view), 0);
        } else view.performClick();
        idle();
    }

    /**
     * Depth-first search in child order, so the first match in layout order wins. isShown is false
     * when any ancestor is hidden, so nothing under a hidden group matches. contentEquals compares
     * the characters of the CharSequence.
     */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())
                && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        // Throws NullPointerException when the id is absent, and ClassCastException when it is not
        // a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A snapshot of the database tree at path, as it is now. */
    static DataSnapshot snapshot(String path) {
        // A one-element array, because the anonymous listener can only write to effectively final
        // locals.
        DataSnapshot[] snapshot = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot data) { snapshot[0] = data; }
            @Override public void onCancelled(DatabaseError error) {}
        });
        // The listener runs during idle(). If the read was cancelled, or had not been delivered by
        // then, the result is null.
        idle();
        return snapshot[0];
    }

    static Object value(String path) {
        // Null when nothing is stored at the path. The tests use this to assert that a node was
        // removed or never written.
        return snapshot(path).getValue();
    }

    static void put(String path, Object value) {
        // A null value removes the node, as the joining test does to open a gap. Tests write
        // before starting or reopening the screen that reads the path.
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
    }
}
