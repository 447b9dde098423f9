/*
 * Builds the object graph for the main screens. A Builder takes an activity module and an
 * application component, and the constructor's initialize call turns them into providers that the
 * inject methods and get() draw from. Application-wide services are fetched from the application
 * component on demand through small null-checking factories. The navigator, most presenters and
 * several interactors are wrapped in DoubleCheck, so each is built once per component and then
 * reused. Members injectors pass presenters, the navigator and services to fragments and the
 * message adapter by filling their injected fields when inject is called.
 */
package com.solvovia.lover.di.components;

import android.app.Activity;

import com.solvovia.lover.di.modules.ActivityModule;
import com.solvovia.lover.di.modules.ActivityModule_ActivityFactory;
import com.solvovia.lover.ui._main.activity.MainInteractor;
import com.solvovia.lover.ui._main.activity.MainInteractor_Factory;
import com.solvovia.lover.ui._main.activity.MainNavigator;
import com.solvovia.lover.ui._main.activity.MainNavigator_Factory;
import com.solvovia.lover.ui._main.profile.selfie.profile.ProfileFragment;
import com.solvovia.lover.ui._main.profile.selfie.profile.ProfileFragment_MembersInjector;
import com.solvovia.lover.ui._main.profile.selfie.profile.ProfileInteractor;
import com.solvovia.lover.ui._main.profile.selfie.profile.ProfileInteractor_Factory;
import com.solvovia.lover.ui._main.profile.selfie.profile.ProfilePresenter;
import com.solvovia.lover.ui._main.profile.selfie.profile.ProfilePresenter_Factory;
import com.solvovia.lover.ui._main.users.FeedInteractor;
import com.solvovia.lover.ui._main.users.FeedInteractor_Factory;
import com.solvovia.lover.ui._main.users.LikesInteractor;
import com.solvovia.lover.ui._main.users.LikesInteractor_Factory;
import com.solvovia.lover.ui._main.users.NoSoulInteractor;
import com.solvovia.lover.ui._main.users.NoSoulInteractor_Factory;
import com.solvovia.lover.ui._main.users.expired.ExpiredFragment;
import com.solvovia.lover.ui._main.users.expired.ExpiredFragment_MembersInjector;
import com.solvovia.lover.ui._main.users.expired.ExpiredInteractor;
import com.solvovia.lover.ui._main.users.expired.ExpiredInteractor_Factory;
import com.solvovia.lover.ui._main.users.expired.ExpiredPresenter;
import com.solvovia.lover.ui._main.users.expired.ExpiredPresenter_Factory;
import com.solvovia.lover.ui._main.users.feed_likes.feed.FeedFragment;
import com.solvovia.lover.ui._main.users.feed_likes.feed.FeedFragment_MembersInjector;
import com.solvovia.lover.ui._main.users.feed_likes.feed.FeedPresenter_;
import com.solvovia.lover.ui._main.users.feed_likes.feed.FeedPresenter__Factory;
import com.solvovia.lover.ui._main.users.feed_likes.likes.LikesFragment_;
import com.solvovia.lover.ui._main.users.feed_likes.likes.LikesFragment__MembersInjector;
import com.solvovia.lover.ui._main.users.feed_likes.likes.LikesPresenter_;
import com.solvovia.lover.ui._main.users.feed_likes.likes.LikesPresenter__Factory;
import com.solvovia.lover.ui._main.users.no_soul.NoSoulFragment;
import com.solvovia.lover.ui._main.users.no_soul.NoSoulFragment_MembersInjector;
import com.solvovia.lover.ui._main.users.no_soul.NoSoulPresenter;
import com.solvovia.lover.ui._main.users.no_soul.NoSoulPresenter_Factory;
import com.solvovia.lover.ui.chatlist.ChatListFragment_;
import com.solvovia.lover.ui.chatlist.ChatListFragment__MembersInjector;
import com.solvovia.lover.ui.chatlist.ChatListPresenter_;
import com.solvovia.lover.ui.chatlist.ChatListPresenter__Factory;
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
import com.solvovia.lover.ui.paygate.PayGateService;
import com.solvovia.lover.ui.test.TestFragment;
import com.solvovia.lover.ui.test.TestFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import io.privivex.kit.businesslogic.EventPoller;
import io.privivex.kit.businesslogic.database.Database;
import io.privivex.kit.businesslogic.interactors.ChatListInteractor;
import io.privivex.kit.businesslogic.interactors.ChatListInteractor_Factory;
import io.privivex.kit.businesslogic.interactors.ChatRoomInteractor;
import io.privivex.kit.businesslogic.interactors.ChatRoomInteractor_Factory;
import io.privivex.kit.businesslogic.services.EventService;
import io.privivex.kit.businesslogic.services.LocationService;
import io.privivex.kit.businesslogic.services.MessagingService;
import io.privivex.kit.businesslogic.services.PhotoService;
import io.privivex.kit.businesslogic.services.ReactionsService;
import io.privivex.kit.businesslogic.services.RequestService;
import io.privivex.kit.businesslogic.services.UsersService;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

