/*
 * A Dagger Factory for MessagingService. Each get() call pulls the SDK, the MessagingModule and
 * the Database from their Providers, in the constructor's order, and builds a new
 * MessagingService.
 */
package io.privivex.kit.businesslogic.services;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.database.Database;
import io.privivex.kit.businesslogic.modules.MessagingModule;
import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

public final class MessagingService_Factory implements Factory<MessagingService> {
  private final Provider<PriviVex> sdkProvider;
  private final Provider<MessagingModule> moduleProvider;
  private final Provider<Database> databaseProvider;

  public MessagingService_Factory(
      Provider<PriviVex> sdkProvider,
      Provider<MessagingModule> moduleProvider,
      Provider<Database> databaseProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null Provider is
    // stored and fails at the first get().
    assert sdkProvider != null;
    this.sdkProvider = sdkProvider;
    assert moduleProvider != null;
    this.moduleProvider = moduleProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public MessagingService get() {
    // The module comes before the database here, matching the MessagingService constructor's
    // parameter order.
    return new MessagingService(sdkProvider.get(), moduleProvider.get(), databaseProvider.get());
  }

  /**
   * Static counterpart of the constructor, returned as the Factory interface type.
   */
  public static Factory<MessagingService> create(
      Provider<PriviVex> sdkProvider,
      Provider<MessagingModule> moduleProvider,
      Provider<Database> databaseProvider) {
    return new MessagingService_Factory(sdkProvider, moduleProvider, databaseProvider);
  }
}
