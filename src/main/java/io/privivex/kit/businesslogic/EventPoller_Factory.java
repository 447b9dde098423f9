/*
 * Builds EventPoller instances for Dagger by taking a RequestService, Database and EventService
 * from its providers and passing them to the constructor.
 */
package io.privivex.kit.businesslogic;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.database.Database;
import io.privivex.kit.businesslogic.services.EventService;
import io.privivex.kit.businesslogic.services.RequestService;

import javax.inject.Provider;

public final class EventPoller_Factory implements Factory<EventPoller> {
  private final Provider<RequestService> requestServiceProvider;

  private final Provider<Database> databaseProvider;

  private final Provider<EventService> eventServiceProvider;

  public EventPoller_Factory(
      Provider<RequestService> requestServiceProvider,
      Provider<Database> databaseProvider,
      Provider<EventService> eventServiceProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // accepted here and fails on the first get().
    assert requestServiceProvider != null;
    this.requestServiceProvider = requestServiceProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert eventServiceProvider != null;
    this.eventServiceProvider = eventServiceProvider;
  }

  @Override
  public EventPoller get() {
    // Makes a new EventPoller on each call; keeping one instance for the @Singleton scope is left
    // to the caller of this factory.
    return new EventPoller(
        requestServiceProvider.get(), databaseProvider.get(), eventServiceProvider.get());
  }

  public static Factory<EventPoller> create(
      Provider<RequestService> requestServiceProvider,
      Provider<Database> databaseProvider,
      Provider<EventService> eventServiceProvider) {
    return new EventPoller_Factory(
        requestServiceProvider, databaseProvider, eventServiceProvider);
  }
}
