/*
 * Fills the three injected fields of ChatMessagesAdapter_ from providers handed in at
 * construction. create and the constructor only store the providers, and values are pulled from
 * them each time injectMembers runs, so an adapter gets whatever the providers return at that
 * moment. The assert checks on the providers run only when the JVM has assertions enabled.
 */
package com.solvovia.lover.ui.chatroom.messages;

import com.solvovia.lover.ui._main.activity.MainNavigator;

import dagger.MembersInjector;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class ChatMessagesAdapter__MembersInjector implements MembersInjector<ChatMessagesAdapter_> {
  private final Provider<MainNavigator> navigatorProvider;

  private final Provider<ChatMessagesPresenter_> presenterProvider;

  private final Provider<AnalyticsManager> managerProvider;

  public ChatMessagesAdapter__MembersInjector(
      Provider<MainNavigator> navigatorProvider,
      Provider<ChatMessagesPresenter_> presenterProvider,
      Provider<AnalyticsManager> managerProvider) {
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert managerProvider != null;
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<ChatMessagesAdapter_> create(
      Provider<MainNavigator> navigatorProvider,
      Provider<ChatMessagesPresenter_> presenterProvider,
      Provider<AnalyticsManager> managerProvider) {
    return new ChatMessagesAdapter__MembersInjector(
        navigatorProvider, presenterProvider, managerProvider);
  }

  @Override
  public void injectMembers(ChatMessagesAdapter_ instance) {
    // A null adapter is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.navigator = navigatorProvider.get();
    instance.presenter = presenterProvider.get();
    instance.manager = managerProvider.get();
  }
}
