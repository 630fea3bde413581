/*
 * Builds one league member from a child of "members", with the same field defaults Member uses.
 */
package com.fenrario.fantafone.app;

import com.google.firebase.database.DataSnapshot;
import com.fenrario.fantafone.AppUtils;

public class MemberFanta extends IMember {

    public MemberFanta(DataSnapshot childSnapshot) {

        // The snapshot key becomes the id, so it must be a decimal integer string.
        id = Integer.valueOf(childSnapshot.getKey());
        nickname = DriversUtils.getString(childSnapshot, "nickname","AAA");
        points = DriversUtils.getString(childSnapshot, "points", "0");
        pointers = DriversUtils.getString(childSnapshot, "pointers","0");
        driversIDs = DriversUtils.getString(childSnapshot, AppUtils.currentPeriod, "0,7,10,19");
        driversNames = DriversUtils.getString(childSnapshot, "currentDriversName","AAABBBCCCDDD");

        resultPoints = DriversUtils.getString(childSnapshot,"resultPoints","0");
        resultRankingPoints = DriversUtils.getString(childSnapshot,"resultRankingPoints","0");

        // Runs last because it parses driversIDs, which is only set above.
        setDriversID();
    }

}
