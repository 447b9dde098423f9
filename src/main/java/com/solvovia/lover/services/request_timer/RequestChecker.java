/*
 * Receiver that, on each broadcast, reads the remaining request time from the injected manager and
 * posts it on the event bus as a LeftTimeEvent. Both of its fields are injected in the
 * constructor.
 */
package com.solvovia.lover.services.request_timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvovia.lover.application.AndroidApplication;
import com.solvovia.lover.di.components.ApplicationComponent;
import com.solvovia.lover.model.events.LeftTimeEvent;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class RequestChecker extends BroadcastReceiver {

    @Inject
    RequestManager requestManager;

    @Inject
    EventBus bus;

    public RequestChecker() {
        // Runs at construction, so the application graph must already be built when the system
        // creates this receiver.
        getAppComponent().inject(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        notifyTimers();
    }

    private void notifyTimers() {
        bus.post(new LeftTimeEvent(requestManager.getRequestTimeLeftMills()));
    }

    /**
     * Protected, so a subclass can return a different component to inject from.
     */
    protected ApplicationComponent getAppComponent() {
        return AndroidApplication.graph;
    }
}
