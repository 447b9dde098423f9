/*
 * Application-scoped graph for the whole app. Its getters hand out the SDK client, the service
 * layer, the database, analytics, location and the event poller. Its inject methods fill @Inject
 * fields of objects built outside Dagger, such as the messaging service, the request checker, the
 * paygate screens and classes from the SDK kit.
 */
package com.solvovia.lover.di.components;

import com.solvovia.lover.services.fcm.MyFirebaseMessagingService;
import com.solvovia.lover.services.request_timer.RequestChecker;
import com.solvovia.lover.ui._main.profile.settings.debug.FCMDisplayActivity;
import com.solvovia.lover.ui.paygate.PayGateActivity;
import com.solvovia.lover.ui.paygate.PayGateService;
import com.solvovia.lover.ui.paygate.PrePaygateActivity;
import com.solvovia.lover.ui.paygate.fragments.BasePayGateFragment;
import com.solvovia.lover.ui.paygate.fragments.HoldOnPayGateFragment;
import com.solvovia.lover.ui.paygate.fragments.TrialPayGateFragment;

import io.privivex.kit.businesslogic.DebugSettings;
import io.privivex.kit.businesslogic.EventPoller;
import io.privivex.kit.businesslogic.database.Database;
import io.privivex.kit.businesslogic.di.ComponentHolder;
import io.privivex.kit.businesslogic.services.EventService;
import io.privivex.kit.businesslogic.services.LocationService;
import io.privivex.kit.businesslogic.services.MessagingService;
import io.privivex.kit.businesslogic.services.PhotoService;
import io.privivex.kit.businesslogic.services.ReactionsService;
import io.privivex.kit.businesslogic.services.RequestService;
import io.privivex.kit.businesslogic.services.UsersService;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.sdk.PriviVex;

import javax.inject.Singleton;

/**
 * A component whose lifetime is the life of the application.
 */

@Singleton
public interface ApplicationComponent {

    PriviVex getPriviVex();

    PhotoService getPhotoService();

    UsersService getUsersService();

    ReactionsService getReactionsService();

    MessagingService getMessagingService();

    RequestService getRequestService();

    EventService getEventService();

    Database getDatabase();

    PayGateService providePayGatePresenter();

    AnalyticsManager provideAnalyticsManager();

    LocationService locService();

    EventPoller poller();


    /**
     * Objects created by the platform cannot take constructor arguments, so each one passes itself
     * to its matching overload to receive its fields from this graph.
     */
    void inject(MyFirebaseMessagingService fcmService);

    void inject(RequestChecker requestChecker);


    void inject(FCMDisplayActivity activity);

    void inject(PayGateActivity activity);

    void inject(PrePaygateActivity activity);


    /**
     * Dagger fills only the fields seen on the declared parameter type, so each paygate fragment
     * subclass needs its own overload instead of the base one.
     */
    void inject(BasePayGateFragment payGate);

    void inject(HoldOnPayGateFragment payGate);

    void inject(TrialPayGateFragment payGate);


    /**
     * Classes from io.privivex also get their fields from this application-wide graph.
     */
    void inject(DebugSettings debugSettings);

    void inject(ComponentHolder componentHolder);

}
