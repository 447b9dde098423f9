package io.privivex.model.requests;

/**
 * A new album of the current user, by name and privacy (for example "unlisted").
 */
public class CreateNewAlbumREQ {

    private String name;
    private String privacy;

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
}
