/*
 * Read-only photo data: id, expiry time as a float, and original and thumbnail image properties.
 */
package io.privivex.model.dto;

public class Photo {

    private String id;             // id of photo
    private float expiresTime;     // photo expired time
    private ImageProperties original;
    private ImageProperties thumbnails;

    public String getId() {
        return id;
    }

    public float getExpiresTime() {
        return expiresTime;
    }

    public ImageProperties getOriginal() {
        return original;
    }

    public ImageProperties getThumbnails() {
        return thumbnails;
    }
}
