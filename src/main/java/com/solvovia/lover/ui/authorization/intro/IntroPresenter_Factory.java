/*
 * Dagger factory that builds a new IntroPresenter on every get, passing whatever AnalyticsManager
 * the provider returns at that moment. The static create wraps a provider without building
 * anything yet.
 */
package com.solvovia.lover.ui.authorization.intro;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class IntroPresenter_Factory implements Factory<IntroPresenter> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public IntroPresenter_Factory(Provider<AnalyticsManager> analyticsManagerProvider) {
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public IntroPresenter get() {
    return new IntroPresenter(analyticsManagerProvider.get());
  }

  public static Factory<IntroPresenter> create(Provider<AnalyticsManager> analyticsManagerProvider) {
    return new IntroPresenter_Factory(analyticsManagerProvider);
  }
}
