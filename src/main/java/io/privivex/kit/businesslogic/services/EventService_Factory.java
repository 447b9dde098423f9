/*
 * A Dagger Factory for EventService. Each get() call pulls one SDK, one Database and one
 * MessagingModule from their Providers and passes them to a newly constructed EventService.
 */
package io.privivex.kit.businesslogic.services;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.database.Database;
import io.privivex.kit.businesslogic.modules.MessagingModule;
import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

public final class EventService_Factory implements Factory<EventService> {
  private final Provider<PriviVex> sdkProvider;
  private final Provider<Database> databaseProvider;
  private final Provider<MessagingModule> messagingModuleProvider;

  public EventService_Factory(
      Provider<PriviVex> sdkProvider,
      Provider<Database> databaseProvider,
      Provider<MessagingModule> messagingModuleProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null Provider is
    // stored and fails at the first get().
    assert sdkProvider != null;
    this.sdkProvider = sdkProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert messagingModuleProvider != null;
    this.messagingModuleProvider = messagingModuleProvider;
  }

  @Override
  public EventService get() {
    // The arguments follow the constructor's order: SDK, then database, then messaging module.
    return new EventService(
        sdkProvider.get(), databaseProvider.get(), messagingModuleProvider.get());
  }

  /**
   * Static counterpart of the constructor, typed as the Factory interface.
   */
  public static Factory<EventService> create(
      Provider<PriviVex> sdkProvider,
      Provider<Database> databaseProvider,
      Provider<MessagingModule> messagingModuleProvider) {
    return new EventService_Factory(sdkProvider, databaseProvider, messagingModuleProvider);
  }
}
