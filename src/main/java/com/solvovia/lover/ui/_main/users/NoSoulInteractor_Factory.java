/*
 * Creates a new NoSoulInteractor from the EventService provider on every get(), with no
 * member-injection step. The null check runs only with assertions enabled, and create is a static
 * shorthand for the constructor.
 */
package com.solvovia.lover.ui._main.users;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.services.EventService;

import javax.inject.Provider;

public final class NoSoulInteractor_Factory implements Factory<NoSoulInteractor> {
  private final Provider<EventService> eventServiceProvider;

  public NoSoulInteractor_Factory(Provider<EventService> eventServiceProvider) {
    assert eventServiceProvider != null;
    this.eventServiceProvider = eventServiceProvider;
  }

  @Override
  public NoSoulInteractor get() {
    return new NoSoulInteractor(eventServiceProvider.get());
  }

  public static Factory<NoSoulInteractor> create(Provider<EventService> eventServiceProvider) {
    return new NoSoulInteractor_Factory(eventServiceProvider);
  }
}
