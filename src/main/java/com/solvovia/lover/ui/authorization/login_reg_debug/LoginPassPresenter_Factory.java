/*
 * Dagger factory that constructs a new LoginPassPresenter on each get, with AnalyticsManager and
 * LoginPassInteractor taken from the providers at that call. create only wraps the providers.
 */
package com.solvovia.lover.ui.authorization.login_reg_debug;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class LoginPassPresenter_Factory implements Factory<LoginPassPresenter> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<LoginPassInteractor> interactorProvider;

  public LoginPassPresenter_Factory(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<LoginPassInteractor> interactorProvider) {
    // The null asserts act only when Java assertions are enabled. Otherwise a null provider passes
    // here and fails later with NullPointerException in get.
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public LoginPassPresenter get() {
    return new LoginPassPresenter(analyticsManagerProvider.get(), interactorProvider.get());
  }

  public static Factory<LoginPassPresenter> create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<LoginPassInteractor> interactorProvider) {
    return new LoginPassPresenter_Factory(analyticsManagerProvider, interactorProvider);
  }
}
