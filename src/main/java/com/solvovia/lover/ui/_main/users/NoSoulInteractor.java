/*
 * Turns EventService endpoint events into a stream of true values. It keeps one upstream
 * subscription, which unsubscribe closes and a later subscribeEndpointEvents call reopens.
 */
package com.solvovia.lover.ui._main.users;

import io.privivex.kit.businesslogic.services.EventService;
import io.privivex.utils.logging.Log;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;

public class NoSoulInteractor {
    public static final String TAG = NoSoulInteractor.class.getSimpleName();
    private Subscription endpointEventsSub;
    /**
     * Kept across unsubscribe, so the same subject is returned before and after. Existing
     * subscribers get events again once the upstream is reopened.
     */
    protected PublishSubject<Boolean> eventPublisher = PublishSubject.create();
    private EventService eventService;

    @Inject
    public NoSoulInteractor(EventService eventService) {
        this.eventService = eventService;
    }

    public Observable<Boolean> subscribeEndpointEvents() {
        // Upstream errors are only logged and never reach eventPublisher.
        if (endpointEventsSub == null) {
            endpointEventsSub = eventService.getEndpointEvents()
                    .subscribe(event -> eventPublisher.onNext(true),
                            e -> Log.e(TAG, "Endpoint Events", e));
        }

        return eventPublisher;
    }

    public void unsubscribe() {
        if (endpointEventsSub != null) {
            endpointEventsSub.unsubscribe();
            endpointEventsSub = null;
        }
    }
}
