/*
 * A Dagger Factory for PhotoService. Each get() call pulls an SDK and a Database from their
 * Providers and builds a new PhotoService.
 */
package io.privivex.kit.businesslogic.services;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.database.Database;
import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

public final class PhotoService_Factory implements Factory<PhotoService> {
  private final Provider<PriviVex> sdkProvider;
  private final Provider<Database> databaseProvider;

  public PhotoService_Factory(Provider<PriviVex> sdkProvider, Provider<Database> databaseProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null Provider fails
    // later, at get().
    assert sdkProvider != null;
    this.sdkProvider = sdkProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PhotoService get() {
    return new PhotoService(sdkProvider.get(), databaseProvider.get());
  }

  /**
   * Static counterpart of the constructor, typed as the Factory interface.
   */
  public static Factory<PhotoService> create(
      Provider<PriviVex> sdkProvider, Provider<Database> databaseProvider) {
    return new PhotoService_Factory(sdkProvider, databaseProvider);
  }
}
