/*
 * Shared base for the user-list interactors. It wraps service streams, subscribing to each
 * upstream at most once and relaying it through a PublishSubject that callers observe. Subclasses
 * pick the source that feeds usersPublisher and implement getNextPage and updateCache, which
 * startReceivingUsers calls in that order. A request-removed subscription opened in the
 * constructor resets the users stream. unsubscribe closes each upstream subscription and sets it
 * to null, so each subscribe method can reopen it. Database users are converted to UserUI using
 * the self location from UsersService.
 */
package com.solvovia.lover.ui._main.users;

import com.solvovia.lover.model.UIConverter;
import com.solvovia.lover.model.UserUI;

import io.privivex.kit.businesslogic.database.model.Chat_DB;
import io.privivex.kit.businesslogic.database.model.Location_DB;
import io.privivex.kit.businesslogic.database.model.User_DB;
import io.privivex.kit.businesslogic.services.EventService;
import io.privivex.kit.businesslogic.services.MessagingService;
import io.privivex.kit.businesslogic.services.ReactionsService;
import io.privivex.kit.businesslogic.services.RequestService;
import io.privivex.kit.businesslogic.services.UsersService;
import io.privivex.model.dto.UsersLocation;
import io.privivex.model.dto.event.Event;
import io.privivex.model.dto.event.EventReaction;
import io.privivex.model.dto.event.EventType;
import io.privivex.model.general.GeneralResponse;
import io.privivex.model.general.SoulResponse;
import io.privivex.model.responses.UserRESP;
import io.privivex.sdk.PriviVex;
import io.privivex.utils.logging.Log;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;

public abstract class UserInteractor {
    public static final String TAG = UserInteractor.class.getSimpleName();
    protected UsersService usersService;
    protected EventService eventService;
    protected RequestService requestService;
    protected ReactionsService reactionsService;
    protected MessagingService messagingService;
    protected PriviVex priviVex;
    /**
     * Replaced by a fresh subject on unsubscribe and on request removal. Callers must call
     * subscribeUsers again to get the new instance, and old subscribers receive nothing more.
     */
    protected PublishSubject<List<UserUI>> usersPublisher = PublishSubject.create();
    protected PublishSubject<List<UserUI>> usersUpdatePublisher = PublishSubject.create();
    protected PublishSubject<List<EventReaction>> reactionsPublisher = PublishSubject.create();
    protected PublishSubject<Integer> newLikesPublisher = PublishSubject.create();
    protected PublishSubject<Boolean> requestRemovedPublisher = PublishSubject.create();
    /**
     * Each Subscription field is null while its upstream is closed, and the subscribe methods test
     * for that null before opening one.
     */
    protected Subscription reactionsEventsSub;
    protected Subscription usersUpdatedSub;
    protected Subscription usersSub;
    protected Subscription newLikesSub;
    protected Subscription requestRemovedSub;

    public UserInteractor(UsersService usersService,
                          ReactionsService reactionsService,
                          RequestService requestService,
                          EventService eventService,
                          MessagingService messagingService,
                          PriviVex priviVex) {
        this.usersService = usersService;
        this.eventService = eventService;
        this.requestService = requestService;
        this.reactionsService = reactionsService;
        this.messagingService = messagingService;
        this.priviVex = priviVex;

        // When the request is removed, the users publisher is swapped for a new one and usersSub
        // is cleared. Existing subscribers then get no more users, and the next subscribeUsers
        // call subscribes to the service again. The removal is then passed on to
        // subscribeRequestRemoved's subscribers.
        requestRemovedSub = requestService.subscribeRequestRemoved()
                .subscribe(done -> {
                    usersPublisher = PublishSubject.create();

                    if (usersSub != null) {
                        usersSub.unsubscribe();
                    }
                    usersSub = null;
                    requestRemovedPublisher.onNext(done);

                });
    }

    /**
     * Package-private, so only classes in this package can implement or call it.
     */
    abstract void getNextPage();

    abstract void updateCache();

    public Observable<SoulResponse<UserRESP>> sendReaction(String userId, String type) {
        // The caller observes this subject, not the service observable, so the response is passed
        // on only after the optional chat-caching step below.
        PublishSubject<SoulResponse<UserRESP>> publishSubject = PublishSubject.create();

        Observable<SoulResponse<UserRESP>> observable = reactionsService.sendReaction(userId, type);
        observable.subscribe((SoulResponse<UserRESP> res) -> {
            try {
                // A chat is cached only for a "liked" reaction whose first event has type CHAT.
                // The caching result or error is only logged and never reaches the caller.
                if (type.equals("liked") &&
                        res.getResponse().getEvents().get(0).getType() == EventType.Type.CHAT ) {
                    final Event event = res.getResponse().getEvents().get(0);
                    messagingService.addChat(event.getObject().getChatObject())
                            .subscribe((Chat_DB chat_db) -> {
                                Log.d(TAG, "chat cached " + chat_db.getChannelName());
                            }, e -> Log.d(TAG, "Error on caching chat"));
                }
            } catch (NullPointerException | IndexOutOfBoundsException ex) {
                // A missing part anywhere in the response chain, or no event at all, lands here.
                // The chat is not cached, but the response is still forwarded below.
                Log.d(TAG, "Error on getting chat to db");
            }

            publishSubject.onNext(res);
        }, publishSubject::onError);
        return publishSubject;
    }

