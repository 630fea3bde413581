package com.fenrario.fantafone.app;

/**
 * One calendar entry, read from the database by ResultsCreator. The ID is the race's position in
 * the calendar.
 */
public class Race {

    private final int id;
    private final String shortName;
    private final String name;
    private final String date;

    /**
     * Values are stored as given, with nothing checked or parsed, so a null name or date is read
     * back as null.
     */
    public Race(int id, String shortName, String name, String date) {

        this.id = id;
        this.shortName = shortName;
        this.name = name;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }
}
