/*
 * Dagger factory that builds a new MessagingModule on each get call. It takes one value from each
 * of four providers, in the order of the constructor's arguments. It keeps no instance, so any
 * sharing or scoping is left to whatever wraps it.
 */
package io.privivex.kit.businesslogic.modules;

import android.content.Context;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.database.Database;
import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

import rx.Scheduler;

public final class MessagingModule_Factory implements Factory<MessagingModule> {
  private final Provider<PriviVex> sdkProvider;
  private final Provider<Database> databaseProvider;
  private final Provider<Context> contextProvider;
  private final Provider<Scheduler> observeSchedulerProvider;

  public MessagingModule_Factory(
      Provider<PriviVex> sdkProvider,
      Provider<Database> databaseProvider,
      Provider<Context> contextProvider,
      Provider<Scheduler> observeSchedulerProvider) {
    // These checks run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later in get.
    assert sdkProvider != null;
    this.sdkProvider = sdkProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert observeSchedulerProvider != null;
    this.observeSchedulerProvider = observeSchedulerProvider;
  }

  @Override
  public MessagingModule get() {
    // Each get asks every provider again, so providers that create objects give a new set each
    // time.
    return new MessagingModule(
        sdkProvider.get(), databaseProvider.get(), contextProvider.get(), observeSchedulerProvider.get());
  }

  public static Factory<MessagingModule> create(
      Provider<PriviVex> sdkProvider,
      Provider<Database> databaseProvider,
      Provider<Context> contextProvider,
      Provider<Scheduler> observeSchedulerProvider) {
    return new MessagingModule_Factory(
        sdkProvider, databaseProvider, contextProvider, observeSchedulerProvider);
  }
}
