/*
 * Sets the fragment's public navigator and presenter fields from two providers, calling get() on
 * each provider for every injection. A null fragment is rejected with a NullPointerException. The
 * constructor's null checks on the providers only run when Java assertions are enabled.
 */
package com.solvovia.lover.ui.authorization.phone;

import com.solvovia.lover.ui.authorization.AuthorizationNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhoneFragment_MembersInjector implements MembersInjector<PhoneFragment> {
  private final Provider<AuthorizationNavigator> navigatorProvider;

  private final Provider<PhonePresenter> presenterProvider;

  public PhoneFragment_MembersInjector(
      Provider<AuthorizationNavigator> navigatorProvider,
      Provider<PhonePresenter> presenterProvider) {
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PhoneFragment> create(
      Provider<AuthorizationNavigator> navigatorProvider,
      Provider<PhonePresenter> presenterProvider) {
    return new PhoneFragment_MembersInjector(navigatorProvider, presenterProvider);
  }

  @Override
  public void injectMembers(PhoneFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      // The fields are assigned directly from outside the fragment's class, which is why they are
      // public there.
      instance.navigator = navigatorProvider.get();
      instance.presenter = presenterProvider.get();
    }
  }
}
