/*
 * Builds MainInteractor instances for the dependency graph from five providers held as fields. The
 * constructor and create only store the providers. The dependencies are resolved on every get, and
 * each call returns a new interactor.
 */
package com.solvovia.lover.ui._main.activity;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.EventPoller;
import io.privivex.kit.businesslogic.services.MessagingService;
import io.privivex.kit.businesslogic.services.RequestService;
import io.privivex.kit.businesslogic.services.UsersService;
import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

public final class MainInteractor_Factory implements Factory<MainInteractor> {
  private final Provider<UsersService> usersServiceProvider;

  private final Provider<MessagingService> serviceProvider;

  private final Provider<RequestService> requestServiceProvider;

  private final Provider<EventPoller> pollerProvider;

  private final Provider<PriviVex> priviVexProvider;

  public MainInteractor_Factory(
      Provider<UsersService> usersServiceProvider,
      Provider<MessagingService> serviceProvider,
      Provider<RequestService> requestServiceProvider,
      Provider<EventPoller> pollerProvider,
      Provider<PriviVex> priviVexProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider is stored
    // without complaint.
    assert usersServiceProvider != null;
    this.usersServiceProvider = usersServiceProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert requestServiceProvider != null;
    this.requestServiceProvider = requestServiceProvider;
    assert pollerProvider != null;
    this.pollerProvider = pollerProvider;
    assert priviVexProvider != null;
    this.priviVexProvider = priviVexProvider;
  }

  @Override
  public MainInteractor get() {
    // Arguments follow the constructor's order: users, messaging, request, poller, then the SDK.
    // The provider named serviceProvider supplies the MessagingService.
    return new MainInteractor(
        usersServiceProvider.get(),
        serviceProvider.get(),
        requestServiceProvider.get(),
        pollerProvider.get(),
        priviVexProvider.get());
  }

  /**
   * Static entry point, equivalent to calling the constructor with the same five providers.
   */
  public static Factory<MainInteractor> create(
        Provider<UsersService> usersServiceProvider,
        Provider<MessagingService> serviceProvider,
        Provider<RequestService> requestServiceProvider,
        Provider<EventPoller> pollerProvider,
        Provider<PriviVex> priviVexProvider) {
    return new MainInteractor_Factory(
        usersServiceProvider, serviceProvider, requestServiceProvider, pollerProvider, priviVexProvider);
  }
}
