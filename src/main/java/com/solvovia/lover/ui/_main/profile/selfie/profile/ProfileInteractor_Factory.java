/*
 * Builds ProfileInteractor instances for Dagger. It holds one Provider for each constructor
 * argument and asks every provider for a fresh value each time get is called. Instances come
 * either from the constructor or from the static create method, which only forwards its arguments.
 */
package com.solvovia.lover.ui._main.profile.selfie.profile;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.database.Database;
import io.privivex.kit.businesslogic.services.EventService;
import io.privivex.kit.businesslogic.services.LocationService;
import io.privivex.kit.businesslogic.services.PhotoService;
import io.privivex.kit.businesslogic.services.RequestService;
import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

public final class ProfileInteractor_Factory implements Factory<ProfileInteractor> {
  private final Provider<PriviVex> priviVexProvider;

  private final Provider<Database> databaseProvider;

  private final Provider<RequestService> requestServiceProvider;

  private final Provider<PhotoService> photoServiceProvider;

  private final Provider<LocationService> locationProvider;

  private final Provider<EventService> eventServiceProvider;

  public ProfileInteractor_Factory(
      Provider<PriviVex> priviVexProvider,
      Provider<Database> databaseProvider,
      Provider<RequestService> requestServiceProvider,
      Provider<PhotoService> photoServiceProvider,
      Provider<LocationService> locationProvider,
      Provider<EventService> eventServiceProvider) {
    // Java assert checks run only when assertions are enabled. Without them, a null provider is
    // stored here and causes a NullPointerException later, in get.
    assert priviVexProvider != null;
    this.priviVexProvider = priviVexProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert requestServiceProvider != null;
    this.requestServiceProvider = requestServiceProvider;
    assert photoServiceProvider != null;
    this.photoServiceProvider = photoServiceProvider;
    assert locationProvider != null;
    this.locationProvider = locationProvider;
    assert eventServiceProvider != null;
    this.eventServiceProvider = eventServiceProvider;
  }

  @Override
  public ProfileInteractor get() {
    // Every call builds a new interactor, and each one subscribes its own timer subject to the
    // request service's time-left stream. The providers are queried in the constructor's parameter
    // order.
    return new ProfileInteractor(
        priviVexProvider.get(),
        databaseProvider.get(),
        requestServiceProvider.get(),
        photoServiceProvider.get(),
        locationProvider.get(),
        eventServiceProvider.get());
  }

  /**
   * Returns the same object the constructor would, typed as the Factory interface.
   */
  public static Factory<ProfileInteractor> create(
      Provider<PriviVex> priviVexProvider,
      Provider<Database> databaseProvider,
      Provider<RequestService> requestServiceProvider,
      Provider<PhotoService> photoServiceProvider,
      Provider<LocationService> locationProvider,
      Provider<EventService> eventServiceProvider) {
    return new ProfileInteractor_Factory(
        priviVexProvider,
        databaseProvider,
        requestServiceProvider,
        photoServiceProvider,
        locationProvider,
        eventServiceProvider);
  }
}
