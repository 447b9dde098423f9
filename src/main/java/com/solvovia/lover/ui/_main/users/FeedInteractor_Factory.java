/*
 * Builds FeedInteractor instances for dependency injection. It holds one provider for each
 * constructor argument plus a members injector. On get() it pulls a value from each provider,
 * constructs the interactor, and then runs member injection on the new instance. Every get()
 * returns a new FeedInteractor, and each one opens its own request-removed and endpoint
 * subscriptions in its constructor. The static create method forwards its arguments unchanged to
 * the constructor.
 */
package com.solvovia.lover.ui._main.users;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.privivex.kit.businesslogic.services.EventService;
import io.privivex.kit.businesslogic.services.MessagingService;
import io.privivex.kit.businesslogic.services.ReactionsService;
import io.privivex.kit.businesslogic.services.RequestService;
import io.privivex.kit.businesslogic.services.UsersService;
import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

public final class FeedInteractor_Factory implements Factory<FeedInteractor> {
  /**
   * Applied after construction, so anything it injects is not yet set while the FeedInteractor
   * constructor runs.
   */
  private final MembersInjector<FeedInteractor> feedInteractorMembersInjector;

  private final Provider<UsersService> usersServiceProvider;

  private final Provider<ReactionsService> reactionsServiceProvider;

  private final Provider<RequestService> requestServiceProvider;

  private final Provider<EventService> eventServiceProvider;

  private final Provider<MessagingService> messagingServiceProvider;

  private final Provider<PriviVex> priviVexProvider;

  public FeedInteractor_Factory(
      MembersInjector<FeedInteractor> feedInteractorMembersInjector,
      Provider<UsersService> usersServiceProvider,
      Provider<ReactionsService> reactionsServiceProvider,
      Provider<RequestService> requestServiceProvider,
      Provider<EventService> eventServiceProvider,
      Provider<MessagingService> messagingServiceProvider,
      Provider<PriviVex> priviVexProvider) {
    // These checks run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored and fails with a NullPointerException at get().
    assert feedInteractorMembersInjector != null;
    this.feedInteractorMembersInjector = feedInteractorMembersInjector;
    assert usersServiceProvider != null;
    this.usersServiceProvider = usersServiceProvider;
    assert reactionsServiceProvider != null;
    this.reactionsServiceProvider = reactionsServiceProvider;
    assert requestServiceProvider != null;
    this.requestServiceProvider = requestServiceProvider;
    assert eventServiceProvider != null;
    this.eventServiceProvider = eventServiceProvider;
    assert messagingServiceProvider != null;
    this.messagingServiceProvider = messagingServiceProvider;
    assert priviVexProvider != null;
    this.priviVexProvider = priviVexProvider;
  }

  @Override
  public FeedInteractor get() {
    // Providers are read in constructor-argument order on every call, so a provider that returns a
    // new object each time gives each interactor its own service instances.
    return MembersInjectors.injectMembers(
        feedInteractorMembersInjector,
        new FeedInteractor(
            usersServiceProvider.get(),
            reactionsServiceProvider.get(),
            requestServiceProvider.get(),
            eventServiceProvider.get(),
            messagingServiceProvider.get(),
            priviVexProvider.get()));
  }

  /**
   * Same arguments in the same order as the constructor, returned as the Factory interface type.
   */
  public static Factory<FeedInteractor> create(
      MembersInjector<FeedInteractor> feedInteractorMembersInjector,
      Provider<UsersService> usersServiceProvider,
      Provider<ReactionsService> reactionsServiceProvider,
      Provider<RequestService> requestServiceProvider,
      Provider<EventService> eventServiceProvider,
      Provider<MessagingService> messagingServiceProvider,
      Provider<PriviVex> priviVexProvider) {
    return new FeedInteractor_Factory(
        feedInteractorMembersInjector,
        usersServiceProvider,
        reactionsServiceProvider,
        requestServiceProvider,
        eventServiceProvider,
        messagingServiceProvider,
        priviVexProvider);
  }
}
