/*
 * Dagger graph that fills the chat room fragment, its messages adapter and the profile fragment.
 * The constructor runs initialize once to wire the providers. Services come from the
 * ApplicationComponent on each request and are null-checked. The activity, MainInteractor,
 * MainNavigator and the three presenters are wrapped in DoubleCheck, so each is built on first use
 * and then shared for the component's lifetime. The inject methods only pass these providers to
 * generated members injectors, so every object injected through one component instance sees the
 * same navigator and presenters.
 */
package com.solvovia.lover.di.components;

import android.app.Activity;

import com.solvovia.lover.di.modules.ActivityModule;
import com.solvovia.lover.di.modules.ActivityModule_ActivityFactory;
import com.solvovia.lover.ui._main.activity.MainInteractor;
import com.solvovia.lover.ui._main.activity.MainInteractor_Factory;
import com.solvovia.lover.ui._main.activity.MainNavigator;
import com.solvovia.lover.ui._main.activity.MainNavigator_Factory;
import com.solvovia.lover.ui.chatroom.ChatRoomFragment_;
import com.solvovia.lover.ui.chatroom.ChatRoomFragment__MembersInjector;
import com.solvovia.lover.ui.chatroom.ChatRoomPresenter_;
import com.solvovia.lover.ui.chatroom.ChatRoomPresenter__Factory;
import com.solvovia.lover.ui.chatroom.messages.ChatMessagesAdapter_;
import com.solvovia.lover.ui.chatroom.messages.ChatMessagesAdapter__MembersInjector;
import com.solvovia.lover.ui.chatroom.messages.ChatMessagesPresenter_;
import com.solvovia.lover.ui.chatroom.messages.ChatMessagesPresenter__Factory;
import com.solvovia.lover.ui.chatroom.others.OthersProfileFragment;
import com.solvovia.lover.ui.chatroom.others.OthersProfileFragment_MembersInjector;
import com.solvovia.lover.ui.chatroom.others.OthersProfilePresenter;
import com.solvovia.lover.ui.chatroom.others.OthersProfilePresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import io.privivex.kit.businesslogic.EventPoller;
import io.privivex.kit.businesslogic.database.Database;
import io.privivex.kit.businesslogic.interactors.ChatRoomInteractor;
import io.privivex.kit.businesslogic.interactors.ChatRoomInteractor_Factory;
import io.privivex.kit.businesslogic.services.EventService;
import io.privivex.kit.businesslogic.services.LocationService;
import io.privivex.kit.businesslogic.services.MessagingService;
import io.privivex.kit.businesslogic.services.ReactionsService;
import io.privivex.kit.businesslogic.services.RequestService;
import io.privivex.kit.businesslogic.services.UsersService;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

/**
 * Component for the screens hosted outside the main activity: the chat room, its messages adapter
 * and the partner's profile. It is wired like the chat part of DaggerMainComponent, from one
 * ActivityModule and one ApplicationComponent.
 */
@SuppressWarnings("unchecked")
public final class DaggerChatRoomComponent implements ChatRoomComponent {
    /**
     * Cached, and used only by ChatMessagesPresenter_.
     */
    private Provider<Activity> activityProvider;
  
    /**
     * This provider and the other application-component providers are uncached: every get() calls
     * the application component again, so any caching is up to that component.
     */
    private Provider<UsersService> getUsersServiceProvider;
  
    private Provider<MessagingService> getMessagingServiceProvider;
  
    private Provider<RequestService> getRequestServiceProvider;
  
    private Provider<EventPoller> pollerProvider;
  
    private Provider<PriviVex> getPriviVexProvider;
  
    /**
     * Cached. The navigator below takes it, so all consumers of the navigator share one
     * MainInteractor.
     */
    private Provider<MainInteractor> mainInteractorProvider;
  
    private Provider<AnalyticsManager> provideAnalyticsManagerProvider;
  
    /**
     * One navigator per component, given to ChatRoomPresenter_ and to all three members injectors.
     */
    private Provider<MainNavigator> mainNavigatorProvider;
  
    private Provider<Database> getDatabaseProvider;
  
    private Provider<EventService> getEventServiceProvider;
  
    private Provider<ReactionsService> getReactionsServiceProvider;
  
