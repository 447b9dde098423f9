/*
 * Dagger members injector that fills IntroFragment's presenter and navigator fields from two
 * providers. The asserts act only when Java assertions are enabled; otherwise null providers pass
 * the constructor unchecked.
 */
package com.solvovia.lover.ui.authorization.intro;

import com.solvovia.lover.ui.authorization.AuthorizationNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IntroFragment_MembersInjector implements MembersInjector<IntroFragment> {
  private final Provider<AuthorizationNavigator> navigatorProvider;

  private final Provider<IntroPresenter> presenterProvider;

  public IntroFragment_MembersInjector(
      Provider<AuthorizationNavigator> navigatorProvider,
      Provider<IntroPresenter> presenterProvider) {
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<IntroFragment> create(
      Provider<AuthorizationNavigator> navigatorProvider,
      Provider<IntroPresenter> presenterProvider) {
    return new IntroFragment_MembersInjector(navigatorProvider, presenterProvider);
  }

  /**
   * Each call asks the providers again, so whether the fragment shares instances with others
   * depends on how the providers are scoped. A null fragment fails at once with
   * NullPointerException.
   */
  @Override
  public void injectMembers(IntroFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.navigator = navigatorProvider.get();
    instance.presenter = presenterProvider.get();
  }
}
