/*
 * Dagger factory that feeds a Context from another provider into
 * ApplicationDIModule.provideGoogleApiClient and exposes the result as a
 * Provider<GoogleApiClient>.
 */
package com.solvovia.lover.di.modules;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each get() resolves the context and builds a new, unconnected GoogleApiClient unless this is
 * wrapped in a caching provider.
 */
public final class ApplicationDIModule_ProvideGoogleApiClientFactory implements Factory<GoogleApiClient> {
  private final ApplicationDIModule module;
  /**
   * Resolved on each get() rather than at construction, so the context provider can be cached or
   * uncached as its owner chooses.
   */
  private final Provider<Context> contextProvider;

  public ApplicationDIModule_ProvideGoogleApiClientFactory(
      ApplicationDIModule module, 
      Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  
  @Override
  public GoogleApiClient get() {    
    // The context is fetched before the module runs. A null client from the module throws
    // NullPointerException here.
    return Preconditions.checkNotNull(
        module.provideGoogleApiClient(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");  }

  public static Factory<GoogleApiClient> create(
        ApplicationDIModule module, 
        Provider<Context> contextProvider) {      return new ApplicationDIModule_ProvideGoogleApiClientFactory(module, contextProvider);  }
}
