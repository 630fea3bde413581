/*
 * Parses a league snapshot into shared static state: the member list, two ranking digit rows and
 * the free driver IDs. Each construction clears the member list and replaces the other fields, so
 * the last snapshot parsed wins.
 */
package com.fenrario.fantafone.app;

import com.google.firebase.database.DataSnapshot;

import java.util.ArrayList;

public class Fanta {

    public static ArrayList<IMember> allMembersFanta = new ArrayList<>();

    public static int[][] rankings;

    public static String[] freeDriversIDs;

    public Fanta(DataSnapshot data) {

        allMembersFanta.clear();

        String pointsPos = DriversUtils.getString(data, "pointsPos", "01234567");
        String pointerPos = DriversUtils.getString(data, "pointersPos", "01234567");

        freeDriversIDs = DriversUtils.getString(data, "freeDrivers", "0,1,1,5,7,8,10,19,16").split(",");
        int l = pointsPos.length();
        int[] first = new int[l];
        int[] second = new int[l];

        // Each character is parsed as a single digit, so "01234567" becomes 0 through 7. A
        // non-digit throws NumberFormatException, and pointerPos must be at least as long as
        // pointsPos.
        for (int i = 0; i < l; i++) {
            first[i] = Integer.valueOf(String.valueOf(pointsPos.charAt(i)));
            second[i] = Integer.valueOf(String.valueOf(pointerPos.charAt(i)));
        }

        // Row 0 comes from pointsPos and row 1 from pointersPos.
        rankings = new int[][]{first, second};

        DataSnapshot members = data.child("members");

        for (DataSnapshot dsp : members.getChildren()) {
            allMembersFanta.add(new MemberFanta(dsp));
        }
    }
}
