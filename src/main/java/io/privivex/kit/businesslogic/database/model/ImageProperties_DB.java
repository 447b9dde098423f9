package io.privivex.kit.businesslogic.database.model;

/**
 * Not an ORMLite table. It is stored as JSON inside Photo_DB's original and thumbnails columns.
 */
public class ImageProperties_DB {

    private String url;

    private int width;

    private int height;

    public ImageProperties_DB() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
