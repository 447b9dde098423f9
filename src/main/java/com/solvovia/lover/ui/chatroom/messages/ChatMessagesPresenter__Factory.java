/*
 * Builds ChatMessagesPresenter_ instances for Dagger from an interactor provider and an activity
 * provider. Each get call constructs a new presenter from the values the providers return at that
 * moment.
 */
package com.solvovia.lover.ui.chatroom.messages;

import android.app.Activity;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.interactors.ChatRoomInteractor;

import javax.inject.Provider;

public final class ChatMessagesPresenter__Factory implements Factory<ChatMessagesPresenter_> {
  private final Provider<ChatRoomInteractor> interactorProvider;

  private final Provider<Activity> activityProvider;

  public ChatMessagesPresenter__Factory(
      Provider<ChatRoomInteractor> interactorProvider, Provider<Activity> activityProvider) {
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public ChatMessagesPresenter_ get() {
    return new ChatMessagesPresenter_(interactorProvider.get(), activityProvider.get());
  }

  public static Factory<ChatMessagesPresenter_> create(
      Provider<ChatRoomInteractor> interactorProvider, Provider<Activity> activityProvider) {
    return new ChatMessagesPresenter__Factory(interactorProvider, activityProvider);
  }
}
