/*
 * Builds the PayGateService from a Context and a BillingInteractor, both taken from providers,
 * through the module's providePayGatePresenter.
 */
package com.solvovia.lover.di.modules;

import android.content.Context;

import com.solvovia.lover.ui.paygate.PayGateService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.privivex.kit.businesslogic.interactors.BillingInteractor;

import javax.inject.Provider;

public final class ApplicationDIModule_ProvidePayGatePresenterFactory implements Factory<PayGateService> {
  private final ApplicationDIModule module;
  private final Provider<Context> contextProvider;
  private final Provider<BillingInteractor> interactorProvider;

  public ApplicationDIModule_ProvidePayGatePresenterFactory(
      ApplicationDIModule module, 
      Provider<Context> contextProvider, 
      Provider<BillingInteractor> interactorProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  
  @Override
  public PayGateService get() {    
    // Every get() asks both providers again and builds a new PayGateService. A null from the
    // module fails with NullPointerException and this message.
    return Preconditions.checkNotNull(
        module.providePayGatePresenter(contextProvider.get(), interactorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");  }

  public static Factory<PayGateService> create(
        ApplicationDIModule module, 
        Provider<Context> contextProvider, 
        Provider<BillingInteractor> interactorProvider) {      return new ApplicationDIModule_ProvidePayGatePresenterFactory(module, contextProvider, interactorProvider);  }
}
