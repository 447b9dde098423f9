/*
 * Turns the module's provideAnalyticsManager into a Factory whose only input is a PriviVex
 * provider.
 */
package com.solvovia.lover.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

/**
 * Each get() takes a PriviVex from priviVexProvider and builds a new AnalyticsManager. A single
 * shared instance depends on wrapping this in a caching provider.
 */
public final class ApplicationDIModule_ProvideAnalyticsManagerFactory implements Factory<AnalyticsManager> {
  private final ApplicationDIModule module;
  private final Provider<PriviVex> priviVexProvider;

  public ApplicationDIModule_ProvideAnalyticsManagerFactory(
      ApplicationDIModule module, 
      Provider<PriviVex> priviVexProvider) {  
    assert module != null;
    this.module = module;
    assert priviVexProvider != null;
    // The asserts only run when assertions are enabled. With them off, a null provider is stored
    // here and the failure shows up later, at get().
    this.priviVexProvider = priviVexProvider;
  }

  
  @Override
  public AnalyticsManager get() {    
    // The PriviVex is fetched when get() runs, so the provider's own caching decides whether
    // successive managers share one SDK.
    return Preconditions.checkNotNull(
        module.provideAnalyticsManager(priviVexProvider.get()), "Cannot return null from a non-@Nullable @Provides method");  }

  /**
   * Same as calling the constructor. The returned Factory can be wrapped in a caching provider by
   * the caller.
   */
  public static Factory<AnalyticsManager> create(
        ApplicationDIModule module, 
        Provider<PriviVex> priviVexProvider) {      return new ApplicationDIModule_ProvideAnalyticsManagerFactory(module, priviVexProvider);  }
}