    private Provider<LocationService> locServiceProvider;
  
    private Provider<ChatRoomInteractor> chatRoomInteractorProvider;
  
    /**
     * Cached, so a second ChatRoomFragment_ injected from the same component gets the same
     * presenter as the first.
     */
    private Provider<ChatRoomPresenter_> chatRoomPresenter_Provider;
  
    private MembersInjector<ChatRoomFragment_> chatRoomFragment_MembersInjector;
  
    private Provider<ChatMessagesPresenter_> chatMessagesPresenter_Provider;
  
    private MembersInjector<ChatMessagesAdapter_> chatMessagesAdapter_MembersInjector;
  
    private Provider<OthersProfilePresenter> othersProfilePresenterProvider;
  
    private MembersInjector<OthersProfileFragment> othersProfileFragmentMembersInjector;
  
    /**
     * Reached only through Builder.build, which has already checked both inputs.
     */
    private DaggerChatRoomComponent(Builder builder) {  
      assert builder != null;
      initialize(builder);
    }
  
    public static Builder builder() {  
      return new Builder();
    }
  
    /**
     * Assignment order matters. Each create call captures the provider fields as they are at that
     * moment, so a provider must be set before any factory that takes it. For example, moving
     * mainNavigatorProvider above mainInteractorProvider would hand the navigator factory a null.
     */
    private void initialize(final Builder builder) {  
      // The module is read on the first get(), and the activity is kept from then on.
      this.activityProvider = DoubleCheck.provider(ActivityModule_ActivityFactory.create(builder.activityModule));
      this.getUsersServiceProvider = new Factory<UsersService>(){
        // The field copies builder.applicationComponent when this factory is made, so later
        // changes to the Builder do not reach this component.
        private final ApplicationComponent applicationComponent = builder.applicationComponent;
        @Override public UsersService get() {
          // A null from the application component throws NullPointerException here, at injection
          // time, rather than leaving a null field.
          return Preconditions.checkNotNull(
              applicationComponent.getUsersService(), "Cannot return null from a non-@Nullable component method");
        }
      };
      this.getMessagingServiceProvider = new Factory<MessagingService>(){
        private final ApplicationComponent applicationComponent = builder.applicationComponent;
        @Override public MessagingService get() {
          return Preconditions.checkNotNull(
              applicationComponent.getMessagingService(), "Cannot return null from a non-@Nullable component method");
        }
      };
      this.getRequestServiceProvider = new Factory<RequestService>(){
        private final ApplicationComponent applicationComponent = builder.applicationComponent;
        @Override public RequestService get() {
          return Preconditions.checkNotNull(
              applicationComponent.getRequestService(), "Cannot return null from a non-@Nullable component method");
        }
      };
      this.pollerProvider = new Factory<EventPoller>(){
        private final ApplicationComponent applicationComponent = builder.applicationComponent;
        @Override public EventPoller get() {
          return Preconditions.checkNotNull(
              applicationComponent.poller(), "Cannot return null from a non-@Nullable component method");
        }
      };
      this.getPriviVexProvider = new Factory<PriviVex>(){
        private final ApplicationComponent applicationComponent = builder.applicationComponent;
        @Override public PriviVex get() {
          return Preconditions.checkNotNull(
              applicationComponent.getPriviVex(), "Cannot return null from a non-@Nullable component method");
        }
      };
      // Built from five uncached providers on first use, then reused.
      this.mainInteractorProvider = DoubleCheck.provider(MainInteractor_Factory.create(getUsersServiceProvider, getMessagingServiceProvider, getRequestServiceProvider, pollerProvider, getPriviVexProvider));
      this.provideAnalyticsManagerProvider = new Factory<AnalyticsManager>(){
        private final ApplicationComponent applicationComponent = builder.applicationComponent;
        @Override public AnalyticsManager get() {
          return Preconditions.checkNotNull(
              applicationComponent.provideAnalyticsManager(), "Cannot return null from a non-@Nullable component method");
        }
      };
      // Cached. The interactor it receives is the same cached one.
      this.mainNavigatorProvider = DoubleCheck.provider(MainNavigator_Factory.create(mainInteractorProvider, provideAnalyticsManagerProvider));
      this.getDatabaseProvider = new Factory<Database>(){
        private final ApplicationComponent applicationComponent = builder.applicationComponent;
        @Override public Database get() {
          return Preconditions.checkNotNull(
              applicationComponent.getDatabase(), "Cannot return null from a non-@Nullable component method");
        }
      };
      this.getEventServiceProvider = new Factory<EventService>(){
        private final ApplicationComponent applicationComponent = builder.applicationComponent;
        @Override public EventService get() {
          return Preconditions.checkNotNull(
              applicationComponent.getEventService(), "Cannot return null from a non-@Nullable component method");
        }
      };
      this.getReactionsServiceProvider = new Factory<ReactionsService>(){
        private final ApplicationComponent applicationComponent = builder.applicationComponent;
        @Override public ReactionsService get() {
          return Preconditions.checkNotNull(
              applicationComponent.getReactionsService(), "Cannot return null from a non-@Nullable component method");
        }
      };
      this.locServiceProvider = new Factory<LocationService>(){
        private final ApplicationComponent applicationComponent = builder.applicationComponent;
        @Override public LocationService get() {
          return Preconditions.checkNotNull(
              applicationComponent.locService(), "Cannot return null from a non-@Nullable component method");
        }
      };
      // Not cached, as in DaggerMainComponent: each cached presenter below gets its own
      // ChatRoomInteractor.
      this.chatRoomInteractorProvider = ChatRoomInteractor_Factory.create(MembersInjectors.<ChatRoomInteractor>noOp(), getPriviVexProvider, getDatabaseProvider, provideAnalyticsManagerProvider, getMessagingServiceProvider, locServiceProvider, getEventServiceProvider, getRequestServiceProvider, getReactionsServiceProvider);
      // Shares the component's navigator with the fragment injector on the next line.
      this.chatRoomPresenter_Provider = DoubleCheck.provider(ChatRoomPresenter__Factory.create(chatRoomInteractorProvider, mainNavigatorProvider, provideAnalyticsManagerProvider));
      this.chatRoomFragment_MembersInjector = ChatRoomFragment__MembersInjector.create(chatRoomPresenter_Provider, mainNavigatorProvider, provideAnalyticsManagerProvider);
      this.chatMessagesPresenter_Provider = DoubleCheck.provider(ChatMessagesPresenter__Factory.create(chatRoomInteractorProvider, activityProvider));
      this.chatMessagesAdapter_MembersInjector = ChatMessagesAdapter__MembersInjector.create(mainNavigatorProvider, chatMessagesPresenter_Provider, provideAnalyticsManagerProvider);
      this.othersProfilePresenterProvider = DoubleCheck.provider(OthersProfilePresenter_Factory.create(chatRoomInteractorProvider, provideAnalyticsManagerProvider));
      this.othersProfileFragmentMembersInjector = OthersProfileFragment_MembersInjector.create(provideAnalyticsManagerProvider, mainNavigatorProvider, othersProfilePresenterProvider);
    }

