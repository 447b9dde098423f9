/*
 * Dagger factory that builds a ChatRoomPresenter_ from three providers for the interactor,
 * navigator and analytics manager. Every call to get() constructs a new presenter, pulling a fresh
 * value from each provider.
 */
package com.solvovia.lover.ui.chatroom;

import com.solvovia.lover.ui._main.activity.MainNavigator;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.interactors.ChatRoomInteractor;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class ChatRoomPresenter__Factory implements Factory<ChatRoomPresenter_> {
  private final Provider<ChatRoomInteractor> interactorProvider;
  private final Provider<MainNavigator> navigatorProvider;
  private final Provider<AnalyticsManager> managerProvider;
  
  public ChatRoomPresenter__Factory(Provider<ChatRoomInteractor> interactorProvider, Provider<MainNavigator> navigatorProvider, Provider<AnalyticsManager> managerProvider) {  
    // The null checks run only when Java assertions are enabled, and otherwise a null provider
    // fails later in get().
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert managerProvider != null;
    this.managerProvider = managerProvider;
  }

  @Override
  public ChatRoomPresenter_ get() {
    return new ChatRoomPresenter_(interactorProvider.get(), navigatorProvider.get(), managerProvider.get());
  }

  /**
   * This static entry point builds the factory from the same three providers the constructor
   * takes.
   */
  public static Factory<ChatRoomPresenter_> create(Provider<ChatRoomInteractor> interactorProvider, Provider<MainNavigator> navigatorProvider, Provider<AnalyticsManager> managerProvider) {  
    return new ChatRoomPresenter__Factory(interactorProvider, navigatorProvider, managerProvider);
  }
}
