/*
 * Combines two upstream providers, the pay gate service and the analytics manager, into a
 * PayGateNavigator through the module's providePayGateNavigator.
 */
package com.solvovia.lover.di.modules;

import com.solvovia.lover.navigation.PayGateNavigator;
import com.solvovia.lover.ui.paygate.PayGateService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class ApplicationDIModule_ProvidePayGateNavigatorFactory implements Factory<PayGateNavigator> {
  private final ApplicationDIModule module;
  /**
   * Supplies the PayGateService that becomes the navigator's first constructor argument.
   */
  private final Provider<PayGateService> presenterProvider;
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public ApplicationDIModule_ProvidePayGateNavigatorFactory(
      ApplicationDIModule module, 
      Provider<PayGateService> presenterProvider, 
      Provider<AnalyticsManager> analyticsManagerProvider) {  
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  
  @Override
  public PayGateNavigator get() {    
    // Java evaluates arguments left to right, so the service provider is asked before the
    // analytics provider. A null navigator from the module throws NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.providePayGateNavigator(presenterProvider.get(), analyticsManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");  }

  public static Factory<PayGateNavigator> create(
        ApplicationDIModule module, 
        Provider<PayGateService> presenterProvider, 
        Provider<AnalyticsManager> analyticsManagerProvider) {      return new ApplicationDIModule_ProvidePayGateNavigatorFactory(module, presenterProvider, analyticsManagerProvider);  }
}