/**
 * Implements MainComponent. Every field below is assigned once in initialize and never reassigned,
 * so the component is ready for use as soon as the constructor returns.
 */
@SuppressWarnings("unchecked")
public final class DaggerMainComponent implements MainComponent {
    /**
     * Scoped through DoubleCheck, so the activity module is asked once and every consumer gets the
     * same Activity. The chat messages presenter is its only consumer here.
     */
    private Provider<Activity> activityProvider;
  
    /**
     * Unscoped link to the application component: each get() calls the component method again.
     * Whether that returns a shared instance is decided by the application component, not here,
     * and the same holds for the other get and provide service fields.
     */
    private Provider<UsersService> getUsersServiceProvider;
  
    private Provider<MessagingService> getMessagingServiceProvider;
  
    private Provider<RequestService> getRequestServiceProvider;
  
    private Provider<EventPoller> pollerProvider;
  
    private Provider<PriviVex> getPriviVexProvider;
  
    /**
     * Scoped, so the five services it takes are fetched only on its first get(). The navigator
     * built on it then shares that single interactor.
     */
    private Provider<MainInteractor> mainInteractorProvider;
  
    private Provider<AnalyticsManager> provideAnalyticsManagerProvider;
  
    /**
     * Scoped navigator used by get() and by many presenters and injectors, so all screens injected
     * through one component talk to the same navigator object.
     */
    private Provider<MainNavigator> mainNavigatorProvider;
  
    private Provider<Database> getDatabaseProvider;
  
    private Provider<EventService> getEventServiceProvider;
  
    private Provider<ReactionsService> getReactionsServiceProvider;
  
    /**
     * Unscoped: each get() constructs a fresh interactor. Only the scoped chat list presenter asks
     * for one, so one is built per component.
     */
    private Provider<ChatListInteractor> chatListInteractorProvider;
  
    private Provider<ChatListPresenter_> chatListPresenter_Provider;
  
    /**
     * Holds providers rather than values, and they are resolved at each injectMembers call. A
     * fragment injected later therefore still receives the same scoped presenter.
     */
    private MembersInjector<ChatListFragment_> chatListFragment_MembersInjector;
  
    private Provider<LocationService> locServiceProvider;
  
    /**
     * Unscoped and shared by three scoped presenters (chat room, chat messages, others profile).
     * Each of them gets its own separate interactor instance rather than a common one.
     */
    private Provider<ChatRoomInteractor> chatRoomInteractorProvider;
  
    private Provider<ChatRoomPresenter_> chatRoomPresenter_Provider;
  
    private MembersInjector<ChatRoomFragment_> chatRoomFragment_MembersInjector;
  
    private Provider<ChatMessagesPresenter_> chatMessagesPresenter_Provider;
  
    private MembersInjector<ChatMessagesAdapter_> chatMessagesAdapter_MembersInjector;
  
    private Provider<PhotoService> getPhotoServiceProvider;
  
    private Provider<ProfileInteractor> profileInteractorProvider;
  
    private Provider<ProfilePresenter> profilePresenterProvider;
  
    private Provider<PayGateService> providePayGatePresenterProvider;
  
    private MembersInjector<ProfileFragment> profileFragmentMembersInjector;
  
    private MembersInjector<TestFragment> testFragmentMembersInjector;
  
    private Provider<OthersProfilePresenter> othersProfilePresenterProvider;
  
    private MembersInjector<OthersProfileFragment> othersProfileFragmentMembersInjector;
  
    /**
     * Unscoped, but only the scoped expired presenter asks for it, so one interactor ends up per
     * component.
     */
    private Provider<ExpiredInteractor> expiredInteractorProvider;
  
    private Provider<ExpiredPresenter> expiredPresenterProvider;
  
    private MembersInjector<ExpiredFragment> expiredFragmentMembersInjector;
  
    private Provider<NoSoulInteractor> noSoulInteractorProvider;
  
