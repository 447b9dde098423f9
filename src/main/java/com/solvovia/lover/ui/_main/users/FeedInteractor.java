/*
 * Supplies the recommended-users feed on top of the shared UserInteractor streams. Users from the
 * recommended stream and from the database cache are converted to UserUI and pushed into
 * usersPublisher, and the not-viewed likes count is relayed through newLikesPublisher. An
 * endpoint-event subscription, opened in the constructor and again from subscribeUsers, asks the
 * server for the next recommendations page whenever an endpoint event arrives. unsubscribe closes
 * the base subscriptions and this endpoint one, and a later subscribeUsers reopens both.
 */
package com.solvovia.lover.ui._main.users;

import com.solvovia.lover.model.UserUI;

import io.privivex.kit.businesslogic.database.model.User_DB;
import io.privivex.kit.businesslogic.services.EventService;
import io.privivex.kit.businesslogic.services.MessagingService;
import io.privivex.kit.businesslogic.services.ReactionsService;
import io.privivex.kit.businesslogic.services.RequestService;
import io.privivex.kit.businesslogic.services.UsersService;
import io.privivex.sdk.PriviVex;
import io.privivex.utils.logging.Log;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;

public class FeedInteractor extends UserInteractor {
    private static final String TAG = FeedInteractor.class.getSimpleName();
    /**
     * Null means not subscribed. The null check keeps at most one live endpoint subscription, and
     * unsubscribe sets it back to null so it can be reopened.
     */
    private Subscription endpointEventsSub;

    @Inject
    public FeedInteractor(UsersService usersService,
                          ReactionsService reactionsService,
                          RequestService requestService,
                          EventService eventService,
                          MessagingService messagingService,
                          PriviVex priviVex) {
        super(usersService, reactionsService, requestService, eventService, messagingService, priviVex);

        // Started at construction, so endpoint events trigger page fetches even before anyone
        // calls subscribeUsers.
        subscribeEndpointEvents();
    }

    public void subscribeEndpointEvents() {
        if (endpointEventsSub == null) {
            // An error is only logged and ends this upstream, but the field stays set, so it is
            // not reopened until unsubscribe clears it.
            endpointEventsSub = eventService.getEndpointEvents()
                    .subscribe(event -> getNextPage(), e -> Log.e(TAG, "Endpoint Events", e));
        }
    }

    public Observable<List<UserUI>> subscribeUsers() {
        // Reopens the endpoint subscription if unsubscribe cleared it since construction.
        subscribeEndpointEvents();
        if (usersSub == null) {
            usersSub = usersService.subscribeRecommendedUsers()
                    .subscribe(users -> {
                        usersPublisher.onNext(
                                convert(users));
                    }, e -> {
                        // An upstream error ends usersPublisher for its current subscribers.
                        // usersSub stays set, so nothing resubscribes until unsubscribe or a
                        // request removal clears it.
                        usersPublisher.onError(e);
                    });
        }
        return usersPublisher;
    }

    @Override
    void updateCache() {
        List<User_DB> cache = usersService.getAllUsersFromDB();
        // A null or empty cache publishes nothing, so an empty list is never pushed from here.
        if (cache != null && !cache.isEmpty()) {
            List<UserUI> list = convert(cache);
            usersPublisher.onNext(list);
        }
    }

    @Override
    public void getNextPage() {
        usersService.getNextRecommendationsFromServer();
    }

    public Observable<Integer> subscribeNewLikes() {
        if (newLikesSub == null) {
            newLikesSub = usersService.subscribeNotViewedLikesCount()
                    .subscribe(count -> {
                        // Only relays the count. Unlike the likes list, the feed does not fetch a
                        // page when the count changes.
                        newLikesPublisher.onNext(count);
                    }, e -> {
                        newLikesPublisher.onError(e);
                    });
        }
        return newLikesPublisher;
    }

    @Override
    public void unsubscribe() {
        // The base teardown also swaps usersPublisher for a new subject, so callers must take the
        // new one from subscribeUsers.
        super.unsubscribe();

        if (endpointEventsSub != null) {
            endpointEventsSub.unsubscribe();
        }
        endpointEventsSub = null;
    }
}
