package io.privivex.model.dto;

/**
 * Where an image is and its size in pixels. It is read-only.
 */
public class ImageProperties {

    private String url;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