    private Provider<NoSoulPresenter> noSoulPresenterProvider;
  
    private MembersInjector<NoSoulFragment> noSoulFragmentMembersInjector;
  
    private Provider<FeedInteractor> feedInteractorProvider;
  
    private Provider<FeedPresenter_> feedPresenter_Provider;
  
    private MembersInjector<FeedFragment> feedFragmentMembersInjector;
  
    private Provider<LikesInteractor> likesInteractorProvider;
  
    private Provider<LikesPresenter_> likesPresenter_Provider;
  
    private MembersInjector<LikesFragment_> likesFragment_MembersInjector;
  
    /**
     * The assert only fires when the JVM runs with assertions enabled. build() is the sole caller
     * and always passes itself.
     */
    private DaggerMainComponent(Builder builder) {  
      assert builder != null;
      initialize(builder);
    }
  
    /**
     * Entry point. The returned Builder holds nothing until both setters are called.
     */
    public static Builder builder() {  
      return new Builder();
    }
  
    /**
     * Assignment order matters, because each factory captures the provider objects passed to it at
     * creation. A dependency's field must be assigned before the line that uses it. For example,
     * moving the mainNavigatorProvider line above mainInteractorProvider would pass a null
     * provider into MainNavigator_Factory.
     */
    private void initialize(final Builder builder) {  
    // DoubleCheck memoizes the first result under a lock, so concurrent first calls still yield
    // one Activity.
    this.activityProvider = DoubleCheck.provider(ActivityModule_ActivityFactory.create(builder.activityModule));
      // Captures the application component when initialize runs. Preconditions.checkNotNull turns
      // a null service into a NullPointerException carrying the message, instead of letting null
      // flow into an interactor.
      this.getUsersServiceProvider = new Factory<UsersService>(){
        private final ApplicationComponent applicationComponent = builder.applicationComponent;
        @Override public UsersService get() {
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
      // Example: the first get() calls each of the five service factories once and builds one
      // MainInteractor. Every later get() returns that object without touching the application
      // component.
      this.mainInteractorProvider = DoubleCheck.provider(MainInteractor_Factory.create(getUsersServiceProvider, getMessagingServiceProvider, getRequestServiceProvider, pollerProvider, getPriviVexProvider));
      this.provideAnalyticsManagerProvider = new Factory<AnalyticsManager>(){
        private final ApplicationComponent applicationComponent = builder.applicationComponent;
        @Override public AnalyticsManager get() {
          return Preconditions.checkNotNull(
              applicationComponent.provideAnalyticsManager(), "Cannot return null from a non-@Nullable component method");
        }
      };
      // Needs both mainInteractorProvider and provideAnalyticsManagerProvider already assigned,
      // which is why the analytics link is created between the two scoped lines.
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
      // MembersInjectors.noOp() means the interactor gets no field injection after construction.
      // Everything it needs comes through the seven providers listed.
      this.chatListInteractorProvider = ChatListInteractor_Factory.create(MembersInjectors.<ChatListInteractor>noOp(), getPriviVexProvider, getDatabaseProvider, getMessagingServiceProvider, provideAnalyticsManagerProvider, getEventServiceProvider, getRequestServiceProvider, getReactionsServiceProvider);
      // Scoped, so the unscoped chat list interactor is requested only once, when this presenter
      // is first created.
      this.chatListPresenter_Provider = DoubleCheck.provider(ChatListPresenter__Factory.create(chatListInteractorProvider, mainNavigatorProvider, provideAnalyticsManagerProvider));
      // The fragment gets the scoped presenter plus an analytics manager fetched from the
      // application component at injection time.
      this.chatListFragment_MembersInjector = ChatListFragment__MembersInjector.create(chatListPresenter_Provider, provideAnalyticsManagerProvider);
      // Location link used by the chat room interactor, the profile interactor and the test
      // fragment.
      this.locServiceProvider = new Factory<LocationService>(){
        private final ApplicationComponent applicationComponent = builder.applicationComponent;
        @Override public LocationService get() {
          return Preconditions.checkNotNull(
              applicationComponent.locService(), "Cannot return null from a non-@Nullable component method");
        }
      };
      // Takes eight providers. Compared with the chat list interactor, it also needs the location
      // service.
      this.chatRoomInteractorProvider = ChatRoomInteractor_Factory.create(MembersInjectors.<ChatRoomInteractor>noOp(), getPriviVexProvider, getDatabaseProvider, provideAnalyticsManagerProvider, getMessagingServiceProvider, locServiceProvider, getEventServiceProvider, getRequestServiceProvider, getReactionsServiceProvider);
      // Scoped presenter. Its interactor is created once, on the presenter's first construction.
      this.chatRoomPresenter_Provider = DoubleCheck.provider(ChatRoomPresenter__Factory.create(chatRoomInteractorProvider, mainNavigatorProvider, provideAnalyticsManagerProvider));
      this.chatRoomFragment_MembersInjector = ChatRoomFragment__MembersInjector.create(chatRoomPresenter_Provider, mainNavigatorProvider, provideAnalyticsManagerProvider);
      // This is where activityProvider is consumed. Because both this presenter and the activity
      // are scoped, the presenter receives the one Activity this component was built for.
      this.chatMessagesPresenter_Provider = DoubleCheck.provider(ChatMessagesPresenter__Factory.create(chatRoomInteractorProvider, activityProvider));
      // The adapter gets the navigator, the scoped messages presenter and analytics, so every
      // adapter injected through this component shares one presenter.
      this.chatMessagesAdapter_MembersInjector = ChatMessagesAdapter__MembersInjector.create(mainNavigatorProvider, chatMessagesPresenter_Provider, provideAnalyticsManagerProvider);
      this.getPhotoServiceProvider = new Factory<PhotoService>(){
        private final ApplicationComponent applicationComponent = builder.applicationComponent;
        @Override public PhotoService get() {
          return Preconditions.checkNotNull(
              applicationComponent.getPhotoService(), "Cannot return null from a non-@Nullable component method");
        }
      };
      // Scoped profile interactor built from six providers, fetched on its first get().
      this.profileInteractorProvider = DoubleCheck.provider(ProfileInteractor_Factory.create(getPriviVexProvider, getDatabaseProvider, getRequestServiceProvider, getPhotoServiceProvider, locServiceProvider, getEventServiceProvider));
      this.profilePresenterProvider = DoubleCheck.provider(ProfilePresenter_Factory.create(profileInteractorProvider, provideAnalyticsManagerProvider, mainNavigatorProvider));
      // Same fetch-and-null-check pattern as the other links. ProfileFragment's injector is its
      // only consumer.
      this.providePayGatePresenterProvider = new Factory<PayGateService>(){
        private final ApplicationComponent applicationComponent = builder.applicationComponent;
        @Override public PayGateService get() {
          return Preconditions.checkNotNull(
              applicationComponent.providePayGatePresenter(), "Cannot return null from a non-@Nullable component method");
        }
      };
      this.profileFragmentMembersInjector = ProfileFragment_MembersInjector.create(profilePresenterProvider, providePayGatePresenterProvider, mainNavigatorProvider);
      // TestFragment uses no presenter and receives four application services directly, each
      // fetched from the application component on every injection.
      this.testFragmentMembersInjector = TestFragment_MembersInjector.create(locServiceProvider, getRequestServiceProvider, getPriviVexProvider, getPhotoServiceProvider);
      // Reuses the unscoped chatRoomInteractorProvider, so this presenter's interactor is a
      // different object from the chat room presenter's.
      this.othersProfilePresenterProvider = DoubleCheck.provider(OthersProfilePresenter_Factory.create(chatRoomInteractorProvider, provideAnalyticsManagerProvider));
      this.othersProfileFragmentMembersInjector = OthersProfileFragment_MembersInjector.create(provideAnalyticsManagerProvider, mainNavigatorProvider, othersProfilePresenterProvider);
      // Unscoped interactor needing only the messaging and request services.
      this.expiredInteractorProvider = ExpiredInteractor_Factory.create(getMessagingServiceProvider, getRequestServiceProvider);
      this.expiredPresenterProvider = DoubleCheck.provider(ExpiredPresenter_Factory.create(provideAnalyticsManagerProvider, expiredInteractorProvider));
      this.expiredFragmentMembersInjector = ExpiredFragment_MembersInjector.create(expiredPresenterProvider);
      // Scoped, needing only the event service. The no soul presenter and fragment below build on
      // it.
      this.noSoulInteractorProvider = DoubleCheck.provider(NoSoulInteractor_Factory.create(getEventServiceProvider));
      this.noSoulPresenterProvider = DoubleCheck.provider(NoSoulPresenter_Factory.create(noSoulInteractorProvider, provideAnalyticsManagerProvider));
      this.noSoulFragmentMembersInjector = NoSoulFragment_MembersInjector.create(noSoulPresenterProvider, mainNavigatorProvider);
      // Scoped, with a no-op members injector, so its six service providers are the only
      // dependencies.
      this.feedInteractorProvider = DoubleCheck.provider(FeedInteractor_Factory.create(MembersInjectors.<FeedInteractor>noOp(), getUsersServiceProvider, getReactionsServiceProvider, getRequestServiceProvider, getEventServiceProvider, getMessagingServiceProvider, getPriviVexProvider));
      this.feedPresenter_Provider = DoubleCheck.provider(FeedPresenter__Factory.create(provideAnalyticsManagerProvider, feedInteractorProvider));
      this.feedFragmentMembersInjector = FeedFragment_MembersInjector.create(feedPresenter_Provider, mainNavigatorProvider, provideAnalyticsManagerProvider);
      // Takes the same six providers as the feed interactor but is a separate scoped instance, so
      // the feed and likes screens never share one interactor object.
      this.likesInteractorProvider = DoubleCheck.provider(LikesInteractor_Factory.create(MembersInjectors.<LikesInteractor>noOp(), getUsersServiceProvider, getReactionsServiceProvider, getRequestServiceProvider, getEventServiceProvider, getMessagingServiceProvider, getPriviVexProvider));
      this.likesPresenter_Provider = DoubleCheck.provider(LikesPresenter__Factory.create(provideAnalyticsManagerProvider, likesInteractorProvider));
      this.likesFragment_MembersInjector = LikesFragment__MembersInjector.create(likesPresenter_Provider, mainNavigatorProvider, provideAnalyticsManagerProvider);
    }
  
  /**
   * Returns the scoped navigator. The first call, here or from any injection, builds
   * MainInteractor and the navigator, and every later call yields that same instance.
   */
  @Override
  public MainNavigator get() {  
    return mainNavigatorProvider.get();
  }

  /**
   * Fills the fragment's injected fields. Two fragments injected through the same component get
   * the same presenter, while the analytics manager is fetched again each time.
   */
  @Override
  public void inject(ChatListFragment_ fragment_) {  
    chatListFragment_MembersInjector.injectMembers(fragment_);
  }

  /**
   * Gives the fragment the scoped chat room presenter, the shared navigator and analytics.
   */
  @Override
  public void inject(ChatRoomFragment_ fragment_) {  
    chatRoomFragment_MembersInjector.injectMembers(fragment_);
  }

  /**
   * Every adapter injected through this component receives the same messages presenter, which is
   * tied to this component's Activity.
   */
  @Override
  public void inject(ChatMessagesAdapter_ adapter) {  
    chatMessagesAdapter_MembersInjector.injectMembers(adapter);
  }

  /**
   * ProfileFragment gets the scoped profile presenter, a pay gate service fetched anew on each
   * call, and the navigator.
   */
  @Override
  public void inject(ProfileFragment item) {  
    profileFragmentMembersInjector.injectMembers(item);
  }

  /**
   * Each call fetches the four services again from the application component.
   */
  @Override
  public void inject(TestFragment fragment) {  
    testFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * The fragment gets only the scoped expired presenter.
   */
  @Override
  public void inject(ExpiredFragment fragment) {  
    expiredFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Supplies the scoped no soul presenter and the shared navigator.
   */
  @Override
  public void inject(NoSoulFragment fragment) {  
    noSoulFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * The first injection creates the feed presenter and, through it, the feed interactor. Later
   * injections reuse both.
   */
  @Override
  public void inject(FeedFragment fragment) {  
    feedFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * The likes fragment gets its own scoped presenter, never the feed one, plus the navigator and
   * analytics.
   */
  @Override
  public void inject(LikesFragment_ fragment_) {  
    likesFragment_MembersInjector.injectMembers(fragment_);
  }

  /**
   * Collects the two required inputs. The setters may be called in any order, and calling one
   * again replaces its value.
   */
  public static final class Builder {
    private ApplicationComponent applicationComponent;
  
    private ActivityModule activityModule;
  
    private Builder() {
    }
  
    /**
     * Throws IllegalStateException naming the missing type, checking the module first. Each
     * build() call creates an independent component with its own scoped instances.
     */
    public MainComponent build() {  
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMainComponent(this);
    }
  
    public Builder activityModule(ActivityModule activityModule) {  
      // checkNotNull rejects null right away with a NullPointerException, so build() sees null
      // only when this setter was never called.
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }
  
    public Builder applicationComponent(ApplicationComponent applicationComponent) {  
      // Same immediate null rejection as the module setter.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
