/*
 * Dagger members injector that sets LoginPassFragment's presenter and navigator from providers.
 * The null asserts in the constructor act only when Java assertions are enabled.
 */
package com.solvovia.lover.ui.authorization.login_reg_debug;

import com.solvovia.lover.ui.authorization.AuthorizationNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginPassFragment_MembersInjector implements MembersInjector<LoginPassFragment> {
  private final Provider<AuthorizationNavigator> navigatorProvider;

  private final Provider<LoginPassPresenter> presenterProvider;

  public LoginPassFragment_MembersInjector(
      Provider<AuthorizationNavigator> navigatorProvider,
      Provider<LoginPassPresenter> presenterProvider) {
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LoginPassFragment> create(
      Provider<AuthorizationNavigator> navigatorProvider,
      Provider<LoginPassPresenter> presenterProvider) {
    return new LoginPassFragment_MembersInjector(navigatorProvider, presenterProvider);
  }

  /**
   * A null fragment throws NullPointerException. Otherwise a fresh value is fetched from each
   * provider, so sharing depends on provider scope; the navigator is assigned before the
   * presenter.
   */
  @Override
  public void injectMembers(LoginPassFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.navigator = navigatorProvider.get();
    instance.presenter = presenterProvider.get();
  }
}
