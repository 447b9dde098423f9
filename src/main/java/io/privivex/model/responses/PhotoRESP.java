/*
 * Holds the one photo taken from the answer's photo field.
 */
package io.privivex.model.responses;

import io.privivex.model.dto.Photo;

/**
 * One photo.
 */
public class PhotoRESP {

    private Photo photo;

    public Photo getPhoto() {
        return photo;
    }
}
