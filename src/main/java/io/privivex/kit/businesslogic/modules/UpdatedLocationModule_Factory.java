/*
 * A Dagger Factory for UpdatedLocationModule. Each get() call asks both Providers for a value and
 * constructs a new instance from them.
 */
package io.privivex.kit.businesslogic.modules;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdatedLocationModule_Factory implements Factory<UpdatedLocationModule> {
  private final Provider<GoogleApiClient> clientProvider;
  private final Provider<Context> contextProvider;

  public UpdatedLocationModule_Factory(
      Provider<GoogleApiClient> clientProvider, Provider<Context> contextProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null Provider is
    // stored and fails later, at get().
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public UpdatedLocationModule get() {
    return new UpdatedLocationModule(clientProvider.get(), contextProvider.get());
  }

  /**
   * Static counterpart of the constructor that returns the instance as the Factory interface type.
   */
  public static Factory<UpdatedLocationModule> create(
      Provider<GoogleApiClient> clientProvider, Provider<Context> contextProvider) {
    return new UpdatedLocationModule_Factory(clientProvider, contextProvider);
  }
}
