/*
 * Fills the two injected fields of a RequestChecker from providers. The constructor and create
 * only store the providers. Each injectMembers call asks both providers for a value at that moment
 * and assigns it straight to the package-visible fields, so whether an instance is shared depends
 * on the provider's scope.
 */
package com.solvovia.lover.services.request_timer;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class RequestChecker_MembersInjector implements MembersInjector<RequestChecker> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<EventBus> busProvider;

  public RequestChecker_MembersInjector(
      Provider<RequestManager> requestManagerProvider, Provider<EventBus> busProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider is stored
    // without complaint.
    assert requestManagerProvider != null;
    this.requestManagerProvider = requestManagerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<RequestChecker> create(
      Provider<RequestManager> requestManagerProvider, Provider<EventBus> busProvider) {
    return new RequestChecker_MembersInjector(requestManagerProvider, busProvider);
  }

  @Override
  public void injectMembers(RequestChecker instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.requestManager = requestManagerProvider.get();
    instance.bus = busProvider.get();
  }
}
