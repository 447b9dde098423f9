/*
 * Builds ChatListInteractor instances on demand. It keeps one provider per constructor argument
 * plus a members injector. Each get() asks every provider for a value, calls the constructor with
 * those values and then runs the members injector on the new object before returning it. The
 * factory keeps no instance, so each get() constructs a new interactor; create is a static
 * shortcut to the constructor.
 */
package io.privivex.kit.businesslogic.interactors;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.privivex.kit.businesslogic.database.Database;
import io.privivex.kit.businesslogic.services.EventService;
import io.privivex.kit.businesslogic.services.MessagingService;
import io.privivex.kit.businesslogic.services.ReactionsService;
import io.privivex.kit.businesslogic.services.RequestService;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

public final class ChatListInteractor_Factory implements Factory<ChatListInteractor> {
  /**
   * Applied to each new interactor after construction, for injection that the constructor
   * arguments do not cover.
   */
  private final MembersInjector<ChatListInteractor> chatListInteractorMembersInjector;

  private final Provider<PriviVex> priviVexProvider;

  private final Provider<Database> databaseProvider;

  private final Provider<MessagingService> serviceProvider;

  /**
   * Supplies the AnalyticsManager argument, the fourth constructor parameter.
   */
  private final Provider<AnalyticsManager> managerProvider;

  private final Provider<EventService> eventServiceProvider;

  private final Provider<RequestService> requestServiceProvider;

  private final Provider<ReactionsService> reactionsServiceProvider;

  public ChatListInteractor_Factory(
      MembersInjector<ChatListInteractor> chatListInteractorMembersInjector,
      Provider<PriviVex> priviVexProvider,
      Provider<Database> databaseProvider,
      Provider<MessagingService> serviceProvider,
      Provider<AnalyticsManager> managerProvider,
      Provider<EventService> eventServiceProvider,
      Provider<RequestService> requestServiceProvider,
      Provider<ReactionsService> reactionsServiceProvider) {
    // Checked only when JVM assertions are enabled; otherwise a null provider is kept and fails
    // when get() first calls it.
    assert chatListInteractorMembersInjector != null;
    this.chatListInteractorMembersInjector = chatListInteractorMembersInjector;
    assert priviVexProvider != null;
    this.priviVexProvider = priviVexProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert managerProvider != null;
    this.managerProvider = managerProvider;
    assert eventServiceProvider != null;
    this.eventServiceProvider = eventServiceProvider;
    assert requestServiceProvider != null;
    this.requestServiceProvider = requestServiceProvider;
    assert reactionsServiceProvider != null;
    this.reactionsServiceProvider = reactionsServiceProvider;
  }

  @Override
  public ChatListInteractor get() {
    // The arguments follow the constructor's parameter order (PriviVex, Database,
    // MessagingService, AnalyticsManager, EventService, RequestService, ReactionsService). Since
    // every type differs, a changed constructor order stops compilation until this call is
    // updated. injectMembers returns the same instance after injecting it.
    return MembersInjectors.injectMembers(
        chatListInteractorMembersInjector,
        new ChatListInteractor(
            priviVexProvider.get(),
            databaseProvider.get(),
            serviceProvider.get(),
            managerProvider.get(),
            eventServiceProvider.get(),
            requestServiceProvider.get(),
            reactionsServiceProvider.get()));
  }

  /**
   * Equivalent to calling the constructor with the same arguments; the same null checks apply.
   */
  public static Factory<ChatListInteractor> create(
      MembersInjector<ChatListInteractor> chatListInteractorMembersInjector,
      Provider<PriviVex> priviVexProvider,
      Provider<Database> databaseProvider,
      Provider<MessagingService> serviceProvider,
      Provider<AnalyticsManager> managerProvider,
      Provider<EventService> eventServiceProvider,
      Provider<RequestService> requestServiceProvider,
      Provider<ReactionsService> reactionsServiceProvider) {
    return new ChatListInteractor_Factory(
        chatListInteractorMembersInjector,
        priviVexProvider,
        databaseProvider,
        serviceProvider,
        managerProvider,
        eventServiceProvider,
        requestServiceProvider,
        reactionsServiceProvider);
  }
}
