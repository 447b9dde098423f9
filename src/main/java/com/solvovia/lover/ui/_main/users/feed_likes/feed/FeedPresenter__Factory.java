/*
 * Dagger factory that builds a new FeedPresenter_ on each get call, taking a fresh
 * AnalyticsManager and FeedInteractor from its two providers each time. create is its static entry
 * point.
 */
package com.solvovia.lover.ui._main.users.feed_likes.feed;

import com.solvovia.lover.ui._main.users.FeedInteractor;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class FeedPresenter__Factory implements Factory<FeedPresenter_> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<FeedInteractor> interactorProvider;

  public FeedPresenter__Factory(Provider<AnalyticsManager> analyticsManagerProvider, Provider<FeedInteractor> interactorProvider) {  
    // Assertions run only when enabled in the JVM, so otherwise a null provider surfaces only when
    // get is called.
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public FeedPresenter_ get() {  
    return new FeedPresenter_(analyticsManagerProvider.get(), interactorProvider.get());
  }

  public static Factory<FeedPresenter_> create(Provider<AnalyticsManager> analyticsManagerProvider, Provider<FeedInteractor> interactorProvider) {  
    return new FeedPresenter__Factory(analyticsManagerProvider, interactorProvider);
  }
}
