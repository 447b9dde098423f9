/*
 * Supplies the SDK-backed business objects: the request and events interactors, billing, and the
 * photos service.
 */
package com.solvovia.lover.di.modules;

import android.content.Context;

import io.privivex.kit.businesslogic.database.Database;
import io.privivex.kit.businesslogic.interactors.BillingInteractor;
import io.privivex.kit.businesslogic.interactors.EventsInteractor;
import io.privivex.kit.businesslogic.interactors.RequestInteractor;
import io.privivex.kit.businesslogic.services.EventService;
import io.privivex.kit.businesslogic.services.MessagingService;
import io.privivex.kit.businesslogic.services.PhotosService;
import io.privivex.sdk.PriviVex;

import javax.inject.Named;
import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds no state; every binding is built from the PriviVex and other injected dependencies.
 */
public class InteractorModule {

    @Singleton
    public RequestInteractor provideRequestInteractor(PriviVex sdk, Database local, Context context) {
        return new RequestInteractor(sdk, local, context);
    }

    /**
     * Takes the Internal-qualified bus, so it gets the separate bus made by provideInternalBus and
     * not EventBus.getDefault().
     */
    @Singleton
    public EventsInteractor provideEventsInteractor(PriviVex sdk,
                                             @Named("Internal") EventBus bus,
                                             MessagingService service,
                                             EventService evt) {
        return new EventsInteractor(sdk, bus, service, evt);
    }

    /**
     * Only the PriviVex is needed, which lets PayGateService depend on billing without a database
     * or context.
     */
    @Singleton
    public BillingInteractor provideBillingInteractor(PriviVex sdk) {
        return new BillingInteractor(sdk);
    }

    /**
     * Builds a service, not an interactor. Like the billing binding, it needs only the SDK.
     */
    @Singleton
    public PhotosService providePhotosService(PriviVex sdk) {
        return new PhotosService(sdk);
    }

}
