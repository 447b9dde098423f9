/*
 * Fills the presenter, payGateNavigator and analyticsManager fields of PayGateActivity from the
 * three providers given at construction. It calls each provider's get once per injectMembers call.
 * create is a static factory over the constructor, and the fields are public or package-visible so
 * they can be assigned from here.
 */
package com.solvovia.lover.ui.paygate;

import com.solvovia.lover.navigation.PayGateNavigator;

import dagger.MembersInjector;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class PayGateActivity_MembersInjector
    implements MembersInjector<PayGateActivity> {
  private final Provider<PayGateService> presenterProvider;

  private final Provider<PayGateNavigator> payGateNavigatorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public PayGateActivity_MembersInjector(
      Provider<PayGateService> presenterProvider,
      Provider<PayGateNavigator> payGateNavigatorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider is
    // stored and fails at the first injection.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert payGateNavigatorProvider != null;
    this.payGateNavigatorProvider = payGateNavigatorProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<PayGateActivity> create(
      Provider<PayGateService> presenterProvider,
      Provider<PayGateNavigator> payGateNavigatorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new PayGateActivity_MembersInjector(
        presenterProvider, payGateNavigatorProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(PayGateActivity instance) {
    // A null target is rejected with NullPointerException before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.payGateNavigator = payGateNavigatorProvider.get();
    instance.analyticsManager = analyticsManagerProvider.get();
  }
}
