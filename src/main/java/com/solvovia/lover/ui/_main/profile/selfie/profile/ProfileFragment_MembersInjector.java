/*
 * Dagger injector that fills ProfileFragment's three @Inject fields from providers supplied at
 * construction; create is a static shortcut for the constructor. injectMembers calls get() on each
 * provider every time it runs, so whether instances are shared depends on how the providers are
 * scoped.
 */
package com.solvovia.lover.ui._main.profile.selfie.profile;

import com.solvovia.lover.ui._main.activity.MainNavigator;
import com.solvovia.lover.ui.paygate.PayGateService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<ProfilePresenter> presenterProvider;

  private final Provider<PayGateService> payGateServiceProvider;

  private final Provider<MainNavigator> navigatorProvider;

  public ProfileFragment_MembersInjector(
      Provider<ProfilePresenter> presenterProvider,
      Provider<PayGateService> payGateServiceProvider,
      Provider<MainNavigator> navigatorProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // accepted and fails later inside injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert payGateServiceProvider != null;
    this.payGateServiceProvider = payGateServiceProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<ProfileFragment> create(
      Provider<ProfilePresenter> presenterProvider,
      Provider<PayGateService> payGateServiceProvider,
      Provider<MainNavigator> navigatorProvider) {
    return new ProfileFragment_MembersInjector(
        presenterProvider, payGateServiceProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    // A null fragment is rejected up front with an explicit message, instead of failing on the
    // first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.payGateService = payGateServiceProvider.get();
    instance.navigator = navigatorProvider.get();
  }
}
