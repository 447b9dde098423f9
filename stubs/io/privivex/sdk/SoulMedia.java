// Stand-in for the backend SDK's media API: the user's albums and photos, and another user's photo.
package io.privivex.sdk;

import io.privivex.model.general.GeneralResponse;
import io.privivex.model.general.SoulResponse;
import io.privivex.model.requests.CreateNewAlbumREQ;
import io.privivex.model.requests.PatchPhotoREQ;
import io.privivex.model.responses.AlbumRESP;
import io.privivex.model.responses.PhotoRESP;

import java.io.File;

import rx.Observable;

public class SoulMedia {

    private final PriviVex sdk;

    SoulMedia(PriviVex sdk) {
        this.sdk = sdk;
    }

    public Observable<SoulResponse<AlbumRESP>> createNewAlbum(CreateNewAlbumREQ album) {
        return sdk.request("POST /users/me/albums", true, AlbumRESP.class, (server, me) -> server.createAlbum(me, album));
    }

    public Observable<SoulResponse<GeneralResponse>> deleteAlbum(String albumName) {
        return sdk.request("DELETE /users/me/albums/" + albumName, true, GeneralResponse.class,
                (server, me) -> server.deleteAlbum(me, albumName));
    }

    /** HTTP 404 when the album does not exist. */
    public Observable<SoulResponse<PhotoRESP>> addPhotoToMyAlbum(String albumName, File photo) {
        return sdk.request("POST /users/me/albums/" + albumName + "/photos", true, PhotoRESP.class,
                (server, me) -> server.uploadPhoto(me, albumName, photo));
    }

    public Observable<SoulResponse<PhotoRESP>> patchMyPhoto(String albumName, String photoId, PatchPhotoREQ patch) {
        return sdk.request("PATCH /users/me/albums/" + albumName + "/photos/" + photoId, true, PhotoRESP.class,
                (server, me) -> server.patchPhoto(me, albumName, photoId, patch));
    }

    public Observable<SoulResponse<AlbumRESP>> getPhotosFromMyAlbum(String albumName, int offset, int limit) {
        return sdk.request("GET /users/me/albums/" + albumName, true, AlbumRESP.class,
                (server, me) -> server.albumPhotos(me, albumName, offset, limit));
    }

    public Observable<SoulResponse<PhotoRESP>> getUsersPhoto(String userId, String albumName, String photoId) {
        return sdk.request("GET /users/" + userId + "/albums/" + albumName + "/photos/" + photoId, true, PhotoRESP.class,
                (server, me) -> server.userPhoto(me, userId, albumName, photoId));
    }
}
