/*
 * Builds ChatsInteractor instances for Dagger. It keeps one provider for each constructor
 * argument, plus a members injector. Each get() takes fresh values from the five providers,
 * constructs the interactor, then runs the members injector on the new object before returning it.
 * The static create method wires the providers in. Construction always comes before member
 * injection, so anything set by member injection is absent while the ChatsInteractor constructor
 * runs.
 */
package io.privivex.kit.businesslogic.interactors;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.privivex.kit.businesslogic.database.Database;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ChatsInteractor_Factory implements Factory<ChatsInteractor> {
  private final MembersInjector<ChatsInteractor> chatsInteractorMembersInjector;

  private final Provider<PriviVex> priviVexProvider;

  private final Provider<Database> databaseProvider;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<AnalyticsManager> managerProvider;

  public ChatsInteractor_Factory(
      MembersInjector<ChatsInteractor> chatsInteractorMembersInjector,
      Provider<PriviVex> priviVexProvider,
      Provider<Database> databaseProvider,
      Provider<Context> contextProvider,
      Provider<EventBus> busProvider,
      Provider<AnalyticsManager> managerProvider) {
    // These assert checks run only when the JVM has assertions enabled. Otherwise a null provider
    // is stored and fails with NullPointerException on the first get().
    assert chatsInteractorMembersInjector != null;
    this.chatsInteractorMembersInjector = chatsInteractorMembersInjector;
    assert priviVexProvider != null;
    this.priviVexProvider = priviVexProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert managerProvider != null;
    this.managerProvider = managerProvider;
  }

  @Override
  public ChatsInteractor get() {
    // Nothing is cached here, so every call constructs a new interactor. The provider values are
    // passed in the order the ChatsInteractor constructor declares its parameters.
    return MembersInjectors.injectMembers(
        chatsInteractorMembersInjector,
        new ChatsInteractor(
            priviVexProvider.get(),
            databaseProvider.get(),
            contextProvider.get(),
            busProvider.get(),
            managerProvider.get()));
  }

  public static Factory<ChatsInteractor> create(
      MembersInjector<ChatsInteractor> chatsInteractorMembersInjector,
      Provider<PriviVex> priviVexProvider,
      Provider<Database> databaseProvider,
      Provider<Context> contextProvider,
      Provider<EventBus> busProvider,
      Provider<AnalyticsManager> managerProvider) {
    return new ChatsInteractor_Factory(
        chatsInteractorMembersInjector,
        priviVexProvider,
        databaseProvider,
        contextProvider,
        busProvider,
        managerProvider);
  }
}
