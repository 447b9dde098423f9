/*
 * Dagger factory that creates a new SplashPresenter on every get call, from one analytics manager
 * and one interactor drawn from their providers.
 */
package com.solvovia.lover.ui.authorization.splash;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class SplashPresenter_Factory
    implements Factory<SplashPresenter> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<SplashInteractor> splashInteractorProvider;

  public SplashPresenter_Factory(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<SplashInteractor> splashInteractorProvider) {
    // Null providers are caught here only when JVM assertions are enabled.
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
    assert splashInteractorProvider != null;
    this.splashInteractorProvider = splashInteractorProvider;
  }

  @Override
  public SplashPresenter get() {
    return new SplashPresenter(analyticsManagerProvider.get(), splashInteractorProvider.get());
  }

  /**
   * Static creator that only wraps the two providers and builds no presenter.
   */
  public static Factory<SplashPresenter> create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<SplashInteractor> splashInteractorProvider) {
    return new SplashPresenter_Factory(analyticsManagerProvider, splashInteractorProvider);
  }
}
