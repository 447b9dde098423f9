/*
 * Photo_DB is an ORMLite row keyed by id for one photo with an expiry time, keeping its original
 * image and thumbnails as Gson JSON of ImageProperties_DB in string columns. The same objects are
 * also serialized by Gson inside Album_DB, so renaming a field here changes those stored JSON keys
 * too.
 */
package io.privivex.kit.businesslogic.database.model;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Photo_DB {

    @DatabaseField
    private float expiresTime;

    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String thumbnails;

    @DatabaseField
    private String original;

    public Photo_DB() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(float expiresTime) {
        this.expiresTime = expiresTime;
    }

    /**
     * Parses a new ImageProperties_DB from the stored JSON, returning null for a null column or a
     * Gson error.
     */
    public ImageProperties_DB getOriginal() {
        try {
            return new Gson().fromJson(this.original, ImageProperties_DB.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setOriginal(ImageProperties_DB original) {
        try {
            this.original = new Gson().toJson(original);
        } catch (Exception e) {
            e.printStackTrace();
            this.original = null;
        }
    }

    public void setThumbnails(ImageProperties_DB thumbnails) {
        try {
            this.thumbnails = new Gson().toJson(thumbnails);
        } catch (Exception e) {
            e.printStackTrace();
            this.thumbnails = null;
        }
    }
}
