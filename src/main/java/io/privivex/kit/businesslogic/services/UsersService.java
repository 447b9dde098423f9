/*
 * Bridges the users API and the local database: pages of recommendations and likes are fetched on
 * the io scheduler, converted to database entities, saved one at a time, and pushed as lists
 * through subjects that callers subscribe to. Paging state lives in the static SearchResultManager
 * and moves forward as each page is processed. Saving keeps the locally stored like-viewed flag.
 * The not-viewed likes count is recounted from the database and pushed whenever a like is marked
 * viewed.
 */
package io.privivex.kit.businesslogic.services;

import io.privivex.kit.businesslogic.SearchResultManager;
import io.privivex.kit.businesslogic.database.Database;
import io.privivex.kit.businesslogic.database.model.User_DB;
import io.privivex.kit.businesslogic.model.EntityConverter_;
import io.privivex.model.dto.User;
import io.privivex.model.dto.UsersLocation;
import io.privivex.model.general.SoulResponse;
import io.privivex.model.responses.UserCustomSearchRESP;
import io.privivex.model.responses.UsersSearchRESP;
import io.privivex.sdk.PriviVex;
import io.privivex.utils.logging.Log;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

@Singleton
public class UsersService {

    /**
     * PublishSubjects only reach observers subscribed at emission time, so a list or count emitted
     * earlier is not replayed to late subscribers.
     */
    PublishSubject<Integer> notViewedLikesCount = PublishSubject.create();
    PublishSubject<List<User_DB>> existingLikes = PublishSubject.create();
    PublishSubject<List<User_DB>> recommendedUsers = PublishSubject.create();

    Database database;

    PriviVex sdk;

    @Inject
    public UsersService(Database database, PriviVex sdk) {
        this.database = database;
        this.sdk = sdk;
    }

    public Observable<Integer> subscribeNotViewedLikesCount() { return notViewedLikesCount; }
    public Observable<List<User_DB>> subscribeExistingLikes() { return existingLikes; }
    public Observable<List<User_DB>> subscribeRecommendedUsers() { return recommendedUsers; }


    public List<User_DB> getAllUsersFromDB() {
        return database.getUsersForFeed();
    }

    public List<User_DB> getAllLikesFromDB() {
        return database.getUsersForLikes();
    }

    public UsersLocation getSelfLocation() {
        return sdk.getCurrentUser().getLastLocalLocation();
    }


    public void getNextRecommendationsFromServer() {

        // The page token and viewing session are read at call time on the caller's thread, whereas
        // the likes request reads its offset later on the io thread.
        final SearchResultManager.SearchCredentials creds = SearchResultManager.getNextUsersSearchResult();

        // An error response is reported by handleRecommendationsError and then dropped by
        // filterIfError. The search page is advanced in doOnNext only after every user is saved
        // and the list is built, just before the list reaches subscribers.
        Observable.just(true)
                .observeOn(Schedulers.io())
                .flatMap(b -> sdk.getUsers().getNextSearchResult(creds.pageToken, creds.viewingSession))
                .map(this::handleRecommendationsError)
                .filter(this::filterIfError)
                .map(SoulResponse::getResponse)
                .map(UsersSearchRESP::getUsers)
                .flatMap(Observable::from)
                .map(EntityConverter_::convertToDAO)
                .map(this::saveUser)
                .toList()
                .doOnNext(l -> updateSearchSession())
                .subscribe(v -> recommendedUsers.onNext(v), e -> recommendedUsers.onError(e), () -> Log.d(UsersService.class.getSimpleName(), "complete"));
    }

    /**
     * Returns every response unchanged. For an error response it calls onError on
     * recommendedUsers, which terminates that subject, so its subscribers receive no later lists.
     */
    public<T, R> SoulResponse<T> handleRecommendationsError(SoulResponse<T> response) {
        if(response != null && response.isErrorHappened()) {
            Log.e(UsersService.class.getSimpleName(), "handleRecommendationsError: " + response.getHttpStatus());
            if(recommendedUsers != null) {
                recommendedUsers.onError(response.getError());
            }
        }

        return response;
    }

    /**
     * The like offset is read when the request runs on the io thread. Responses with an error or
     * without meta are dropped. toList then emits an empty list to existingLikes. A failed
     * request is logged and emits an empty list too, so existingLikes stays open.
     */
    public void getNextLikesFromServer() {

        Observable.just(true)
                .observeOn(Schedulers.io())
                .flatMap(b -> sdk.getUsers().getNextCustomSearchResult("likes", SearchResultManager.getCurrentLikeOffset(), SearchResultManager.DEFAULT_LIKES_LIMIT))
                .filter(resp -> filterIfError(resp))
                .map(SoulResponse::getResponse)
                .filter(resp -> filterIfMetaError(resp))
                .map(this::updateOffsets)
                .map(UserCustomSearchRESP::getUsers)
                .flatMap(Observable::from)
                .map(EntityConverter_::convertToDAO)
                .map(this::saveUser)
                .toList()
                .subscribe(v -> existingLikes.onNext(v), e -> {
                    Log.e(UsersService.class.getSimpleName(), "getNextLikesFromServer: " + e.getMessage());
                    existingLikes.onNext(new ArrayList<>());
                }, () -> Log.d(UsersService.class.getSimpleName(), "complete"));
    }

    private void updateSearchSession() {
        SearchResultManager.updateCurrentSearchPage();
    }

    /**
     * Moves the like offset just past this page: a meta offset of 20 with 10 users stores 30, and
     * a null user list counts as 0, leaving 20. This runs before any user is saved, so the offset
     * has already advanced if saving then fails.
     */
    private UserCustomSearchRESP updateOffsets(UserCustomSearchRESP resp) {

        List<User> users = resp.getUsers();

        int userCount = (users != null ? resp.getUsers().size() : 0);
        int lastOffset = resp.getMeta().getOffset();

        SearchResultManager.updateCurrentLikeOffset(lastOffset + userCount);

        return resp;
    }

    /**
     * Filter predicate: true keeps the response, so only responses without an error continue down
     * the chain.
     */
    private<T, R> boolean filterIfError(SoulResponse<T> response) {
        return !response.isErrorHappened();
    }

    /**
     * Drops a page whose meta is missing, because updateOffsets reads the offset from it.
     */
    private boolean filterIfMetaError(UserCustomSearchRESP response) {

        if(response.getMeta() == null) {
            Log.e(UsersService.class.getSimpleName(), "Server Error: meta is NULL");
            return false;
        } else {
            return true;
        }
    }

    private User_DB saveUser(User_DB user) {

        // Checking if there is this user in the database
        User_DB maybeUser = database.findUserById(user.getId());

        // If it is - keeping the locally stored "like viewed" flag
        if(maybeUser != null) {
            user.setLikeViewed(maybeUser.isLikeViewed());
        }

        // Saving this user into the database
        database.saveUser(user);

        // Getting the very instance of this user from the database (if saved successfully)
        return database.findUserById(user.getId());
    }


    public int getAllNotViewedLikesCount() {
        return database.getAllNotViewedLikesCount();
    }

    /**
     * The flag is written to the database before notifying, so the recount already includes this
     * like.
     */
    public void updateLikeAsViewed(String userId) {
        database.setUsersLikeViewed(userId);
        notifyNotViewedLikesCount();
    }

    /**
     * Counts in the database on every call and emits on the calling thread.
     */
    public void notifyNotViewedLikesCount() {
        notViewedLikesCount.onNext(getAllNotViewedLikesCount());
    }


}
