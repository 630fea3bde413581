/*
 * Stores one driver's scoring for a single race, keeping every value as the string read from the
 * database.
 */
package com.fenrario.fantafone.app;

public class Result {

    /**
     * ResultsCreator passes the driver's ID here, not the race's.
     */
    private final int id;
    private final String beatQ;
    private final String beatR;
    private final String bonusVamp;
    private final String shortName;
    private final String fastLap;
    private final String points;
    private final String posQ;
    private final String posR;
    private final String vamp;

    /**
     * Parameter order differs from field order: fastLap comes before points, and shortName comes
     * after posR. Callers must pass arguments in this order.
     */
    public Result(int id, String beatQ, String beatR, String bonusVamp, String fastLap,
                  String points, String posQ, String posR, String shortName, String vamp) {

        this.id = id;
        this.beatQ = beatQ;
        this.beatR = beatR;
        this.bonusVamp = bonusVamp;
        this.fastLap = fastLap;
        this.points = points;
        this.posQ = posQ;
        this.posR = posR;
        this.shortName = shortName;
        this.vamp = vamp;
    }

    public int getId() {
        return id;
    }

    public String getBeatQ() {
        return beatQ;
    }

    public String getBeatR() {
        return beatR;
    }

    public String getBonusVamp() {
        return bonusVamp;
    }

    public String getShortName() {
        return shortName;
    }

    public String getFastLap() {
        return fastLap;
    }

    public String getPoints() {
        return points;
    }

    public String getPosQ() {
        return posQ;
    }

    public String getPosR() {
        return posR;
    }

    public String getVamp() {
        return vamp;
    }
}
