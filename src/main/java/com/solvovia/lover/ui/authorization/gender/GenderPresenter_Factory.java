/*
 * Builds a GenderPresenter for dependency injection. Each get() takes one value from each of the
 * two providers and passes them to a new presenter. create() wraps the providers in a factory.
 */
package com.solvovia.lover.ui.authorization.gender;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class GenderPresenter_Factory implements Factory<GenderPresenter> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<GenderInteractor> interactorProvider;

  public GenderPresenter_Factory(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<GenderInteractor> interactorProvider) {
    // Java assertions run only when enabled, so without them null providers are accepted and fail
    // later in get().
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public GenderPresenter get() {
    return new GenderPresenter(analyticsManagerProvider.get(), interactorProvider.get());
  }

  public static Factory<GenderPresenter> create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<GenderInteractor> interactorProvider) {
    return new GenderPresenter_Factory(analyticsManagerProvider, interactorProvider);
  }
}
