/*
 * Builds a ChatRoomInteractor on each get() call by taking one instance from every provider,
 * constructing the interactor and then running the members injector over it. create is a static
 * shortcut for the constructor. Because get() asks each provider afresh, whether instances are
 * shared depends only on how those providers are scoped.
 */
package io.privivex.kit.businesslogic.interactors;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.privivex.kit.businesslogic.database.Database;
import io.privivex.kit.businesslogic.services.EventService;
import io.privivex.kit.businesslogic.services.LocationService;
import io.privivex.kit.businesslogic.services.MessagingService;
import io.privivex.kit.businesslogic.services.ReactionsService;
import io.privivex.kit.businesslogic.services.RequestService;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

public final class ChatRoomInteractor_Factory implements Factory<ChatRoomInteractor> {
    /**
     * Runs after construction, so any injected fields or methods of ChatRoomInteractor are filled
     * only once its constructor has finished.
     */
    private final MembersInjector<ChatRoomInteractor> chatRoomInteractorMembersInjector;
    private final Provider<PriviVex> priviVexProvider;
    private final Provider<Database> databaseProvider;
    private final Provider<AnalyticsManager> managerProvider;
    private final Provider<MessagingService> serviceProvider;
    private final Provider<LocationService> locationServiceProvider;
    private final Provider<EventService> eventServiceProvider;
    private final Provider<RequestService> requestServiceProvider;
    private final Provider<ReactionsService> reactionsServiceProvider;

    public ChatRoomInteractor_Factory(
            MembersInjector<ChatRoomInteractor> chatRoomInteractorMembersInjector, Provider<PriviVex> priviVexProvider, Provider<Database> databaseProvider, Provider<AnalyticsManager> managerProvider, Provider<MessagingService> serviceProvider, Provider<LocationService> locationServiceProvider, Provider<EventService> eventServiceProvider, Provider<RequestService> requestServiceProvider, Provider<ReactionsService> reactionsServiceProvider) {
        // These null checks act only when the JVM runs with assertions enabled; otherwise a null
        // provider is stored as given and fails only when get() calls it.
        assert chatRoomInteractorMembersInjector != null;
        this.chatRoomInteractorMembersInjector = chatRoomInteractorMembersInjector;
        assert priviVexProvider != null;
        this.priviVexProvider = priviVexProvider;
        assert databaseProvider != null;
        this.databaseProvider = databaseProvider;
        assert managerProvider != null;
        this.managerProvider = managerProvider;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
        assert locationServiceProvider != null;
        this.locationServiceProvider = locationServiceProvider;
        assert eventServiceProvider != null;
        this.eventServiceProvider = eventServiceProvider;
        assert requestServiceProvider != null;
        this.requestServiceProvider = requestServiceProvider;
        assert reactionsServiceProvider != null;
        this.reactionsServiceProvider = reactionsServiceProvider;
    }

    @Override
    public ChatRoomInteractor get() {
        // Provider results are passed in the constructor's parameter order: PriviVex, Database,
        // AnalyticsManager, MessagingService, LocationService, EventService, RequestService,
        // ReactionsService. A change to that constructor needs a matching change here.
        // injectMembers returns the same instance after injecting it.
        return MembersInjectors.injectMembers(
                chatRoomInteractorMembersInjector,
                new ChatRoomInteractor(
                        priviVexProvider.get(),
                        databaseProvider.get(),
                        managerProvider.get(),
                        serviceProvider.get(),
                        locationServiceProvider.get(),
                        eventServiceProvider.get(),
                        requestServiceProvider.get(),
                        reactionsServiceProvider.get()));
    }

    /**
     * Static entry point that is equal to calling the constructor with the same arguments in the
     * same order.
     */
    public static Factory<ChatRoomInteractor> create(
            MembersInjector<ChatRoomInteractor> chatRoomInteractorMembersInjector, Provider<PriviVex> priviVexProvider, Provider<Database> databaseProvider, Provider<AnalyticsManager> managerProvider, Provider<MessagingService> serviceProvider, Provider<LocationService> locationServiceProvider, Provider<EventService> eventServiceProvider, Provider<RequestService> requestServiceProvider, Provider<ReactionsService> reactionsServiceProvider) {
        return new ChatRoomInteractor_Factory(
                chatRoomInteractorMembersInjector, priviVexProvider, databaseProvider, managerProvider, serviceProvider, locationServiceProvider, eventServiceProvider, requestServiceProvider, reactionsServiceProvider);
    }
}
