/*
 * Provides helpers that read snapshot values with a fallback default and that format the current
 * member's driver codes.
 */
package com.fenrario.fantafone.app;

import com.google.firebase.database.DataSnapshot;
import com.fenrario.fantafone.AppUtils;

public class DriversUtils {

    // Splits the 12-character names string into four 3-letter codes joined by " - "
    public static String getCurrentDriversName(){

        StringBuilder result = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            result.append(AppUtils.mMember.getDriversNames().substring(i * 3, i * 3 + 3)).append(" - ");
        }

        // The final " - ," becomes a single space, so "AAABBBCCCDDD" yields "AAA - BBB - CCC - DDD
        // ". The names string needs at least 12 characters, or substring throws.
        return result.append(",").toString().replace(" - ,", " ");
    }

    /**
     * Returns defValue when the child is missing or its value is null. Otherwise it returns the
     * value's toString, so a stored number comes back as its digits.
     */
    public static String getString(DataSnapshot dataSnapshot, String child, String defValue) {

        String value = defValue;

        if (dataSnapshot.child(child).exists()) {

            Object childValue = dataSnapshot.child(child).getValue();

            if (childValue != null) {
                value = childValue.toString();
            }
        }

        return value;
    }

    public static String[] getDriversID(String personalId) {

        String[] result = {"0", "0", "0", "0"};
        Object childValue = AppUtils.mMemberDS.child(personalId).getValue();

        // Accepts the value only when it splits into exactly four comma-separated parts. In every
        // other case the caller gets four "0" entries.
        if (childValue != null && childValue.toString().split(",").length == 4) {
            result = childValue.toString().split(",");
        }

        return result;
    }
}
