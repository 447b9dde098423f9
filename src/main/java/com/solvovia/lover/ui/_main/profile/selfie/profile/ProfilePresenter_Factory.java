/*
 * Builds a ProfilePresenter from providers of its three dependencies, asking each provider again
 * on every get(). Every call constructs a new presenter, and whether its dependencies are shared
 * depends on the providers.
 */
package com.solvovia.lover.ui._main.profile.selfie.profile;

import com.solvovia.lover.ui._main.activity.MainNavigator;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class ProfilePresenter_Factory implements Factory<ProfilePresenter> {
  private final Provider<ProfileInteractor> interactorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<MainNavigator> navigatorProvider;

  public ProfilePresenter_Factory(
      Provider<ProfileInteractor> interactorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<MainNavigator> navigatorProvider) {
    // These checks run only when the JVM has assertions enabled; otherwise a null provider fails
    // later, at get().
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public ProfilePresenter get() {
    return new ProfilePresenter(
        interactorProvider.get(), analyticsManagerProvider.get(), navigatorProvider.get());
  }

  /**
   * Same as calling the constructor, with the result typed as the Factory interface.
   */
  public static Factory<ProfilePresenter> create(
      Provider<ProfileInteractor> interactorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<MainNavigator> navigatorProvider) {
    return new ProfilePresenter_Factory(interactorProvider, analyticsManagerProvider, navigatorProvider);
  }
}
