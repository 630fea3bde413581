/*
 * Builds a member from a snapshot, falling back to defaults for absent children, and adds a
 * per-slot credit array that can be edited after loading. The lineup comes from the child named by
 * AppUtils.currentPeriod.
 */
package com.fenrario.fantafone.app;

import com.google.firebase.database.DataSnapshot;
import com.fenrario.fantafone.AppUtils;

public class Member extends IMember {

    private final String driversCredit;
    private String[] driversCredits;

    public Member(DataSnapshot data) {

        driversNames = DriversUtils.getString(data, "currentDriversName","AAABBBCCCDDD");
        driversIDs = DriversUtils.getString(data, AppUtils.currentPeriod, "0,7,10,19");
        points = DriversUtils.getString(data, "points","0");
        pointers = DriversUtils.getString(data, "pointers","0");
        resultPoints = DriversUtils.getString(data, "resultPoints","0");
        resultRankingPoints = DriversUtils.getString(data, "resultRankingPoints","0");

        // The raw string stays fixed, while the split array is what setDriversCredits edits and
        // what getDriversCredit rebuilds from.
        driversCredit = DriversUtils.getString(data, "astaDriversCredit","0,0,0,0");
        driversCredits = driversCredit.split(",");

        setDriversID();
    }

    public String[] getDriversCredits() {
        return driversCredits;
    }

    /**
     * Needs at least four entries. Credits of {"10", "5", "3", "2"} give "10,5,3,2", and any
     * entries past the fourth are dropped.
     */
    public String getDriversCredit() {
        return driversCredits[0] + ","
                + driversCredits[1] + ","
                + driversCredits[2] + ","
                + driversCredits[3];
    }

    /**
     * position must be inside the split array's bounds, which is 0 to 3 for the default "0,0,0,0".
     */
    public void setDriversCredits(int position, String elem) {
        this.driversCredits[position] = elem;
    }

}
