/*
 * Fills CodeFragment's two @Inject fields from Dagger providers. create builds the injector, and
 * injectMembers asks each provider for a value on every call. Whether that value is a new object
 * depends on the provider's scope.
 */
package com.solvovia.lover.ui.authorization.code;

import com.solvovia.lover.ui.authorization.AuthorizationNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CodeFragment_MembersInjector implements MembersInjector<CodeFragment> {
  private final Provider<CodePresenter> presenterProvider;

  private final Provider<AuthorizationNavigator> navigatorProvider;

  public CodeFragment_MembersInjector(
      Provider<CodePresenter> presenterProvider,
      Provider<AuthorizationNavigator> navigatorProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider fails later,
    // in injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<CodeFragment> create(
      Provider<CodePresenter> presenterProvider,
      Provider<AuthorizationNavigator> navigatorProvider) {
    return new CodeFragment_MembersInjector(presenterProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(CodeFragment instance) {
    // A null fragment is rejected with an explicit message before any field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.navigator = navigatorProvider.get();
  }
}
