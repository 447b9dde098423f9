/*
 * Builds application-wide objects from the AndroidApplication it is given. These include the
 * context, PriviVex SDK, analytics, pay gate, local database, two event buses, a Google API client
 * with location enabled, and the main-thread Rx scheduler. Methods with parameters take their
 * inputs from other bindings; for example, providePayGateNavigator needs the pay gate service and
 * analytics, and analytics needs the PriviVex. The module keeps no cache itself: provideContext
 * and provideEventBus return existing objects, while the constructing methods make a new one on
 * every call.
 */
package com.solvovia.lover.di.modules;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.solvovia.lover.application.AndroidApplication;
import com.solvovia.lover.navigation.PayGateNavigator;
import com.solvovia.lover.ui.paygate.PayGateService;

import io.privivex.kit.businesslogic.database.Database;
import io.privivex.kit.businesslogic.database.ORMLiteBase;
import io.privivex.kit.businesslogic.interactors.BillingInteractor;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.sdk.PriviVex;

import javax.inject.Named;
import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

public class ApplicationDIModule {

    private final AndroidApplication application;

    public ApplicationDIModule(AndroidApplication application) {
        this.application = application;
    }

    @Singleton
    public Context provideContext() {
        // The application object itself serves as the Context, so it lives as long as the app
        // does.
        return application;
    }

    @Singleton
    public PriviVex providePriviVex() {
        return new PriviVex();
    }

    @Singleton
    public AnalyticsManager provideAnalyticsManager(PriviVex sdk) {
        return new AnalyticsManager(sdk);
    }


    @Singleton
    public PayGateNavigator providePayGateNavigator(PayGateService presenter, AnalyticsManager manager) {
        return new PayGateNavigator(presenter, manager);
    }

    @Singleton
    public Database provideLocalBase(Context context) {
        return new ORMLiteBase(context);
    }

    @Singleton
    public EventBus provideEventBus() {
        return EventBus.getDefault();
    }

    /**
     * The Internal qualifier keeps this bus apart from the default one. It is a new EventBus, so
     * events posted on it do not reach subscribers registered on EventBus.getDefault().
     */
    @Named("Internal")
    @Singleton
    EventBus provideInternalBus() {
        return new EventBus();
    }

    @Singleton
    PayGateService providePayGatePresenter(Context context, BillingInteractor interactor) {
        return new PayGateService(context, interactor);
    }

    @Singleton
    GoogleApiClient provideGoogleApiClient(Context context) {
        // Adds the location API but does not connect the client; connecting is left to the code
        // that receives it.
        return new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();

    }

    @Singleton
    Scheduler androidScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
