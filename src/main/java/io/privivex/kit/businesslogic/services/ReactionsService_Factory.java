/*
 * A Dagger Factory for ReactionsService. Each get() call pulls a Database and an SDK from their
 * Providers and constructs a new ReactionsService.
 */
package io.privivex.kit.businesslogic.services;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.database.Database;
import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

public final class ReactionsService_Factory implements Factory<ReactionsService> {
  private final Provider<Database> databaseProvider;
  private final Provider<PriviVex> sdkProvider;

  public ReactionsService_Factory(
      Provider<Database> databaseProvider, Provider<PriviVex> sdkProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null Provider fails
    // later, at get().
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert sdkProvider != null;
    this.sdkProvider = sdkProvider;
  }

  @Override
  public ReactionsService get() {
    return new ReactionsService(databaseProvider.get(), sdkProvider.get());
  }

  /**
   * Static counterpart of the constructor, returned as the Factory interface.
   */
  public static Factory<ReactionsService> create(
      Provider<Database> databaseProvider, Provider<PriviVex> sdkProvider) {
    return new ReactionsService_Factory(databaseProvider, sdkProvider);
  }
}
