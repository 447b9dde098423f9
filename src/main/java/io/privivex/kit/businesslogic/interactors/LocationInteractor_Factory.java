/*
 * Dagger factory for LocationInteractor: get() reads the client and context providers and passes
 * their values to the constructor, and create wraps two providers in a new factory.
 */
package io.privivex.kit.businesslogic.interactors;

import android.content.Context;

import dagger.internal.Factory;

import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

public final class LocationInteractor_Factory implements Factory<LocationInteractor> {
  private final Provider<PriviVex> priviVexProvider;

  private final Provider<Context> contextProvider;

  public LocationInteractor_Factory(
      Provider<PriviVex> priviVexProvider, Provider<Context> contextProvider) {
    // Assertions run only when enabled, so otherwise a null provider surfaces on get().
    assert priviVexProvider != null;
    this.priviVexProvider = priviVexProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationInteractor get() {
    // Each call constructs a new interactor and a new LocationModule.
    return new LocationInteractor(priviVexProvider.get(), contextProvider.get());
  }

  public static Factory<LocationInteractor> create(
      Provider<PriviVex> priviVexProvider, Provider<Context> contextProvider) {
    return new LocationInteractor_Factory(priviVexProvider, contextProvider);
  }
}
