/*
 * Lazily creates one shared holder whose injected fields carry the internal event bus, the
 * database and the events interactor. The fields are package-private so that an injector in this
 * package can fill them, and getEventsInteractor returns null until that happens.
 */
package io.privivex.kit.businesslogic.di;

import io.privivex.kit.businesslogic.database.Database;
import io.privivex.kit.businesslogic.interactors.EventsInteractor;

import javax.inject.Inject;
import javax.inject.Named;

import org.greenrobot.eventbus.EventBus;

public class ComponentHolder {

    private static ComponentHolder instance = null;

    @Inject
    @Named("Internal")
    EventBus bus;
    @Inject
    Database database;
    @Inject
    EventsInteractor eventsInteractor;

    private ComponentHolder() {

    }

    public static ComponentHolder getInstance() {
        // Created on the first call and reused on later calls; the private constructor leaves
        // getInstance as the only way to obtain a holder.
        if (instance == null) {
            instance = new ComponentHolder();
        }
        return instance;
    }

    public EventsInteractor getEventsInteractor() {
        return eventsInteractor;
    }
}
