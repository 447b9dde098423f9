/*
 * Gives tests the services and interactors the app's graph already holds, as Providers read lazily
 * through get. Most delegate to ApplicationComponent getters, and the events interactor comes
 * through ComponentHolder. A new billing interactor is built on each get from the graph's SDK. The
 * chat-room provider is a generated factory fed with the graph's getters, so each get builds a new
 * interactor over the same shared services.
 */
package io.privivex.kit.businesslogic.jobs;

import com.solvovia.lover.application.AndroidApplication;
import com.solvovia.lover.di.components.ApplicationComponent;
import com.solvovia.lover.di.modules.InteractorModule;

import dagger.internal.MembersInjectors;

import io.privivex.kit.businesslogic.database.Database;
import io.privivex.kit.businesslogic.di.ComponentHolder;
import io.privivex.kit.businesslogic.interactors.BillingInteractor;
import io.privivex.kit.businesslogic.interactors.ChatRoomInteractor;
import io.privivex.kit.businesslogic.interactors.ChatRoomInteractor_Factory;
import io.privivex.kit.businesslogic.interactors.EventsInteractor;
import io.privivex.kit.businesslogic.services.EventService;
import io.privivex.kit.businesslogic.services.MessagingService;
import io.privivex.kit.businesslogic.services.ReactionsService;
import io.privivex.kit.businesslogic.services.RequestService;
import io.privivex.kit.businesslogic.services.UsersService;
import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

/**
 * The kit's part of the graph that AndroidApplication built at the app's start. The interactors
 * that only the screens' components hold are made as those components make them.
 */
final class KitGraph {
    final Provider<Database> database;
    final Provider<PriviVex> priviVex;
    final Provider<RequestService> requestService;
    final Provider<EventService> eventService;
    final Provider<MessagingService> messagingService;
    final Provider<EventsInteractor> eventsInteractor;
    final Provider<BillingInteractor> billingInteractor;
    final Provider<UsersService> usersService;
    final Provider<ReactionsService> reactionsService;
    final Provider<ChatRoomInteractor> chatRoomInteractor;

    KitGraph() {
        // AndroidApplication.graph is read when KitGraph is made, so the application must have
        // built it by then; KitTestCase makes a new KitGraph before every test.
        ApplicationComponent app = AndroidApplication.graph;
        database = app::getDatabase;
        priviVex = app::getPriviVex;
        requestService = app::getRequestService;
        eventService = app::getEventService;
        messagingService = app::getMessagingService;
        // Looked up through ComponentHolder's instance on each get.
        eventsInteractor = ComponentHolder.getInstance()::getEventsInteractor;
        // A new module and a new interactor on every get.
        billingInteractor = () -> new InteractorModule().provideBillingInteractor(app.getPriviVex());
        usersService = app::getUsersService;
        reactionsService = app::getReactionsService;
        // DaggerMainComponent: a new interactor per presenter.
        chatRoomInteractor = ChatRoomInteractor_Factory.create(MembersInjectors.<ChatRoomInteractor>noOp(),
                app::getPriviVex, app::getDatabase, app::provideAnalyticsManager, app::getMessagingService,
                app::locService, app::getEventService, app::getRequestService, app::getReactionsService);
    }
}
