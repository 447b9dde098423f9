/*
 * A Dagger Factory for LocationService. Each get() call pulls a Context and an
 * UpdatedLocationModule from their Providers and builds a new LocationService from them.
 */
package io.privivex.kit.businesslogic.services;

import android.content.Context;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.modules.UpdatedLocationModule;

import javax.inject.Provider;

public final class LocationService_Factory implements Factory<LocationService> {
  private final Provider<Context> contextProvider;
  private final Provider<UpdatedLocationModule> moduleProvider;

  public LocationService_Factory(
      Provider<Context> contextProvider, Provider<UpdatedLocationModule> moduleProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null Provider fails
    // later, at get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert moduleProvider != null;
    this.moduleProvider = moduleProvider;
  }

  @Override
  public LocationService get() {
    return new LocationService(contextProvider.get(), moduleProvider.get());
  }

  /**
   * Static counterpart of the constructor, returned as the Factory interface.
   */
  public static Factory<LocationService> create(
      Provider<Context> contextProvider, Provider<UpdatedLocationModule> moduleProvider) {
    return new LocationService_Factory(contextProvider, moduleProvider);
  }
}
