package com.solvovia.lover.services.request_timer;

import dagger.internal.Factory;

import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

/**
 * Each get() builds a new RequestManager and asks the provider for a PriviVex at that moment, not
 * when the factory is created.
 */
public final class RequestManager_Factory implements Factory<RequestManager> {
  private final Provider<PriviVex> priviVexProvider;

  public RequestManager_Factory(Provider<PriviVex> priviVexProvider) {
    assert priviVexProvider != null;
    this.priviVexProvider = priviVexProvider;
  }

  @Override
  public RequestManager get() {
    return new RequestManager(priviVexProvider.get());
  }

  public static Factory<RequestManager> create(Provider<PriviVex> priviVexProvider) {
    return new RequestManager_Factory(priviVexProvider);
  }
}
