/*
 * Builds NoSoulPresenter instances for injection: each get call creates a new presenter from fresh
 * values of the interactor and analytics providers. Nothing is cached here, so any reuse has to
 * come from the surrounding scope. create is a static alias for the constructor.
 */
package com.solvovia.lover.ui._main.users.no_soul;

import com.solvovia.lover.ui._main.users.NoSoulInteractor;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class NoSoulPresenter_Factory implements Factory<NoSoulPresenter> {
  private final Provider<NoSoulInteractor> noSoulInteractorProvider;
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public NoSoulPresenter_Factory(
          Provider<NoSoulInteractor> noSoulInteractorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    // Null providers are caught here only when Java assertions are enabled; otherwise get fails
    // with a NullPointerException.
    assert noSoulInteractorProvider != null;
    this.noSoulInteractorProvider = noSoulInteractorProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public NoSoulPresenter get() {
    return new NoSoulPresenter(
            noSoulInteractorProvider.get(), analyticsManagerProvider.get());
  }

  public static Factory<NoSoulPresenter> create(
      Provider<NoSoulInteractor> noSoulInteractorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new NoSoulPresenter_Factory(noSoulInteractorProvider, analyticsManagerProvider);
  }
}
