/*
 * Rebuilds the shared race list and the 20-slot driver array from a races snapshot and a drivers
 * snapshot. For each race child it adds a Race. When that race has a "result" child, it reads one
 * Result per driver and appends it to that driver. Team colour and name come from the drivers
 * snapshot under the same numeric key.
 */
package com.fenrario.fantafone.app;

import com.google.firebase.database.DataSnapshot;

import java.util.ArrayList;

public class ResultsCreator {

    public static ArrayList<Race> allRaces = new ArrayList<>();
    public static Driver[] allDrivers = new Driver[20];

    public ResultsCreator(DataSnapshot data, DataSnapshot driversData) {

        allRaces.clear();
        // Counts every race child, including those without results, so a race's ID equals its
        // index in allRaces.
        int raceID = 0;

        for (DataSnapshot race : data.getChildren()) {

            String shortName = DriversUtils.getString(race, "shortName","AAA");
            String name = DriversUtils.getString(race, "name","Aaaa");
            String date = DriversUtils.getString(race, "date","00/00");

            allRaces.add(new Race(raceID, shortName, name, date));

            DataSnapshot driversResults = race.child("result");

            // Still increments raceID so later IDs stay aligned with allRaces.
            if (!driversResults.exists()) {
                raceID++;
                continue;
            }

            // Covers driver keys "0" through "19", matching the array length.
            for (int driverID = 0; driverID < allDrivers.length; driverID++) {

                //DriverResultSnapshot
                DataSnapshot dSnapshot = driversResults.child(String.valueOf(driverID));

                // Team data is read on every race but only used when the Driver is created at race
                // 0.
                DataSnapshot snapshot = driversData.child(String.valueOf(driverID));
                String teamColor = DriversUtils.getString(snapshot, "teamColor", "000000");
                String teamName = DriversUtils.getString(snapshot, "teamName", "Aaaaa");

                String beatQ = DriversUtils.getString(dSnapshot, "beatQ", "0");
                String beatR = DriversUtils.getString(dSnapshot, "beatR", "0");
                String bonusVamp = DriversUtils.getString(dSnapshot, "bonusVamp", "0");
                String fastLap = DriversUtils.getString(dSnapshot, "fastLap", "0");
                String points = DriversUtils.getString(dSnapshot, "points", "0");
                String posQ = DriversUtils.getString(dSnapshot, "posQ", "0");
                String posR = DriversUtils.getString(dSnapshot, "posR", "0");
                String driverShortName = DriversUtils.getString(dSnapshot, "shortName", "0");
                String vamp = DriversUtils.getString(dSnapshot, "vamp", "0");

                // Drivers are created only on race 0, and later races append to those objects. The
                // first race child must therefore carry results, or no fresh Driver exists to
                // append to.
                if (raceID == 0) {
                    allDrivers[driverID] = new Driver(driverID, driverShortName, teamColor, teamName);
                }

                // Results are appended only for races that have them, so a driver's result index
                // equals raceID only while every earlier race had a result child.
                allDrivers[driverID].addResult(new Result(driverID, beatQ, beatR, bonusVamp, fastLap,
                        points, posQ, posR, driverShortName, vamp));
            }

            raceID++;
        }
    }

}
