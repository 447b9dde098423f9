/*
 * Wraps the SDK and services the splash presenter needs as RxJava streams: login, feature toggles,
 * chat loading and event sync. No method subscribes itself; the presenter subscribes and chains
 * them in the order login, features, chats, events.
 */
package com.solvovia.lover.ui.authorization.splash;

import io.privivex.kit.businesslogic.SoulStorage;
import io.privivex.kit.businesslogic.database.model.Chat_DB;
import io.privivex.kit.businesslogic.services.EventService;
import io.privivex.kit.businesslogic.services.MessagingService;
import io.privivex.model.general.SoulResponse;
import io.privivex.model.responses.AuthorizationResponse;
import io.privivex.model.responses.FeaturesRESP;
import io.privivex.sdk.PriviVex;

import java.util.List;

import javax.inject.Inject;

import rx.Completable;
import rx.Observable;

public class SplashInteractor {

    public static final String TAG = SplashInteractor.class.getSimpleName();
    private PriviVex priviVex;
    private EventService eventService;
    private MessagingService messagingService;

    @Inject
    public SplashInteractor(PriviVex sdk, MessagingService messagingService,
                            EventService eventService) {
        priviVex = sdk;
        this.eventService = eventService;
        this.messagingService = messagingService;
    }

    public Observable<List<Chat_DB>> loadChats() {
        return messagingService.getChats();
    }

    public Completable synchronizeEvents() {
        return eventService.processEvents();
    }

    /**
     * doOnNext saves the SDK's current user before the subscriber's onNext runs. It runs for every
     * emitted response, including one whose error flag is set, because the callback never inspects
     * resp.
     */
    public Observable<SoulResponse<AuthorizationResponse>> login() {
        return priviVex
                .getAuth()
                .login()
                .doOnNext((resp) -> {
                    SoulStorage.saveCurrentUser(priviVex.getCurrentUser().getCurrentUser());
                });
    }

    /**
     * Get feature toggles for user
     */
    public Observable<SoulResponse<FeaturesRESP>> getFeatures() {
        return priviVex.getApplication().getFeaturesLogged();
    }
}
