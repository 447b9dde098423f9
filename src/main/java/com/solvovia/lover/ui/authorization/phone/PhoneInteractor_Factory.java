/*
 * Supplies PhoneInteractor instances for injection; each get() builds a new interactor around
 * whatever client the provider returns. The null check on the provider only runs with Java
 * assertions enabled.
 */
package com.solvovia.lover.ui.authorization.phone;

import dagger.internal.Factory;

import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

public final class PhoneInteractor_Factory implements Factory<PhoneInteractor> {
  private final Provider<PriviVex> priviVexProvider;

  public PhoneInteractor_Factory(Provider<PriviVex> priviVexProvider) {
    assert priviVexProvider != null;
    this.priviVexProvider = priviVexProvider;
  }

  @Override
  public PhoneInteractor get() {
    return new PhoneInteractor(priviVexProvider.get());
  }

  public static Factory<PhoneInteractor> create(Provider<PriviVex> priviVexProvider) {
    return new PhoneInteractor_Factory(priviVexProvider);
  }
}
