/*
 * Holds a login's numeric personal ID, league name and nickname, built either from plain values or
 * from a snapshot.
 */
package com.fenrario.fantafone.app;

import com.google.firebase.database.DataSnapshot;

public class Login {

    private final int id;
    private final String fantaName;
    private final String nickname;

    public Login(int id, String fantaName, String nickname) {
        this.id = id;
        this.fantaName = fantaName;
        this.nickname = nickname;
    }

    public Login(DataSnapshot postSnapshot) {

        // All three children must be present. getValue returns null for a missing child, and
        // calling toString on that null throws NullPointerException.
        String personalId = postSnapshot.child("personalID").getValue().toString();
        String name = postSnapshot.child("name").getValue().toString();
        String nick = postSnapshot.child("personalNickname").getValue().toString();

        // personalID must hold a decimal integer string, or NumberFormatException is thrown.
        id = Integer.valueOf(personalId);
        fantaName = name;
        nickname = nick;
    }

    public String getFantaName() {
        return fantaName;
    }

    public String getNickname() {
        return nickname;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return "personalID: " + id + " fantaName: " + fantaName + " nickname: " + nickname;
    }
}
