package io.privivex.kit.businesslogic.services.event;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import io.privivex.kit.businesslogic.di.ComponentHolder;
import io.privivex.kit.businesslogic.interactors.EventsInteractor;
import io.privivex.utils.logging.Log;

/**
 * This is a service which should be run by an AlarmManager to process this certain user's events from the server.
 */
public class EventProcessorService extends IntentService {

    /**
     * The name passed to super names the IntentService worker thread. onHandleIntent runs there,
     * handling one intent at a time.
     */
    public EventProcessorService() {
        super(EventProcessorService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Getting an instance of an EventsInteractor
        EventsInteractor interactor = ComponentHolder.getInstance().getEventsInteractor();

        // In case we've got an error trying to obtain an EventsInteractor object
        if(interactor == null) {
            Log.e(EventProcessorService.class.getSimpleName(), "onHandleIntent: Can't inject this way!");
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
            return;
        }

        // Asking an EventInteractor to process all pending events
        interactor.processAllEvents()
                .subscribe(err -> {
                            Log.e(EventProcessorService.class.getSimpleName(), "onHandleIntent: Error: " + err.getLocalizedMessage());
                            WakefulBroadcastReceiver.completeWakefulIntent(intent);
                        }, () -> WakefulBroadcastReceiver.completeWakefulIntent(intent));
    }

}
