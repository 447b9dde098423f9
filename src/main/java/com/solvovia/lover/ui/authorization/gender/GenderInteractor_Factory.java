/*
 * Builds GenderInteractor instances for injection. It holds one provider for each of the five
 * constructor dependencies. On every get() it asks each provider for a value and passes them in
 * constructor order, so each call yields a separate interactor with its own gender-update subject.
 * The static create method is a shortcut for the constructor.
 */
package com.solvovia.lover.ui.authorization.gender;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.services.EventService;
import io.privivex.kit.businesslogic.services.LocationService;
import io.privivex.kit.businesslogic.services.PhotoService;
import io.privivex.kit.businesslogic.services.RequestService;
import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

public final class GenderInteractor_Factory implements Factory<GenderInteractor> {
  private final Provider<PriviVex> priviVexProvider;

  private final Provider<RequestService> requestServiceProvider;

  private final Provider<PhotoService> photoServiceProvider;

  private final Provider<LocationService> locationServiceProvider;

  private final Provider<EventService> eventServiceProvider;

  public GenderInteractor_Factory(
      Provider<PriviVex> priviVexProvider,
      Provider<RequestService> requestServiceProvider,
      Provider<PhotoService> photoServiceProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<EventService> eventServiceProvider) {
    // Assertions run only when the JVM enables them; otherwise a null provider is caught only when
    // get() uses it.
    assert priviVexProvider != null;
    this.priviVexProvider = priviVexProvider;
    assert requestServiceProvider != null;
    this.requestServiceProvider = requestServiceProvider;
    assert photoServiceProvider != null;
    this.photoServiceProvider = photoServiceProvider;
    assert locationServiceProvider != null;
    this.locationServiceProvider = locationServiceProvider;
    assert eventServiceProvider != null;
    this.eventServiceProvider = eventServiceProvider;
  }

  @Override
  public GenderInteractor get() {
    // Argument order must match the GenderInteractor constructor: client, then the request, photo,
    // location and event services.
    return new GenderInteractor(
        priviVexProvider.get(),
        requestServiceProvider.get(),
        photoServiceProvider.get(),
        locationServiceProvider.get(),
        eventServiceProvider.get());
  }

  public static Factory<GenderInteractor> create(
      Provider<PriviVex> priviVexProvider,
      Provider<RequestService> requestServiceProvider,
      Provider<PhotoService> photoServiceProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<EventService> eventServiceProvider) {
    return new GenderInteractor_Factory(
        priviVexProvider,
        requestServiceProvider,
        photoServiceProvider,
        locationServiceProvider,
        eventServiceProvider);
  }
}