    public String getRequestId() {
        // Stays null when the current user or its request id can't be read, because any exception
        // is caught and logged.
        String requestId = null;
        try {
            requestId = priviVex.getCurrentUser().getRequestId();
        } catch (Exception ex) {
            Log.e(TAG, "Error getting request id");
        }
        return requestId;
    }

    public long getSecondsFromRequest() {
        // Works in whole seconds. For example, now = 1000 and created = 940 gives 60. If the
        // timestamp can't be read, -1 comes back and the result is now + 1.
        long now = System.currentTimeMillis()/1000;
        long requestCreated = getRequestCreatedTimestamp();

        long result = now - requestCreated;
        Log.e(TAG, "seconds since request created: " + result);
        return result;
    }

    public long getRequestCreatedTimestamp() {
        // Returned when the current user or its timestamp can't be read.
        long requestCreated = -1;
        try {
            requestCreated = priviVex.getCurrentUser().getRequestCreatedTimestamp();
        } catch (Exception ex) {
            Log.e(TAG, "Error getting request created timestamp");
        }
        return requestCreated;
    }

    public Observable<SoulResponse<GeneralResponse>> reportUserObs(String userId, String reason, String comment) {
        return reactionsService.reportUser(userId, reason, comment);
    }

    public Observable<SoulResponse<UserRESP>> blockUserObs(String userId) {
        return reactionsService.blockUserObs(userId);
    }

    protected List<UserUI> convert(List<User_DB> users) {
        // Read once per list and shared by every converted user. If it or its coordinates can't be
        // read, the exception is printed and null is passed to UIConverter for each user. An empty
        // input gives an empty list.
        UsersLocation selfLoc = usersService.getSelfLocation();
        Location_DB ldb = null;
        try {
            ldb = new Location_DB(selfLoc.getLat(), selfLoc.getLng());

        } catch (Exception e) {
            e.printStackTrace();
        }

        List<UserUI> list = new ArrayList<>();
        for (User_DB u : users) {
            list.add(UIConverter.toUI(u, ldb));
        }
        return list;
    }

    public void startReceivingUsers() {
        // Cached users are published first, then the server page request follows.
        updateCache();
        getNextPage();
    }

    public Observable<List<UserUI>> subscribeUsersUpdates() {
        if (usersUpdatedSub == null) {
            // Uses the same conversion as the users list but publishes on its own subject, so
            // updates stay separate from full-list emissions.
            usersUpdatedSub = eventService.getUserEvents()
                    .subscribe(users -> {
                        usersUpdatePublisher.onNext(convert(users));
                    }, e -> {
                        usersUpdatePublisher.onError(e);
                    });
        }
        return usersUpdatePublisher;
    }

    public Observable<List<EventReaction>> subscribeReactionsEvents() {
        if (reactionsEventsSub == null) {
            reactionsEventsSub = eventService.getReactionEvents()
                    .subscribe(reactions -> {
                        // Reactions are forwarded before the likes-count refresh is requested, so
                        // subscribers see the batch first.
                        reactionsPublisher.onNext(reactions);
                        refreshNotViewedLikesCount();
                    }, e -> reactionsPublisher.onError(e));
        }
        return reactionsPublisher;
    }

    public Observable<Boolean> subscribeRequestRemoved() {
        // The constructor already sets requestRemovedSub, so this branch runs only after
        // unsubscribe has cleared it. Either way the same requestRemovedPublisher is returned.
        if (requestRemovedSub == null) {
            requestRemovedSub = requestService.subscribeRequestRemoved()
                    .subscribe(removed -> {
                        requestRemovedPublisher.onNext(removed);
                    }, e -> {
                        requestRemovedPublisher.onError(e);
                    });
        }
        return requestRemovedPublisher;
    }

    protected void unsubscribe() {
        // The old users subject is dropped without completing, so its subscribers just stop
        // receiving. The other subjects are kept and are fed again once their streams reopen.
        usersPublisher = PublishSubject.create();

        if (reactionsEventsSub != null) {
            reactionsEventsSub.unsubscribe();
        }
        reactionsEventsSub = null;

        if (usersUpdatedSub != null) {
            usersUpdatedSub.unsubscribe();
        }
        usersUpdatedSub = null;

        if (usersSub != null) {
            usersSub.unsubscribe();
        }
        usersSub = null;

        if (newLikesSub != null) {
            newLikesSub.unsubscribe();
        }
        newLikesSub = null;

        if (requestRemovedSub != null) {
            requestRemovedSub.unsubscribe();
        }
        requestRemovedSub = null;
    }

    public void refreshEvents() {
        // Not stored in a field, so unsubscribe does not stop it. Only its error or completion is
        // logged.
        eventService.processEvents()
                .subscribe(
                        err -> Log.e(TAG, "refreshEvents", err),
                        () -> Log.i(TAG, "refreshEvents: refreshed"));
    }

    public void updateLikeAsViewed(String userId) {
        usersService.updateLikeAsViewed(userId);
    }

    public void refreshNotViewedLikesCount() {
        usersService.notifyNotViewedLikesCount();
    }
}
