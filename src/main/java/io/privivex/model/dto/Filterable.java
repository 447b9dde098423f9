/*
 * Filter criteria that keep every value twice: once in the inherited property store through
 * setProperty under a string key, and once in a local field.
 */
package io.privivex.model.dto;

import io.privivex.model.general.SoulParameterObject;

public class Filterable extends SoulParameterObject {

    private Long availableTill;
    private String lookingForGender;
    private String gender;
    private UsersLocation location;

    public void setAvailableTill(long availableTill) {
        setProperty("availableTill", availableTill);
        this.availableTill = availableTill;
    }

    public void setLocation(UsersLocation location) {
        setProperty("location", location);
        this.location = location;
    }

    public void setGender(String gender) {
        setProperty("gender", gender);
        this.gender = gender;
    }

    public void setLookingForGender(String lookingForGender) {
        // The property key here is "lookingFor", not the field name, so the two names must not be
        // assumed to match.
        setProperty("lookingFor", lookingForGender);
        this.lookingForGender = lookingForGender;
    }
}
