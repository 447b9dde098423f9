/*
 * Fills the fragment's three @Inject fields (presenter, navigator and analyticsManager) from the
 * Dagger providers given to create or the constructor. Each injectMembers call asks every provider
 * for a value again, so the binding's scope decides whether instances are shared. A null fragment
 * raises NullPointerException, while null providers are caught only when assertions are enabled.
 */
package com.solvovia.lover.ui._main.users.feed_likes.likes;

import com.solvovia.lover.ui._main.activity.MainNavigator;

import dagger.MembersInjector;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class LikesFragment__MembersInjector implements MembersInjector<LikesFragment_> {
  private final Provider<LikesPresenter_> presenterProvider;

  private final Provider<MainNavigator> navigatorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public LikesFragment__MembersInjector(
      Provider<LikesPresenter_> presenterProvider,
      Provider<MainNavigator> navigatorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<LikesFragment_> create(
      Provider<LikesPresenter_> presenterProvider,
      Provider<MainNavigator> navigatorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new LikesFragment__MembersInjector(
        presenterProvider, navigatorProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(LikesFragment_ instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are assigned directly, which works because they are package-private and this
    // class shares the fragment's package.
    instance.presenter = presenterProvider.get();
    instance.navigator = navigatorProvider.get();
    instance.analyticsManager = analyticsManagerProvider.get();
  }
}
