/*
 * Wraps InteractorModule.provideBillingInteractor as a Factory fed by a PriviVex provider.
 */
package com.solvovia.lover.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.privivex.kit.businesslogic.interactors.BillingInteractor;
import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

/**
 * Each get() takes a PriviVex and builds a new BillingInteractor. A single instance depends on a
 * caching wrapper.
 */
public final class InteractorModule_ProvideBillingInteractorFactory implements Factory<BillingInteractor> {
  private final InteractorModule module;
  private final Provider<PriviVex> priviVexProvider;

  public InteractorModule_ProvideBillingInteractorFactory(
      InteractorModule module, 
      Provider<PriviVex> priviVexProvider) {  
    assert module != null;
    this.module = module;
    assert priviVexProvider != null;
    this.priviVexProvider = priviVexProvider;
  }

  
  @Override
  public BillingInteractor get() {    
    // The PriviVex is fetched when get() runs. A null BillingInteractor from the module throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideBillingInteractor(priviVexProvider.get()), "Cannot return null from a non-@Nullable @Provides method");  }

  public static Factory<BillingInteractor> create(
        InteractorModule module, 
        Provider<PriviVex> priviVexProvider) {      return new InteractorModule_ProvideBillingInteractorFactory(module, priviVexProvider);  }
}
