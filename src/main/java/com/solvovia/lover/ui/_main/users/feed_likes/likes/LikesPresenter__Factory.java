/*
 * Builds a LikesPresenter_ for Dagger, taking one analytics manager and one interactor from the
 * providers on each get call. Every get returns a new presenter, so whether one is shared depends
 * on how its binding is scoped. Null providers are caught only when assertions are enabled.
 */
package com.solvovia.lover.ui._main.users.feed_likes.likes;

import com.solvovia.lover.ui._main.users.LikesInteractor;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class LikesPresenter__Factory implements Factory<LikesPresenter_> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<LikesInteractor> interactorProvider;

  public LikesPresenter__Factory(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<LikesInteractor> interactorProvider) {
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public LikesPresenter_ get() {
    return new LikesPresenter_(analyticsManagerProvider.get(), interactorProvider.get());
  }

  public static Factory<LikesPresenter_> create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<LikesInteractor> interactorProvider) {
    return new LikesPresenter__Factory(analyticsManagerProvider, interactorProvider);
  }
}
