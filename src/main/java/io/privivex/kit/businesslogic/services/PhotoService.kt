/*
 * PhotoService keeps one special album, named by INSTANT_ALBUM_ID, whose main photo is the
 * "instant photo", and caches albums in the local Database. Reads check the database first and
 * fall back to a paged server load that saves what it fetched. setInstantPhoto runs a strict
 * sequence of server calls through sdk.media (delete, create, upload, mark as main) and then
 * caches a locally built album. removeInstantPhoto clears the server copy first and the cached
 * copy second.
 */
package io.privivex.kit.businesslogic.services

import io.privivex.kit.businesslogic.database.Database
import io.privivex.kit.businesslogic.database.model.Album_DB
import io.privivex.kit.businesslogic.database.model.Photo_DB
import io.privivex.kit.businesslogic.model.EntityConverter_
import io.privivex.model.requests.CreateNewAlbumREQ
import io.privivex.model.requests.PatchPhotoREQ
import io.privivex.model.responses.AlbumRESP
import io.privivex.model.responses.PhotoRESP
import io.privivex.sdk.PriviVex
import io.privivex.utils.logging.Log
import rx.Completable
import rx.Observable
import rx.Single
import rx.Statement
import java.io.File
import java.util.ArrayList
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PhotoService
@Inject constructor(private val sdk: PriviVex, private val database: Database) {

    private val TAG = "PhotosService::kt"
    private val INSTANT_ALBUM_ID = "default"
    private val INSTANT_ALBUM_PRIVACY = "unlisted"

    // A cache miss goes through getAlbum, which also saves the loaded album, so later calls are
    // answered from the database.
    fun getInstantPhoto() : Single<Photo_DB> {
        var album = database.getAlbum(INSTANT_ALBUM_ID)
        if (album == null) {
            Log.i(TAG, "Instant photo album not found, trying to load from server...")
            return getAlbum(INSTANT_ALBUM_ID).map { it.mainPhoto }
        } else {
            Log.i(TAG, "Instant album: $album")
            return Single.just(album.mainPhoto)
        }
    }

    // Each flatMap starts only after the previous call emits, so the album is recreated empty
    // before the upload and ends up holding just the new photo. Any error response becomes an
    // Observable error, and toSingle then fails the whole chain.
    fun setInstantPhoto(file: File) : Single<Photo_DB> {
        return Observable.just(true)
                .flatMap { sdk.media.deleteAlbum(INSTANT_ALBUM_ID) }
                .flatMap {
                    val req = CreateNewAlbumREQ()
                    req.name = INSTANT_ALBUM_ID
                    req.privacy = INSTANT_ALBUM_PRIVACY
                    sdk.media.createNewAlbum(req)
                }
                .flatMap { sdk.media.addPhotoToMyAlbum(INSTANT_ALBUM_ID, file) }
                .flatMap { resp ->
                    if (resp.isErrorHappened) Observable.error<PhotoRESP>(resp.error) else Observable.just(resp.response)
                }
                .flatMap {
                    val patchReq = PatchPhotoREQ()
                    patchReq.mainPhoto = true
                    sdk.media.patchMyPhoto(INSTANT_ALBUM_ID, it.photo.id, patchReq)
                }
                .map {
                    // Rethrowing here fails the Single before anything is written, so a rejected
                    // patch leaves the cache untouched.
                    if (it.isErrorHappened) throw it.error
                    val newPhoto = EntityConverter_.convertToDAO(it.response.photo)
                    // convertToDAO can yield null; in that case the database is not updated and
                    // null is emitted.
                    if (newPhoto != null) {
                        Log.i(TAG, "Saving instant album to DB...")
                        // The cached album is assembled locally from the patched photo instead of
                        // being reloaded from the server, so its count is fixed at 1.
                        val album = createCachedInstantAlbum(newPhoto)
                        database.saveAlbum(album)
                    }
                    return@map newPhoto
                }.toSingle()
    }

    fun removeInstantPhoto() : Completable {
        // The database row is removed only after the server deletion completes; on error the
        // cached album stays.
        return sdk.media.deleteAlbum(INSTANT_ALBUM_ID)
                .toCompletable()
                .doOnCompleted {
                    Log.i(TAG, "Removing instant album from DB...")
                    database.deleteAlbum(INSTANT_ALBUM_ID)
                }
    }

    // A cached album is returned as-is and is never refreshed from the server here.
    fun getAlbum(albumName: String) : Single<Album_DB> {
        val album = database.getAlbum(albumName)
        Log.i(TAG, "album '$albumName' in DB: $album")
        if (album == null) {
            // toSingle fails if the loader emits nothing.
            return loadAndCacheAlbum(albumName).toSingle()
        }
        else {
            return Single.just(album)
        }
    }

    private fun createCachedInstantAlbum(photo: Photo_DB) : Album_DB {
        val album = Album_DB()
        album.name = INSTANT_ALBUM_ID
        album.order = 0
        album.privacy = INSTANT_ALBUM_PRIVACY
        album.photoCount = 1
        album.photos = listOf(photo)
        album.mainPhoto = photo
        return album
    }

    private fun loadAndCacheAlbum(albumName: String) : Observable<Album_DB> {
        // loadMore and offset are shared by the loader's lambdas across repetitions. They are
        // local to each call, so concurrent loads do not mix pages.
        var loadMore = true
        var offset = 0

        val allPhotos = ArrayList<Photo_DB>()

        // Loads one page of 100 photos; repeated while more pages remain
        val loader = Observable.just(true)
                .flatMap { sdk.media.getPhotosFromMyAlbum(albumName, offset, 100) }
                .flatMap { response ->
                    loadMore = loadMore && !response.isErrorHappened
                    // An error response clears loadMore and fails the stream, so partially
                    // gathered photos are never saved.
                    if (response.isErrorHappened) Observable.error<AlbumRESP>(response.error) else Observable.just(response.response)
                }
                .doOnNext {
                    // Photos accumulate across pages in allPhotos; the album object of each page
                    // is discarded except the last.
                    allPhotos.addAll(it.album.photos.map { EntityConverter_.convertToDAO(it) })
                    // Example with total 250: page at offset 0 gives 100<250, page at 100 gives
                    // 200<250, page at 200 gives 300<250 false, so exactly three pages load.
                    loadMore = loadMore && offset + 100 < it.meta.total
                    offset += 100
                }
                .map { it.album }

        // Repeats loader while loadMore holds; the last page reaches the map below, which saves the
        // album with all the photos gathered.
        return Statement.doWhile(loader, { loadMore })
                .last()
                .map {
                    // Album metadata comes from the last page only; its photo list is then
                    // replaced with every page's photos.
                    val album = EntityConverter_.convertToDAO(it)
                    Log.i(TAG, "Saving '${album?.name}' with ${allPhotos.size} photos...")
                    album?.photos = allPhotos
                    database.saveAlbum(album)
                    return@map album
                }
    }
}
