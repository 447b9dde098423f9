/*
 * Fills a NoSoulFragment's presenter and navigator fields from two providers and asks each
 * provider again on every injectMembers call, so whether instances are shared depends on how the
 * providers are scoped. create is a static shortcut to the constructor.
 */
package com.solvovia.lover.ui._main.users.no_soul;

import com.solvovia.lover.ui._main.activity.MainNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoSoulFragment_MembersInjector implements MembersInjector<NoSoulFragment> {
  private final Provider<NoSoulPresenter> presenterProvider;
  private final Provider<MainNavigator> navigatorProvider;

  public NoSoulFragment_MembersInjector(
          Provider<NoSoulPresenter> presenterProvider,
      Provider<MainNavigator> navigatorProvider) {
    // These asserts catch null providers only when Java assertions are enabled; otherwise a null
    // provider fails later, at injection.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<NoSoulFragment> create(
      Provider<NoSoulPresenter> presenterProvider,
      Provider<MainNavigator> navigatorProvider) {
    return new NoSoulFragment_MembersInjector(presenterProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(NoSoulFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.navigator = navigatorProvider.get();
  }
}
