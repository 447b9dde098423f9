/*
 * Album_DB is an ORMLite table row for a named album whose photo list and main photo are held as
 * Gson JSON text in string columns, while privacy, photo count and order are plain columns.
 * Setters serialize objects to JSON, and getters parse a new copy on each call, printing the stack
 * trace and yielding null when Gson fails.
 */
package io.privivex.kit.businesslogic.database.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.reflect.Type;
import java.util.List;

@DatabaseTable
public class Album_DB {

    @DatabaseField
    private String privacy;

    @DatabaseField
    private String mainPhoto;

    @DatabaseField
    private int photoCount;

    @DatabaseField
    private int order;

    /**
     * JSON array of Photo_DB objects written by setPhotos; photoCount is a separate column and is
     * not derived from this list.
     */
    @DatabaseField
    private String photos;

    /**
     * Primary key, so two albums with the same name map to one row.
     */
    @DatabaseField(id = true)
    private String name;

    public Album_DB() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Returns a freshly parsed list, so changes to it are kept only after it is passed back
     * through setPhotos.
     */
    public List<Photo_DB> getPhotos() {
        try {
            Type listType = new TypeToken<List<Photo_DB>>() {}.getType();
            return new Gson().fromJson(photos, listType);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setPhotos(List<Photo_DB> photos) {
        try {
            this.photos = new Gson().toJson(photos);
        } catch (Exception e) {
            e.printStackTrace();
            this.photos = null;
        }
    }

    public Photo_DB getMainPhoto() {
        try {
            return new Gson().fromJson(this.mainPhoto, Photo_DB.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setMainPhoto(Photo_DB mainPhoto) {
        try {
            this.mainPhoto = new Gson().toJson(mainPhoto);
        } catch (Exception e) {
            e.printStackTrace();
            this.mainPhoto = null;
        }
    }

    @Override
    public String toString() {
        return "{name: " + this.name + "; photosNum: " + this.photoCount + "; photos: " + this.photos + "}";
    }
}
