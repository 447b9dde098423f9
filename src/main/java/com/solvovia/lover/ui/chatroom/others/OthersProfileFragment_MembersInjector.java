/*
 * Fills the fragment's three injected fields from providers. The constructor, or create, stores
 * the providers, and injectMembers asks each provider for a value every time it runs, writing it
 * straight into the fragment's package-visible fields.
 */
package com.solvovia.lover.ui.chatroom.others;

import com.solvovia.lover.ui._main.activity.MainNavigator;

import dagger.MembersInjector;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class OthersProfileFragment_MembersInjector
    implements MembersInjector<OthersProfileFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<MainNavigator> navigatorProvider;

  private final Provider<OthersProfilePresenter> presenterProvider;

  public OthersProfileFragment_MembersInjector(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<MainNavigator> navigatorProvider,
      Provider<OthersProfilePresenter> presenterProvider) {
    // These asserts only run when Java assertions are enabled; otherwise a null provider fails
    // later, inside injectMembers.
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<OthersProfileFragment> create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<MainNavigator> navigatorProvider,
      Provider<OthersProfilePresenter> presenterProvider) {
    return new OthersProfileFragment_MembersInjector(
        analyticsManagerProvider, navigatorProvider, presenterProvider);
  }

  @Override
  public void injectMembers(OthersProfileFragment instance) {
    // A null fragment fails here with a clear message rather than on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsManager = analyticsManagerProvider.get();
    instance.navigator = navigatorProvider.get();
    instance.presenter = presenterProvider.get();
  }
}
