/*
 * Fills the four injected fields of MyFirebaseMessagingService from providers. The application
 * component uses it when the service injects itself on its first message. Each provider is asked
 * for a value on every injectMembers call, so whether instances are shared depends on how the
 * providers are scoped.
 */
package com.solvovia.lover.services.fcm;

import dagger.MembersInjector;

import io.privivex.kit.businesslogic.database.Database;
import io.privivex.kit.businesslogic.interactors.EventsInteractor;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class MyFirebaseMessagingService_MembersInjector implements MembersInjector<MyFirebaseMessagingService> {
  private final Provider<Database> databaseProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<EventsInteractor> interactorProvider;

  public MyFirebaseMessagingService_MembersInjector(
      Provider<Database> databaseProvider,
      Provider<EventBus> busProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<EventsInteractor> interactorProvider) {
    // These asserts run only when Java assertions are enabled; without them, null providers are
    // not rejected here.
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert notificationCenterProvider != null;
    this.notificationCenterProvider = notificationCenterProvider;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  /**
   * Static factory equivalent to calling the constructor.
   */
  public static MembersInjector<MyFirebaseMessagingService> create(
      Provider<Database> databaseProvider,
      Provider<EventBus> busProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<EventsInteractor> interactorProvider) {
    return new MyFirebaseMessagingService_MembersInjector(
        databaseProvider, busProvider, notificationCenterProvider, interactorProvider);
  }

  @Override
  public void injectMembers(MyFirebaseMessagingService instance) {
    // A null target is rejected with an explicit message rather than failing on the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The service's fields are package-private, which this class can write because it sits in the
    // same package.
    instance.database = databaseProvider.get();
    instance.bus = busProvider.get();
    instance.notificationCenter = notificationCenterProvider.get();
    instance.interactor = interactorProvider.get();
  }
}
