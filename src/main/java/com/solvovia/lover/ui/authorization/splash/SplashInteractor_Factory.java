/*
 * Dagger factory that builds a new SplashInteractor on each get call, taking one instance from
 * each of the three providers and passing them in constructor order.
 */
package com.solvovia.lover.ui.authorization.splash;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.services.EventService;
import io.privivex.kit.businesslogic.services.MessagingService;
import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

public final class SplashInteractor_Factory
    implements Factory<SplashInteractor> {
  private final Provider<PriviVex> priviVexProvider;

  private final Provider<MessagingService> messagingServiceProvider;

  private final Provider<EventService> eventServiceProvider;

  public SplashInteractor_Factory(
      Provider<PriviVex> priviVexProvider,
      Provider<MessagingService> messagingServiceProvider,
      Provider<EventService> eventServiceProvider) {
    // These asserts reject null providers only when JVM assertions are enabled; otherwise a null
    // is stored and fails later inside get.
    assert priviVexProvider != null;
    this.priviVexProvider = priviVexProvider;
    assert messagingServiceProvider != null;
    this.messagingServiceProvider = messagingServiceProvider;
    assert eventServiceProvider != null;
    this.eventServiceProvider = eventServiceProvider;
  }

  @Override
  public SplashInteractor get() {
    return new SplashInteractor(
        priviVexProvider.get(), messagingServiceProvider.get(), eventServiceProvider.get());
  }

  /**
   * Static entry point that only wraps the providers; it creates no interactor until get is
   * called.
   */
  public static Factory<SplashInteractor> create(
      Provider<PriviVex> priviVexProvider,
      Provider<MessagingService> messagingServiceProvider,
      Provider<EventService> eventServiceProvider) {
    return new SplashInteractor_Factory(
        priviVexProvider, messagingServiceProvider, eventServiceProvider);
  }
}
