package io.privivex.kit.businesslogic.jobs;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;

import io.privivex.kit.businesslogic.AuthCredentials;
import io.privivex.kit.businesslogic.SoulStorage;
import io.privivex.kit.businesslogic.database.Database;
import io.privivex.kit.businesslogic.database.ORMLiteBase;
import io.privivex.kit.businesslogic.interactors.BillingInteractor;
import io.privivex.kit.businesslogic.interactors.ChatRoomInteractor;
import io.privivex.kit.businesslogic.interactors.ChatRoomInteractor_Factory;
import io.privivex.kit.businesslogic.interactors.EventsInteractor;
import io.privivex.kit.businesslogic.modules.MessagingModule;
import io.privivex.kit.businesslogic.modules.MessagingModule_Factory;
import io.privivex.kit.businesslogic.modules.UpdatedLocationModule;
import io.privivex.kit.businesslogic.modules.UpdatedLocationModule_Factory;
import io.privivex.kit.businesslogic.services.EventService;
import io.privivex.kit.businesslogic.services.EventService_Factory;
import io.privivex.kit.businesslogic.services.LocationService;
import io.privivex.kit.businesslogic.services.LocationService_Factory;
import io.privivex.kit.businesslogic.services.MessagingService;
import io.privivex.kit.businesslogic.services.MessagingService_Factory;
import io.privivex.kit.businesslogic.services.ReactionsService;
import io.privivex.kit.businesslogic.services.ReactionsService_Factory;
import io.privivex.kit.businesslogic.services.RequestService;
import io.privivex.kit.businesslogic.services.RequestService_Factory;
import io.privivex.kit.businesslogic.services.UsersService;
import io.privivex.kit.businesslogic.services.UsersService_Factory;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.sdk.PriviVex;
import io.privivex.util.storage.TmpStorage;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The kit's part of the app's object graph, built the way DaggerApplicationComponent,
 * ApplicationDIModule, InteractorModule and ApplicationSettings.initPriviVex build it.
 */
final class KitGraph {
    static final String API_KEY = "test-api-key";

    final Provider<Context> context;
    final Provider<Database> database;
    final Provider<PriviVex> priviVex;
    final Provider<RequestService> requestService;
    final Provider<MessagingModule> messagingModule;
    final Provider<EventService> eventService;
    final Provider<MessagingService> messagingService;
    final Provider<EventsInteractor> eventsInteractor;
    final Provider<BillingInteractor> billingInteractor;
    final Provider<UsersService> usersService;
    final Provider<ReactionsService> reactionsService;
    final Provider<AnalyticsManager> analyticsManager;
    final Provider<LocationService> locationService;
    final Provider<ChatRoomInteractor> chatRoomInteractor;

    KitGraph(Application application) {
        context = DoubleCheck.provider((Provider<Context>) () -> application);
        database = DoubleCheck.provider((Provider<Database>) () -> new ORMLiteBase(context.get()));
        priviVex = DoubleCheck.provider((Provider<PriviVex>) PriviVex::new);
        requestService = DoubleCheck.provider(RequestService_Factory.create(priviVex, database));
        Provider<Scheduler> androidScheduler = DoubleCheck.provider((Provider<Scheduler>) AndroidSchedulers::mainThread);
        messagingModule = DoubleCheck.provider(MessagingModule_Factory.create(priviVex, database, context, androidScheduler));
        eventService = DoubleCheck.provider(EventService_Factory.create(priviVex, database, messagingModule));
        analyticsManager = DoubleCheck.provider((Provider<AnalyticsManager>) () -> new AnalyticsManager(priviVex.get()));
        Provider<GoogleApiClient> googleApiClient = DoubleCheck.provider((Provider<GoogleApiClient>) () ->
                new GoogleApiClient.Builder(context.get()).addApi(LocationServices.API).build());
        Provider<UpdatedLocationModule> locationModule = DoubleCheck.provider(UpdatedLocationModule_Factory.create(googleApiClient, context));
        locationService = DoubleCheck.provider(LocationService_Factory.create(context, locationModule));
        messagingService = DoubleCheck.provider(MessagingService_Factory.create(priviVex, messagingModule, database));
        eventsInteractor = DoubleCheck.provider((Provider<EventsInteractor>) () ->
                new EventsInteractor(priviVex.get(), new EventBus(), messagingService.get(), eventService.get()));
        billingInteractor = DoubleCheck.provider((Provider<BillingInteractor>) () -> new BillingInteractor(priviVex.get()));
        usersService = DoubleCheck.provider(UsersService_Factory.create(database, priviVex));
        reactionsService = ReactionsService_Factory.create(database, priviVex);
        // DaggerMainComponent: a new interactor per presenter.
        chatRoomInteractor = ChatRoomInteractor_Factory.create(MembersInjectors.<ChatRoomInteractor>noOp(),
                priviVex, database, analyticsManager, messagingService, locationService, eventService,
                requestService, reactionsService);

        // ApplicationSettings.initPriviVex
        SoulStorage.initialize(API_KEY, application);
        TmpStorage.init();
        TmpStorage.setPersistentStorageHook(SoulStorage::saveCurrentUser);
        priviVex.get().initialize("https://api.invalid/", API_KEY, "salt", new AuthCredentials(),
                SoulStorage::saveAuthorization);
        priviVex.get().getConfigs().setSearchLifeTimeValue(3600L);
        priviVex.get().getConfigs().setLikeReactionLifeTime(30L * 24 * 60 * 60);
        priviVex.get().getConfigs().setDislikeReactionLifeTime(365L * 24 * 60 * 60);
    }
}
