/*
 * Holds one driver's ID, short name, team data and results list, and fixes a category tier from
 * the ID when the object is built.
 */
package com.fenrario.fantafone.app;

import java.util.ArrayList;

public class Driver {

    private static final int C_TOP = 0;
    private static final int C_MED = 1;
    private static final int C_LOW = 2;

    private final int driverID;
    private final int category;
    private final String name;
    private final String teamColor;
    private final String teamName;
    private ArrayList<Result> results = new ArrayList<>();

    public Driver(int driverID, String name, String teamColor, String teamName) {
        this.driverID = driverID;
        this.name = name;
        this.teamColor = teamColor;
        this.teamName = teamName;

        // IDs 0 to 5 give C_TOP, 6 to 13 give C_MED, and 14 or more give C_LOW. For example, 13
        // gives C_MED and 14 gives C_LOW.
        if (driverID < 6) {
            category = C_TOP;
        } else if (driverID >= 6 && driverID < 14) {
            category = C_MED;
        } else {
            category = C_LOW;
        }
    }

    public String getTeamName() {
        return teamName;
    }

    public String getName() {
        return name;
    }

    public int getDriverID() {
        return driverID;
    }

    public int getCategory() {
        return category;
    }

    public String getTeamColor() {
        // Adds the hash prefix here, so a stored "FF0000" is returned as "#FF0000".
        return "#" + teamColor;
    }

    public void addResult(Result result) {
        results.add(result);
    }

    /**
     * Treats raceID as a list position, so it matches a race only when results were added in race
     * order from 0. A position past the end throws IndexOutOfBoundsException.
     */
    public Result getResult(int raceID) {
        return results.get(raceID);
    }
}
