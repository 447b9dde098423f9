package io.privivex.model.responses;

import com.google.gson.annotations.SerializedName;

import io.privivex.model.dto.Album;

/**
 * An album with one page of its photos; "_meta" holds the total count of photos.
 */
public class AlbumRESP {

    private Album album;
    @SerializedName("_meta")
    private Meta meta;

    public Album getAlbum() {
        return album;
    }

    public Meta getMeta() {
        return meta;
    }
}
