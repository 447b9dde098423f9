/*
 * Dagger factory that builds an ExpiredPresenter from an AnalyticsManager and an
 * ExpiredInteractor, each taken from a stored Provider. The asserts check the providers only when
 * assertions are enabled.
 */
package com.solvovia.lover.ui._main.users.expired;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class ExpiredPresenter_Factory implements Factory<ExpiredPresenter> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ExpiredInteractor> interactorProvider;

  public ExpiredPresenter_Factory(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ExpiredInteractor> interactorProvider) {
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public ExpiredPresenter get() {
    // Each call builds a new presenter and asks both providers again; whether the interactor is
    // shared depends on its provider.
    return new ExpiredPresenter(analyticsManagerProvider.get(), interactorProvider.get());
  }

  public static Factory<ExpiredPresenter> create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ExpiredInteractor> interactorProvider) {
    return new ExpiredPresenter_Factory(analyticsManagerProvider, interactorProvider);
  }
}
