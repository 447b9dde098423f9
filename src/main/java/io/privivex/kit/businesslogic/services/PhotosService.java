/*
 * Holds the injected PriviVex SDK along with an album list, a map from string keys to sizes and
 * three counters. All of these start empty or at 0, and the constructor sets only the SDK.
 */
package io.privivex.kit.businesslogic.services;

import io.privivex.kit.businesslogic.database.model.Album_DB;
import io.privivex.sdk.PriviVex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public final class PhotosService {

    private PriviVex priviVex;

    private List<Album_DB> albums = new ArrayList<>();
    private HashMap<String, Integer> albumsSizes = new HashMap<>();

    private int allAlbumsOffset = 0;
    private int totalAlbums = 0;
    private int photosOffset = 0;

    @Inject
    public PhotosService(PriviVex priviVex) {
        this.priviVex = priviVex;
    }

}
