/*
 * Builds LikesInteractor instances for dependency injection from six providers and a members
 * injector. get() constructs a new interactor from the providers' current values and then applies
 * member injection before returning it, so instances are never shared between calls. Each new
 * LikesInteractor subscribes to request removal in its base constructor. create is a static
 * shorthand that passes its arguments straight to the constructor.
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

public final class LikesInteractor_Factory implements Factory<LikesInteractor> {
  /**
   * Runs after the constructor, so the LikesInteractor constructor cannot rely on members it
   * injects.
   */
  private final MembersInjector<LikesInteractor> likesInteractorMembersInjector;

  private final Provider<UsersService> usersServiceProvider;

  private final Provider<ReactionsService> reactionsServiceProvider;

  private final Provider<RequestService> requestServiceProvider;

  private final Provider<EventService> eventServiceProvider;

  private final Provider<MessagingService> messagingServiceProvider;

  private final Provider<PriviVex> priviVexProvider;

  public LikesInteractor_Factory(
      MembersInjector<LikesInteractor> likesInteractorMembersInjector,
      Provider<UsersService> usersServiceProvider,
      Provider<ReactionsService> reactionsServiceProvider,
      Provider<RequestService> requestServiceProvider,
      Provider<EventService> eventServiceProvider,
      Provider<MessagingService> messagingServiceProvider,
      Provider<PriviVex> priviVexProvider) {
    // Checked only with assertions enabled. Without them a null provider is kept and only fails
    // when get() dereferences it.
    assert likesInteractorMembersInjector != null;
    this.likesInteractorMembersInjector = likesInteractorMembersInjector;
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
  public LikesInteractor get() {
    // The order of provider values matches the LikesInteractor constructor: users, reactions,
    // request, event, messaging, PriviVex.
    return MembersInjectors.injectMembers(
        likesInteractorMembersInjector,
        new LikesInteractor(
            usersServiceProvider.get(),
            reactionsServiceProvider.get(),
            requestServiceProvider.get(),
            eventServiceProvider.get(),
            messagingServiceProvider.get(),
            priviVexProvider.get()));
  }

  /**
   * Forwards every argument unchanged and exposes the result only through the Factory interface.
   */
  public static Factory<LikesInteractor> create(
      MembersInjector<LikesInteractor> likesInteractorMembersInjector,
      Provider<UsersService> usersServiceProvider,
      Provider<ReactionsService> reactionsServiceProvider,
      Provider<RequestService> requestServiceProvider,
      Provider<EventService> eventServiceProvider,
      Provider<MessagingService> messagingServiceProvider,
      Provider<PriviVex> priviVexProvider) {
    return new LikesInteractor_Factory(
        likesInteractorMembersInjector,
        usersServiceProvider,
        reactionsServiceProvider,
        requestServiceProvider,
        eventServiceProvider,
        messagingServiceProvider,
        priviVexProvider);
  }
}
