/*
 * Singleton holder for location state, built from the application context.
 */
package io.privivex.kit.businesslogic.interactors;

import android.content.Context;
import android.location.Location;

import io.privivex.kit.businesslogic.modules.LocationModule;
import io.privivex.model.general.SoulResponse;
import io.privivex.sdk.PriviVex;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.subjects.PublishSubject;

@Singleton
public class LocationInteractor {
    private LocationModule locationModule;
    private PriviVex priviVex;
    protected Context context;
    /**
     * A PublishSubject delivers each location response only to observers subscribed when it is
     * emitted, with no replay for late subscribers.
     */
    private PublishSubject<SoulResponse<Location>> locationSubject = PublishSubject.create();
    private int subscriptions = 0;


    @Inject
    public LocationInteractor(PriviVex priviVex,
                              Context applicationContext) {
        this.context = applicationContext;
        this.priviVex = priviVex;
        // The LocationModule is created here from the stored context rather than injected.
        this.locationModule = new LocationModule(context);
    }
}
