/*
 * Builds an OthersProfilePresenter from an interactor provider and an analytics provider. Each get
 * call creates a new presenter with fresh values from both providers, so nothing is cached here.
 */
package com.solvovia.lover.ui.chatroom.others;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.interactors.ChatRoomInteractor;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class OthersProfilePresenter_Factory implements Factory<OthersProfilePresenter> {
  private final Provider<ChatRoomInteractor> interactorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public OthersProfilePresenter_Factory(
      Provider<ChatRoomInteractor> interactorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    // These asserts only run when Java assertions are enabled.
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public OthersProfilePresenter get() {
    return new OthersProfilePresenter(interactorProvider.get(), analyticsManagerProvider.get());
  }

  /**
   * Static shortcut for the constructor, taking the same two providers.
   */
  public static Factory<OthersProfilePresenter> create(
      Provider<ChatRoomInteractor> interactorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new OthersProfilePresenter_Factory(interactorProvider, analyticsManagerProvider);
  }
}
