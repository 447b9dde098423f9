/*
 * A Dagger Factory for RequestService. Each get() call pulls an SDK and a Database from their
 * Providers and builds a new RequestService.
 */
package io.privivex.kit.businesslogic.services;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.database.Database;
import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

public final class RequestService_Factory implements Factory<RequestService> {
  private final Provider<PriviVex> sdkProvider;
  private final Provider<Database> databaseProvider;

  public RequestService_Factory(Provider<PriviVex> sdkProvider, Provider<Database> databaseProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null Provider fails
    // later, at get().
    assert sdkProvider != null;
    this.sdkProvider = sdkProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public RequestService get() {
    return new RequestService(sdkProvider.get(), databaseProvider.get());
  }

  /**
   * Static counterpart of the constructor, typed as the Factory interface.
   */
  public static Factory<RequestService> create(
      Provider<PriviVex> sdkProvider, Provider<Database> databaseProvider) {
    return new RequestService_Factory(sdkProvider, databaseProvider);
  }
}
