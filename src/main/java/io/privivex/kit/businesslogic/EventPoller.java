/*
 * Runs one background loop that asks EventService to process pending events every 30 seconds,
 * starting at once. It keeps doing so while the search request from RequestService is ACTIVE, or
 * EXPIRED with chats still in the Database. The polling flag makes startPolling take effect once
 * per instance, and nothing here clears it.
 */
package io.privivex.kit.businesslogic;

import io.privivex.kit.businesslogic.database.Database;
import io.privivex.kit.businesslogic.services.EventService;
import io.privivex.kit.businesslogic.services.RequestService;
import io.privivex.kit.businesslogic.services.State;
import io.privivex.utils.logging.Log;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

@Singleton
public class EventPoller {
    private static final String TAG = EventPoller.class.getSimpleName();

    private RequestService  requestService;
    private Database        database;
    private EventService    eventService;

    private boolean polling = false;

    @Inject
    public EventPoller(RequestService requestService,
                       Database database,
                       EventService eventService) {
        this.requestService     = requestService;
        this.database           = database;
        this.eventService       = eventService;
    }

	/**
	 * Поллим события, пока search активен. Если search истёк, но база чатов еще содержит в себе данные,
	 * то поллим дальше.
	 */
	public void startPolling() {
		if (polling) {
		    Log.w(TAG, "startPolling: Already polling, not starting again!");
			return;
		}
		Log.w(TAG, "startPolling: Starting polling, interactor instance: " + this);
		polling = true;
		// withLatestFrom drops ticks until getRequestState has emitted once. When the check is
		// false the tick is filtered out but the interval keeps running, so processing resumes if
		// the state turns ACTIVE again. Errors from processEvents are printed and turned into
		// completion, so one failed run does not end the stream, and flatMap lets a run longer
		// than 30 seconds overlap the next.
		Observable.interval(0, 30L, TimeUnit.SECONDS)
				// observe state changes of the search
				.withLatestFrom(requestService.getRequestState(), (tick, state) -> {
					boolean shouldContinue = state == State.ACTIVE || (state == State.EXPIRED && database.getAllChats().size() > 0);
					if (shouldContinue) {
						Log.i(TAG, "startPolling: Still polling, request is active or chats left...");
					} else {
						Log.i(TAG, "startPolling: Stop polling, everything is done!");
					}
					return shouldContinue;
				})
				.filter(Boolean::valueOf)
				// process pending events
				.flatMap(b -> eventService.processEvents().doOnError(Throwable::printStackTrace).onErrorComplete().toObservable())
				.subscribe(o -> {}, Throwable::printStackTrace);
	}
}
