/*
 * Serves as the base for member records. Subclass constructors fill the string fields from a
 * snapshot and then call setDriversID, which turns the comma-separated ID list into the int array.
 */
package com.fenrario.fantafone.app;

public abstract class IMember {

    protected int id;

    String nickname;

    String pointers;

    String points;

    //AAABBBCCCDDD
    String driversNames;

    String resultPoints;
    String resultRankingPoints;

    /**
     * Starts as four zeros, and an empty ID string leaves it that way.
     */
    private int[] driversID = new int[4];

    //0,1,1,5
    String driversIDs;

    void setDriversID(){
        // A member who has just joined has an empty lineup: every slot stays at zero.
        if (driversIDs.isEmpty()) return;
        String[] idStrings = driversIDs.split(",");

        // "0,7,10,19" becomes {0, 7, 10, 19}. Fewer than four parts leave the later slots at zero.
        // More than four throw ArrayIndexOutOfBoundsException, and a non-numeric part throws
        // NumberFormatException.
        for(int i=0;i<idStrings.length; i++){
            driversID[i] = Integer.valueOf(idStrings[i]);
        }
    }

    /**
     * Returns the internal array itself, so writes by a caller change this member's lineup.
     */
    public int[] getDriversID() {
        return driversID;
    }

    public String getPoints() {
        return points;
    }

    public String getDriversIDs(){
        return driversIDs;
    }

    public String getDriversNames() {
        return driversNames;
    }

    public String getPointers() {
        return pointers;
    }

    public String getResultPoints() {
        return resultPoints;
    }

    public String getResultRankingPoints() {
        return resultRankingPoints;
    }

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }
}
