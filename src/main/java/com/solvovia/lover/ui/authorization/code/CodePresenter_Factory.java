/*
 * Builds CodePresenter instances for dependency injection, pulling an AnalyticsManager and a
 * CodeInteractor from their providers on every get, so each call yields a new presenter. Null
 * providers are rejected only when Java assertions are enabled.
 */
package com.solvovia.lover.ui.authorization.code;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class CodePresenter_Factory implements Factory<CodePresenter> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<CodeInteractor> codeInteractorProvider;

  public CodePresenter_Factory(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<CodeInteractor> codeInteractorProvider) {
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
    assert codeInteractorProvider != null;
    this.codeInteractorProvider = codeInteractorProvider;
  }

  @Override
  public CodePresenter get() {
    return new CodePresenter(analyticsManagerProvider.get(), codeInteractorProvider.get());
  }

  public static Factory<CodePresenter> create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<CodeInteractor> codeInteractorProvider) {
    return new CodePresenter_Factory(analyticsManagerProvider, codeInteractorProvider);
  }
}
