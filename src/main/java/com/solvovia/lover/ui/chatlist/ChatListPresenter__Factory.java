/*
 * Dagger factory for the chat list presenter: it keeps one provider per constructor argument, and
 * get() passes them, in order, to the constructor.
 */
package com.solvovia.lover.ui.chatlist;

import com.solvovia.lover.ui._main.activity.MainNavigator;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.interactors.ChatListInteractor;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import javax.inject.Provider;

/**
 * Each get() builds a new presenter from fresh provider values, with no caching.
 */
public final class ChatListPresenter__Factory implements Factory<ChatListPresenter_> {
  private final Provider<ChatListInteractor> interactorProvider;
  private final Provider<MainNavigator> navigatorProvider;
  private final Provider<AnalyticsManager> analyticsManagerProvider;
  
  /**
   * The asserts only check for null when assertions are enabled.
   */
  public ChatListPresenter__Factory(Provider<ChatListInteractor> interactorProvider, Provider<MainNavigator> navigatorProvider, Provider<AnalyticsManager> analyticsManagerProvider) {  
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public ChatListPresenter_ get() {
    // The arguments follow the constructor order: interactor, then navigator, then analytics
    // manager. Whatever each provider returns at this moment is what the new presenter holds.
    return new ChatListPresenter_(interactorProvider.get(), navigatorProvider.get(), analyticsManagerProvider.get());
  }

  /**
   * Static entry point that builds the factory from the three providers.
   */
  public static Factory<ChatListPresenter_> create(Provider<ChatListInteractor> interactorProvider, Provider<MainNavigator> navigatorProvider, Provider<AnalyticsManager> analyticsManagerProvider) {  
    return new ChatListPresenter__Factory(interactorProvider, navigatorProvider, analyticsManagerProvider);
  }
}