  /**
   * Fills the fragment's injected fields. Calling it again, on the same or another fragment,
   * passes the same cached presenter and navigator.
   */
  @Override
  public void inject(ChatRoomFragment_ fragment) {  
    chatRoomFragment_MembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ChatMessagesAdapter_ chatMessagesAdapter) {  
    chatMessagesAdapter_MembersInjector.injectMembers(chatMessagesAdapter);
  }

  /**
   * Gives the profile fragment the analytics source, the shared navigator and a cached
   * OthersProfilePresenter.
   */
  @Override
  public void inject(OthersProfileFragment othersProfileFragment) {  
    othersProfileFragmentMembersInjector.injectMembers(othersProfileFragment);
  }

  /**
   * Both setters must be called before build. Each setter rejects null at once, and build rejects
   * a setter that was never called.
   */
  public static final class Builder {
    private ApplicationComponent applicationComponent;
  
    private ActivityModule activityModule;
  
    private Builder() {
    }
  
    /**
     * ActivityModule is checked first, so when neither is set the error names ActivityModule.
     */
    public ChatRoomComponent build() {  
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerChatRoomComponent(this);
    }
  
    public Builder activityModule(ActivityModule activityModule) {  
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }
  
    public Builder applicationComponent(ApplicationComponent applicationComponent) {  
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
