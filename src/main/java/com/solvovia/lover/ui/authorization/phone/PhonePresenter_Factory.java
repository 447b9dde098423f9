/*
 * Supplies PhonePresenter instances; each get() builds a new presenter from the analytics manager
 * and interactor its two providers return at that moment. create() is a static shortcut for the
 * constructor. The null checks on the providers run only with Java assertions enabled, so
 * otherwise a null provider fails at the first get().
 */
package com.solvovia.lover.ui.authorization.phone;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class PhonePresenter_Factory implements Factory<PhonePresenter> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<PhoneInteractor> phoneInteractorProvider;

  public PhonePresenter_Factory(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PhoneInteractor> phoneInteractorProvider) {
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
    assert phoneInteractorProvider != null;
    this.phoneInteractorProvider = phoneInteractorProvider;
  }

  @Override
  public PhonePresenter get() {
    return new PhonePresenter(
        analyticsManagerProvider.get(),
        phoneInteractorProvider.get());
  }

  public static Factory<PhonePresenter> create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PhoneInteractor> phoneInteractorProvider) {
    return new PhonePresenter_Factory(analyticsManagerProvider, phoneInteractorProvider);
  }
}
