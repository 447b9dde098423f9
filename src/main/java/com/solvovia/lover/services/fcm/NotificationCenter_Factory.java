/*
 * Creates a NotificationCenter from providers for its database, event bus and context, asking each
 * provider once per get call. get itself builds a new instance on every call.
 */
package com.solvovia.lover.services.fcm;

import android.content.Context;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.database.Database;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class NotificationCenter_Factory implements Factory<NotificationCenter> {
  private final Provider<Database> databaseProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<Context> contextProvider;

  public NotificationCenter_Factory(
      Provider<Database> databaseProvider,
      Provider<EventBus> busProvider,
      Provider<Context> contextProvider) {
    // These checks run only when Java assertions are enabled.
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationCenter get() {
    return new NotificationCenter(
        databaseProvider.get(), busProvider.get(), contextProvider.get());
  }

  /**
   * Static factory equivalent to calling the constructor.
   */
  public static Factory<NotificationCenter> create(
      Provider<Database> databaseProvider,
      Provider<EventBus> busProvider,
      Provider<Context> contextProvider) {
    return new NotificationCenter_Factory(databaseProvider, busProvider, contextProvider);
  }
}
