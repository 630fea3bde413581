/*
 * Holds process-wide static state that the app's screens read and write (the currentFanta index, a
 * fixed credit total, the current period key, two driver flags, database references and the
 * current member), and colors a counter view by a rank position.
 */
package com.fenrario.fantafone;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.fenrario.fantafone.app.Member;

public class AppUtils extends Application {
    /**
     * Starts at -1; the exit action in MainActivity sets it to -2 and saves that value to shared
     * preferences before returning to login.
     */
    public static int currentFanta = -1;
    public static final int totCredits = 400;
    public static String currentPeriod = "driversIDBeforeMarket";
    public static boolean canChooseDrivers = false;
    public static boolean canChangeDrivers = false;

    public static DatabaseReference fantaRef, usersRef, racesRef, utilsRef;
    public static DatabaseReference dataRef;
    public static DataSnapshot mMemberDS;
    public static Member mMember;

    /**
     * Position -1 clears the background; 0–5, 6–10, 11–15 and 16 or more each get their own color,
     * so position 7 takes the second one. Any other negative value matches no branch and leaves
     * the background as it was.
     */
    public static void setBR(TextView counter, int position) {
        if (counter != null) {
            if (position == -1)
                setTransparentBackground(counter);
            else if (position >= 0 && position < 6)
                setTextBackground(counter, "c62828");
            else if (position >= 6 && position < 11)
                setTextBackground(counter, "ff6f00");
            else if (position >= 11 && position < 16)
                setTextBackground(counter, "2e7d32");
            else if (position >= 16)
                setTextBackground(counter, "1565c0");
        }
    }

    private static void setTransparentBackground(TextView counter) {
        counter.setBackgroundResource(android.R.color.transparent);
    }

    /**
     * Recolors the current background in place, so that background must already be a
     * GradientDrawable or the cast throws.
     */
    private static void setTextBackground(TextView counter, String color) {
        GradientDrawable drawable = (GradientDrawable) counter.getBackground();
        drawable.setColor(Color.parseColor("#" + color));
    }

}
