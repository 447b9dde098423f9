/*
 * Adds chat-list needs to the shared chat operations: a Completable over the event service's chat
 * events, and readers for the current user's request id and request creation time.
 * getSecondsFromRequest derives elapsed seconds from that timestamp. getRequestCreatedTimestamp
 * returns -1 when the SDK lookup throws.
 */
package io.privivex.kit.businesslogic.interactors;

import io.privivex.kit.businesslogic.database.Database;
import io.privivex.kit.businesslogic.services.EventService;
import io.privivex.kit.businesslogic.services.MessagingService;
import io.privivex.kit.businesslogic.services.ReactionsService;
import io.privivex.kit.businesslogic.services.RequestService;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.sdk.PriviVex;
import io.privivex.utils.logging.Log;

import javax.inject.Inject;

import rx.Completable;

@SuppressWarnings("WeakerAccess")
public class ChatListInteractor extends BaseChatsInteractor {
    /**
     * Private copies of dependencies also passed to the superclass, whose matching fields are
     * private and cannot be reached from here.
     */
    private PriviVex priviVex;
    private Database database;
    private MessagingService service;

    @Inject
    public ChatListInteractor(PriviVex priviVex, Database database, MessagingService service, AnalyticsManager analyticsManager, EventService eventService, RequestService requestService, ReactionsService reactionsService) {
        super(priviVex, database, service, analyticsManager, eventService, requestService, reactionsService);
        this.priviVex = priviVex;
        this.database = database;
        this.service = service;
    }

    /**
     * toCompletable drops every chat event and only signals when the event stream completes or
     * errors.
     */
    public Completable listenOnChatUpdates() {
        return eventService
                .getChatEvents()
                .toCompletable();
    }

    /**
     * Returns null when the SDK lookup throws, for example when there is no current user.
     */
    public String getRequestId() {
        String requestId = null;
        try {
            requestId = priviVex.getCurrentUser().getRequestId();
        } catch (Exception e) {
            Log.e("ChatListInteractor", "Error getting request id");
        }
        return requestId;
    }

    public long getSecondsFromRequest() {
        // now is in whole seconds (millis / 1000). With now 1000 and a creation time of 940 the
        // result is 60; with the -1 fallback the result is now + 1.
        long now = System.currentTimeMillis() / 1000;
        long requestCreated = getRequestCreatedTimestamp();
        long result = (now - requestCreated);
        Log.e("ChatListInteractor", "seconds since request created: " + result);
        return result;
    }

    public long getRequestCreatedTimestamp() {
        long requestCreated = -1;
        try {
            requestCreated = priviVex.getCurrentUser().getRequestCreatedTimestamp();
        } catch (Exception e) {
            Log.e("ChatListInteractor", "Error getting request created timestamp");
        }
        return requestCreated;
    }
}
