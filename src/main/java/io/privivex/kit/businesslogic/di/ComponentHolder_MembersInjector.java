/*
 * Fills the three injected fields of a ComponentHolder from providers. create wraps the providers
 * in a new injector, and each injectMembers call pulls one value from every provider and writes it
 * straight into the holder's package-private fields, which is why this class lives in the same
 * package.
 */
package io.privivex.kit.businesslogic.di;

import dagger.MembersInjector;

import io.privivex.kit.businesslogic.database.Database;
import io.privivex.kit.businesslogic.interactors.EventsInteractor;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("WeakerAccess")
public final class ComponentHolder_MembersInjector implements MembersInjector<ComponentHolder> {
    private final Provider<EventsInteractor> eventsInteractorProvider;

    private final Provider<Database> databaseProvider;

    private final Provider<EventBus> busProvider;

    public ComponentHolder_MembersInjector(
            Provider<EventsInteractor> eventsInteractorProvider,
            Provider<Database> databaseProvider,
            Provider<EventBus> busProvider) {
        // These asserts run only when JVM assertions are enabled; without them a null provider is
        // stored and fails later, at get() inside injectMembers.
        assert eventsInteractorProvider != null;
        this.eventsInteractorProvider = eventsInteractorProvider;
        assert databaseProvider != null;
        this.databaseProvider = databaseProvider;
        assert busProvider != null;
        this.busProvider = busProvider;
    }

    public static MembersInjector<ComponentHolder> create(
            Provider<EventsInteractor> eventsInteractorProvider,
            Provider<Database> databaseProvider,
            Provider<EventBus> busProvider) {
        return new ComponentHolder_MembersInjector(
                eventsInteractorProvider, databaseProvider, busProvider);
    }

    @Override
    public void injectMembers(ComponentHolder instance) {
        // A null target fails here, before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Every call asks each provider again, so whether the holder receives a new or a shared
        // object depends on how the provider is scoped.
        instance.eventsInteractor = eventsInteractorProvider.get();
        instance.database = databaseProvider.get();
        instance.bus = busProvider.get();
    }
}
