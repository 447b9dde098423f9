/*
 * Fills the fragment's presenter and navigator fields. On every injectMembers call it asks each of
 * its two providers for a value with get().
 */
package com.solvovia.lover.ui.authorization.gender;

import com.solvovia.lover.ui.authorization.AuthorizationNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GenderFragment_MembersInjector
    implements MembersInjector<GenderFragment> {
  private final Provider<GenderPresenter> presenterProvider;

  private final Provider<AuthorizationNavigator> navigatorProvider;

  public GenderFragment_MembersInjector(
      Provider<GenderPresenter> presenterProvider,
      Provider<AuthorizationNavigator> navigatorProvider) {
    // Java assertions run only when enabled at runtime; otherwise a null provider passes here and
    // fails later in injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<GenderFragment> create(
      Provider<GenderPresenter> presenterProvider,
      Provider<AuthorizationNavigator> navigatorProvider) {
    return new GenderFragment_MembersInjector(presenterProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(GenderFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether the same presenter is returned on each injection depends on the provider's scope,
    // not on this class.
    instance.presenter = presenterProvider.get();
    instance.navigator = navigatorProvider.get();
  }
}
