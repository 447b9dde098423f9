package io.privivex.model.dto;

import java.util.List;

public class Album {

    /**
     * Read-only album data holding name, privacy, order, main photo and photos. photoCount is a
     * separate value that this class never derives from or checks against the photos list.
     */
    private String name;               // album name
    private String privacy;            // album privacy
    private int photoCount;            // number of photos in album
    private int order;
    private Photo mainPhoto;           // main photo of album
    private List<Photo> photos;

    public String getName() {
        return name;
    }

    public String getPrivacy() {
        return privacy;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public int getOrder() {
        return order;
    }

    public Photo getMainPhoto() {
        return mainPhoto;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show through this object.
     */
    public List<Photo> getPhotos() {
        return photos;
    }
}
