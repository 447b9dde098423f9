package io.privivex.model.requests;

/**
 * Changes of one photo. mainPhoto true makes it the album's main photo; null leaves it as it is.
 */
public class PatchPhotoREQ {

    private Boolean mainPhoto;

    public Boolean getMainPhoto() {
        return mainPhoto;
    }

    public void setMainPhoto(Boolean mainPhoto) {
        this.mainPhoto = mainPhoto;
    }
}
