/*
 * Dagger factory that builds an ExpiredInteractor from a MessagingService and a RequestService,
 * each drawn from its own Provider. Both providers are stored once at construction. The asserts
 * reject null only when Java assertions are enabled; otherwise a null provider fails later, inside
 * get().
 */
package com.solvovia.lover.ui._main.users.expired;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.services.MessagingService;
import io.privivex.kit.businesslogic.services.RequestService;

import javax.inject.Provider;

public final class ExpiredInteractor_Factory implements Factory<ExpiredInteractor> {
  private final Provider<MessagingService> messagingServiceProvider;

  private final Provider<RequestService> requestServiceProvider;

  public ExpiredInteractor_Factory(
      Provider<MessagingService> messagingServiceProvider,
      Provider<RequestService> requestServiceProvider) {
    assert messagingServiceProvider != null;
    this.messagingServiceProvider = messagingServiceProvider;
    assert requestServiceProvider != null;
    this.requestServiceProvider = requestServiceProvider;
  }

  @Override
  public ExpiredInteractor get() {
    // Nothing is cached: each get() builds a new interactor and pulls both services in
    // constructor-argument order.
    return new ExpiredInteractor(messagingServiceProvider.get(), requestServiceProvider.get());
  }

  public static Factory<ExpiredInteractor> create(
      Provider<MessagingService> messagingServiceProvider,
      Provider<RequestService> requestServiceProvider) {
    return new ExpiredInteractor_Factory(messagingServiceProvider, requestServiceProvider);
  }
}
