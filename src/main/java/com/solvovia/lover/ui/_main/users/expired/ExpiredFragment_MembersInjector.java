/*
 * Dagger member injector for ExpiredFragment. injectMembers() writes a value from the stored
 * Provider<ExpiredPresenter> into the fragment's package-visible presenter field, and rejects a
 * null fragment with NullPointerException.
 */
package com.solvovia.lover.ui._main.users.expired;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExpiredFragment_MembersInjector implements MembersInjector<ExpiredFragment> {
  private final Provider<ExpiredPresenter> presenterProvider;

  public ExpiredFragment_MembersInjector(Provider<ExpiredPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ExpiredFragment> create(Provider<ExpiredPresenter> presenterProvider) {
    return new ExpiredFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ExpiredFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on each call, so whether fragments share a presenter depends on
    // that provider's scope.
    instance.presenter = presenterProvider.get();
  }
}
