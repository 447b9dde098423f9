/*
 * Supplies the list of users who already liked the current user, reusing UserInteractor's
 * publishers. The existing-likes stream and the likes cache are converted to UserUI and pushed
 * into usersPublisher, and getNextPage asks the server for more likes. There is no endpoint
 * subscription here. Instead, every change in the not-viewed likes count reaches newLikesPublisher
 * and also triggers another page request.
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

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class LikesInteractor extends UserInteractor {
    private static final String TAG = LikesInteractor.class.getSimpleName();

    @Inject
    public LikesInteractor(UsersService usersService,
                           ReactionsService reactionsService,
                           RequestService requestService,
                           EventService eventService,
                           MessagingService messagingService,
                           PriviVex priviVex) {
        super(usersService, reactionsService, requestService, eventService, messagingService, priviVex);
    }

    public Observable<List<UserUI>> subscribeUsers() {
        if (usersSub == null) {
            // Subscribes only while usersSub is null, that is, after construction, unsubscribe or
            // a request removal. Later calls just return the current usersPublisher.
            usersSub = usersService.subscribeExistingLikes()
                    .subscribe(users -> {
                        usersPublisher.onNext(
                                convert(users));
                    }, e -> {
                        usersPublisher.onError(e);
                    });
        }
        return usersPublisher;
    }

    @Override
    public void getNextPage() {
        usersService.getNextLikesFromServer();
    }

    @Override
    void updateCache() {
        List<User_DB> cache = usersService.getAllLikesFromDB();
        // Null or empty cache leaves subscribers untouched rather than pushing an empty list.
        if (cache != null && !cache.isEmpty()) {
            List<UserUI> list = convert(cache);
            usersPublisher.onNext(list);
        }
    }

    public Observable<Integer> subscribeNewLikes() {
        if (newLikesSub == null) {
            newLikesSub = usersService.subscribeNotViewedLikesCount()
                    .subscribe(count -> {
                        newLikesPublisher.onNext(count);
                        // Each count emission also fetches from the server, so a count going from
                        // 2 to 3 pulls the next likes page too.
                        getNextPage();
                    }, e -> {
                        newLikesPublisher.onError(e);
                    });
        }
        return newLikesPublisher;
    }

    @Override
    public void unsubscribe() {
        // Only the base teardown runs, because this class keeps no subscriptions of its own.
        super.unsubscribe();
    }
}
