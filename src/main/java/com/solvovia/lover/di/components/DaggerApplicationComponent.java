/*
 * Builds and holds one application-wide dependency graph, linking factories for the database, the
 * PriviVex SDK client, services, interactors, paygate objects and event buses, then hands them out
 * through getters and inject methods. The static builder() returns a Builder, which needs an
 * ApplicationDIModule and then calls the private constructor. The constructor runs initialize()
 * once to wire every provider and members injector into the fields, and nothing is created until a
 * getter or inject call first asks for it. Most bindings are wrapped in DoubleCheck, so each of
 * those builds one instance per component and reuses it on every later request.
 */
package com.solvovia.lover.di.components;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.solvovia.lover.di.modules.ApplicationDIModule;
import com.solvovia.lover.di.modules.ApplicationDIModule_AndroidSchedulerFactory;
import com.solvovia.lover.di.modules.ApplicationDIModule_ProvideAnalyticsManagerFactory;
import com.solvovia.lover.di.modules.ApplicationDIModule_ProvideContextFactory;
import com.solvovia.lover.di.modules.ApplicationDIModule_ProvideEventBusFactory;
import com.solvovia.lover.di.modules.ApplicationDIModule_ProvideGoogleApiClientFactory;
import com.solvovia.lover.di.modules.ApplicationDIModule_ProvideInternalBusFactory;
import com.solvovia.lover.di.modules.ApplicationDIModule_ProvideLocalBaseFactory;
import com.solvovia.lover.di.modules.ApplicationDIModule_ProvidePayGateNavigatorFactory;
import com.solvovia.lover.di.modules.ApplicationDIModule_ProvidePayGatePresenterFactory;
import com.solvovia.lover.di.modules.ApplicationDIModule_ProvidePriviVexFactory;
import com.solvovia.lover.di.modules.InteractorModule;
import com.solvovia.lover.di.modules.InteractorModule_ProvideBillingInteractorFactory;
import com.solvovia.lover.di.modules.InteractorModule_ProvideEventsInteractorFactory;
import com.solvovia.lover.di.modules.InteractorModule_ProvidePhotosServiceFactory;
import com.solvovia.lover.di.modules.InteractorModule_ProvideRequestInteractorFactory;
import com.solvovia.lover.navigation.PayGateNavigator;
import com.solvovia.lover.services.fcm.MyFirebaseMessagingService;
import com.solvovia.lover.services.fcm.MyFirebaseMessagingService_MembersInjector;
import com.solvovia.lover.services.fcm.NotificationCenter;
import com.solvovia.lover.services.fcm.NotificationCenter_Factory;
import com.solvovia.lover.services.request_timer.RequestChecker;
import com.solvovia.lover.services.request_timer.RequestChecker_MembersInjector;
import com.solvovia.lover.services.request_timer.RequestManager;
import com.solvovia.lover.services.request_timer.RequestManager_Factory;
import com.solvovia.lover.ui._main.profile.settings.debug.FCMDisplayActivity;
import com.solvovia.lover.ui._main.profile.settings.debug.FCMDisplayActivity_MembersInjector;
import com.solvovia.lover.ui.paygate.PayGateActivity;
import com.solvovia.lover.ui.paygate.PayGateActivity_MembersInjector;
import com.solvovia.lover.ui.paygate.PayGateService;
import com.solvovia.lover.ui.paygate.PrePaygateActivity;
import com.solvovia.lover.ui.paygate.PrePaygateActivity_MembersInjector;
import com.solvovia.lover.ui.paygate.fragments.BasePayGateFragment;
import com.solvovia.lover.ui.paygate.fragments.BasePayGateFragment_MembersInjector;
import com.solvovia.lover.ui.paygate.fragments.HoldOnPayGateFragment;
import com.solvovia.lover.ui.paygate.fragments.HoldOnPayGateFragment_MembersInjector;
import com.solvovia.lover.ui.paygate.fragments.TrialPayGateFragment;
import com.solvovia.lover.ui.paygate.fragments.TrialPayGateFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import io.privivex.kit.businesslogic.DebugSettings;
import io.privivex.kit.businesslogic.DebugSettings_MembersInjector;
import io.privivex.kit.businesslogic.EventPoller;
import io.privivex.kit.businesslogic.EventPoller_Factory;
import io.privivex.kit.businesslogic.database.Database;
import io.privivex.kit.businesslogic.di.ComponentHolder;
import io.privivex.kit.businesslogic.di.ComponentHolder_MembersInjector;
import io.privivex.kit.businesslogic.interactors.BillingInteractor;
import io.privivex.kit.businesslogic.interactors.ChatsInteractor;
import io.privivex.kit.businesslogic.interactors.ChatsInteractor_Factory;
import io.privivex.kit.businesslogic.interactors.EventsInteractor;
import io.privivex.kit.businesslogic.interactors.LocationInteractor;
import io.privivex.kit.businesslogic.interactors.LocationInteractor_Factory;
import io.privivex.kit.businesslogic.interactors.RequestInteractor;
import io.privivex.kit.businesslogic.modules.MessagingModule;
import io.privivex.kit.businesslogic.modules.MessagingModule_Factory;
import io.privivex.kit.businesslogic.modules.UpdatedLocationModule;
import io.privivex.kit.businesslogic.modules.UpdatedLocationModule_Factory;
import io.privivex.kit.businesslogic.services.EventService;
import io.privivex.kit.businesslogic.services.EventService_Factory;
import io.privivex.kit.businesslogic.services.LocationService;
import io.privivex.kit.businesslogic.services.LocationService_Factory;
import io.privivex.kit.businesslogic.services.MessagingService;
import io.privivex.kit.businesslogic.services.MessagingService_Factory;
import io.privivex.kit.businesslogic.services.PhotoService;
import io.privivex.kit.businesslogic.services.PhotoService_Factory;
import io.privivex.kit.businesslogic.services.PhotosService;
import io.privivex.kit.businesslogic.services.ReactionsService;
import io.privivex.kit.businesslogic.services.ReactionsService_Factory;
import io.privivex.kit.businesslogic.services.RequestService;
import io.privivex.kit.businesslogic.services.RequestService_Factory;
import io.privivex.kit.businesslogic.services.UsersService;
import io.privivex.kit.businesslogic.services.UsersService_Factory;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import rx.Scheduler;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Every Provider field is assigned exactly once in initialize(), and later factories capture
   * these references, so the fields are treated as final after construction even though they are
   * not declared final.
   */
  private Provider<Context> provideContextProvider;

  private Provider<Database> provideLocalBaseProvider;

  private Provider<PriviVex> providePriviVexProvider;

  private Provider<RequestService> requestServiceProvider;

  private Provider<PhotosService> providePhotosServiceProvider;

  private Provider<MessagingModule> messagingModuleProvider;

  private Provider<Scheduler> androidSchedulerProvider;

  private Provider<EventService> eventServiceProvider;

  private Provider<EventPoller> eventPollerProvider;

  private Provider<EventBus> provideInternalBusProvider;

  private Provider<AnalyticsManager> provideAnalyticsManagerProvider;

  private Provider<ChatsInteractor> chatsInteractorProvider;

  private Provider<LocationInteractor> locationInteractorProvider;

  private Provider<GoogleApiClient> provideGoogleApiClientProvider;

  private Provider<UpdatedLocationModule> updatedLocationModuleProvider;

  private Provider<LocationService> locationServiceProvider;

  private Provider<MessagingService> messagingServiceProvider;

  private Provider<EventsInteractor> provideEventsInteractorProvider;

  private Provider<RequestInteractor> provideRequestInteractorProvider;

  private Provider<BillingInteractor> provideBillingInteractorProvider;

  private Provider<PayGateService> providePayGatePresenterProvider;

  private Provider<UsersService> usersServiceProvider;

  private Provider<ReactionsService> reactionsServiceProvider;

  private Provider<PhotoService> photoServiceProvider;

  private Provider<EventBus> provideEventBusProvider;

  private MembersInjector<PrePaygateActivity> prePaygateActivityMembersInjector;

  private Provider<NotificationCenter> notificationCenterProvider;

  private MembersInjector<MyFirebaseMessagingService> myFirebaseMessagingServiceMembersInjector;

  private Provider<PayGateNavigator> providePayGateNavigatorProvider;

  private MembersInjector<PayGateActivity> payGateActivityMembersInjector;

  private Provider<RequestManager> requestManagerProvider;

  private MembersInjector<RequestChecker> requestCheckerMembersInjector;

  private MembersInjector<ComponentHolder> componentHolderMembersInjector;

  private MembersInjector<TrialPayGateFragment> trialPayGateFragmentMembersInjector;

  private MembersInjector<BasePayGateFragment> basePayGateFragmentMembersInjector;

  private MembersInjector<HoldOnPayGateFragment> holdOnPayGateFragmentMembersInjector;

  private MembersInjector<FCMDisplayActivity> fCMDisplayActivityMembersInjector;

  private MembersInjector<DebugSettings> debugSettingsMembersInjector;

  /**
   * The assert only runs when the JVM has assertions enabled; a null builder would otherwise fail
   * inside initialize() as soon as builder.applicationDIModule is read.
   */
  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * The only way to get an instance, since the constructor is private; callers must pass an
   * ApplicationDIModule to the Builder before calling build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each factory receives the Provider objects that exist when it is created,
   * so every dependency must be assigned before the line that passes it on, or the factory would
   * hold a null. Wiring creates no real objects, only lazy providers. Example: the first poller()
   * call builds EventPoller, which pulls RequestService (PriviVex plus Database, which pulls
   * Context), the same cached Database, and EventService (PriviVex, Database and MessagingModule,
   * which in turn needs PriviVex, Database, Context and the Android Scheduler).
   */
  private void initialize(final Builder builder) {
    // Context comes first because the Database, MessagingModule, interactors, GoogleApiClient,
    // location and paygate bindings all depend on it.
    this.provideContextProvider = DoubleCheck.provider(ApplicationDIModule_ProvideContextFactory.create(builder.applicationDIModule));
    // The Database is memoized here, so every service, interactor and injected class below shares
    // the one instance this provider returns.
    this.provideLocalBaseProvider = DoubleCheck.provider(ApplicationDIModule_ProvideLocalBaseFactory.create(builder.applicationDIModule, this.provideContextProvider));
    this.providePriviVexProvider = DoubleCheck.provider(ApplicationDIModule_ProvidePriviVexFactory.create(builder.applicationDIModule));
    // RequestService depends on the PriviVex and Database providers assigned just above, so it
    // must follow them.
    this.requestServiceProvider = DoubleCheck.provider(RequestService_Factory.create(providePriviVexProvider, provideLocalBaseProvider));
    this.androidSchedulerProvider = DoubleCheck.provider(ApplicationDIModule_AndroidSchedulerFactory.create(builder.applicationDIModule));
    // The Android scheduler is assigned on the line before because MessagingModule is the first
    // binding to take it.
    this.messagingModuleProvider = DoubleCheck.provider(MessagingModule_Factory.create(providePriviVexProvider, provideLocalBaseProvider, provideContextProvider, androidSchedulerProvider));
    this.eventServiceProvider = DoubleCheck.provider(EventService_Factory.create(providePriviVexProvider, provideLocalBaseProvider, messagingModuleProvider));
    // EventPoller comes only after both RequestService and EventService exist, since it takes both
    // of their providers.
    this.eventPollerProvider = DoubleCheck.provider(EventPoller_Factory.create(requestServiceProvider, provideLocalBaseProvider, eventServiceProvider));
    this.provideInternalBusProvider = DoubleCheck.provider(ApplicationDIModule_ProvideInternalBusFactory.create(builder.applicationDIModule));
    this.provideAnalyticsManagerProvider = DoubleCheck.provider(ApplicationDIModule_ProvideAnalyticsManagerFactory.create(builder.applicationDIModule, providePriviVexProvider));
    // The no-op members injector means ChatsInteractor receives its dependencies only through the
    // five constructor providers, with no field injection after construction.
    this.chatsInteractorProvider = DoubleCheck.provider(ChatsInteractor_Factory.create(
        MembersInjectors.<ChatsInteractor>noOp(),
        providePriviVexProvider,
        provideLocalBaseProvider,
        provideContextProvider,
        provideInternalBusProvider,
        provideAnalyticsManagerProvider));
    this.locationInteractorProvider = DoubleCheck.provider(LocationInteractor_Factory.create(providePriviVexProvider, provideContextProvider));
    // The GoogleApiClient feeds UpdatedLocationModule, which feeds LocationService, so these three
    // lines keep that chain in order.
    this.provideGoogleApiClientProvider = DoubleCheck.provider(ApplicationDIModule_ProvideGoogleApiClientFactory.create(builder.applicationDIModule, provideContextProvider));
    this.updatedLocationModuleProvider = DoubleCheck.provider(UpdatedLocationModule_Factory.create(provideGoogleApiClientProvider, provideContextProvider));
    this.locationServiceProvider = DoubleCheck.provider(LocationService_Factory.create(provideContextProvider, updatedLocationModuleProvider));
    this.messagingServiceProvider = DoubleCheck.provider(MessagingService_Factory.create(providePriviVexProvider, messagingModuleProvider, provideLocalBaseProvider));
    // EventsInteractor combines PriviVex, the internal bus, MessagingService and EventService, so
    // MessagingService has to be wired on the line above.
    this.provideEventsInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideEventsInteractorFactory.create(builder.interactorModule, providePriviVexProvider, provideInternalBusProvider, messagingServiceProvider, eventServiceProvider));
    this.provideRequestInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideRequestInteractorFactory.create(builder.interactorModule, providePriviVexProvider, provideLocalBaseProvider, provideContextProvider));
    this.provideBillingInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideBillingInteractorFactory.create(builder.interactorModule, providePriviVexProvider));
    // PayGateService is cached once here and is shared by PrePaygateActivity, PayGateActivity, the
    // paygate fragments and the PayGateNavigator binding below.
    this.providePayGatePresenterProvider = DoubleCheck.provider(ApplicationDIModule_ProvidePayGatePresenterFactory.create(builder.applicationDIModule, provideContextProvider, provideBillingInteractorProvider));
    this.providePhotosServiceProvider = DoubleCheck.provider(InteractorModule_ProvidePhotosServiceFactory.create(builder.interactorModule, providePriviVexProvider));
    this.usersServiceProvider = DoubleCheck.provider(UsersService_Factory.create(provideLocalBaseProvider, providePriviVexProvider));
    // This binding has no DoubleCheck wrapper, so every getReactionsService() call goes straight
    // to the factory and nothing is cached in this component.
    this.reactionsServiceProvider = ReactionsService_Factory.create(provideLocalBaseProvider, providePriviVexProvider);
    this.photoServiceProvider = DoubleCheck.provider(PhotoService_Factory.create(providePriviVexProvider, provideLocalBaseProvider));
    // This EventBus binding is separate from provideInternalBusProvider, and each is memoized on
    // its own. Whether the two give the same bus depends on ApplicationDIModule, so classes
    // injected with one are not necessarily sharing events with classes injected with the other.
    this.provideEventBusProvider = DoubleCheck.provider(ApplicationDIModule_ProvideEventBusFactory.create(builder.applicationDIModule));
    // A members injector only stores providers. Each injectMembers call then reads them at that
    // moment, so a freshly created activity gets the same cached PayGateService as every earlier
    // one.
    this.prePaygateActivityMembersInjector = PrePaygateActivity_MembersInjector.create(providePayGatePresenterProvider);
    this.notificationCenterProvider = DoubleCheck.provider(NotificationCenter_Factory.create(provideLocalBaseProvider, provideEventBusProvider, provideContextProvider));
    // Notification handling gets the Database, the second event bus, the cached NotificationCenter
    // and EventsInteractor. NotificationCenter must therefore be wired on the line above.
    this.myFirebaseMessagingServiceMembersInjector = MyFirebaseMessagingService_MembersInjector.create(provideLocalBaseProvider, provideEventBusProvider, notificationCenterProvider, provideEventsInteractorProvider);
    // The navigator is built from the same cached PayGateService and AnalyticsManager that
    // PayGateActivity receives on the next line.
    this.providePayGateNavigatorProvider = DoubleCheck.provider(ApplicationDIModule_ProvidePayGateNavigatorFactory.create(builder.applicationDIModule, providePayGatePresenterProvider, provideAnalyticsManagerProvider));
    this.payGateActivityMembersInjector = PayGateActivity_MembersInjector.create(providePayGatePresenterProvider, providePayGateNavigatorProvider, provideAnalyticsManagerProvider);
    // RequestManager needs only PriviVex, and RequestChecker is then injected with it plus the
    // second event bus.
    this.requestManagerProvider = DoubleCheck.provider(RequestManager_Factory.create(providePriviVexProvider));
    this.requestCheckerMembersInjector = RequestChecker_MembersInjector.create(requestManagerProvider, provideEventBusProvider);
    // ComponentHolder is injected with the internal bus, not the one from provideEventBusProvider,
    // together with EventsInteractor and the Database.
    this.componentHolderMembersInjector = ComponentHolder_MembersInjector.create(provideEventsInteractorProvider, provideLocalBaseProvider, provideInternalBusProvider);
    this.trialPayGateFragmentMembersInjector = TrialPayGateFragment_MembersInjector.create(providePayGatePresenterProvider, provideAnalyticsManagerProvider);
    this.basePayGateFragmentMembersInjector = BasePayGateFragment_MembersInjector.create(providePayGatePresenterProvider, provideAnalyticsManagerProvider);
    // The argument order differs from the two fragment injectors above because each members
    // injector defines its own parameter order. Swapping these two providers would not type-check,
    // since their types differ.
    this.holdOnPayGateFragmentMembersInjector = HoldOnPayGateFragment_MembersInjector.create(provideAnalyticsManagerProvider, providePayGatePresenterProvider);
    this.fCMDisplayActivityMembersInjector = FCMDisplayActivity_MembersInjector.create(provideEventBusProvider, provideEventsInteractorProvider);
    this.debugSettingsMembersInjector = DebugSettings_MembersInjector.create(providePriviVexProvider);
  }

  /**
   * Each getter returns provider.get(), so a DoubleCheck-backed binding builds its object and its
   * dependencies on the first call and returns that same instance afterwards.
   */
  @Override
  public Database getDatabase() {
    return provideLocalBaseProvider.get();
  }

  @Override
  public EventPoller poller() {
    return eventPollerProvider.get();
  }

  @Override
  public LocationService locService() {
    return locationServiceProvider.get();
  }

  @Override
  public PayGateService providePayGatePresenter() {
    return providePayGatePresenterProvider.get();
  }

  @Override
  public AnalyticsManager provideAnalyticsManager() {
    return provideAnalyticsManagerProvider.get();
  }

  @Override
  public MessagingService getMessagingService() {
    return messagingServiceProvider.get();
  }

  @Override
  public RequestService getRequestService() {
    return requestServiceProvider.get();
  }

  @Override
  public EventService getEventService() {
    return eventServiceProvider.get();
  }

  @Override
  public UsersService getUsersService() {
    return usersServiceProvider.get();
  }

  /**
   * Unlike the other getters, repeated calls may yield separate ReactionsService objects, because
   * its provider is not memoized.
   */
  @Override
  public ReactionsService getReactionsService() {
    return reactionsServiceProvider.get();
  }

  @Override
  public PhotoService getPhotoService() {
    return photoServiceProvider.get();
  }

  @Override
  public PriviVex getPriviVex() {
    // This is the same cached PriviVex instance that every service and interactor in this
    // component was built with.
    return providePriviVexProvider.get();
  }

  /**
   * Fills the already-constructed activity's injected fields from the stored providers. It must be
   * called before the activity uses those fields, or they stay unset.
   */
  @Override
  public void inject(PrePaygateActivity item) {
    prePaygateActivityMembersInjector.injectMembers(item);
  }

  @Override
  public void inject(MyFirebaseMessagingService service) {
    // Sets the service's Database, event bus, NotificationCenter and EventsInteractor fields from
    // the cached providers.
    myFirebaseMessagingServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(PayGateActivity item) {
    payGateActivityMembersInjector.injectMembers(item);
  }

  @Override
  public void inject(RequestChecker item) {
    requestCheckerMembersInjector.injectMembers(item);
  }

  @Override
  public void inject(ComponentHolder holder) {
    // ComponentHolder gets its EventsInteractor, Database and internal bus here, the same
    // instances that the getters of this component return.
    componentHolderMembersInjector.injectMembers(holder);
  }

  @Override
  public void inject(TrialPayGateFragment item) {
    trialPayGateFragmentMembersInjector.injectMembers(item);
  }

  @Override
  public void inject(BasePayGateFragment item) {
    basePayGateFragmentMembersInjector.injectMembers(item);
  }

  @Override
  public void inject(HoldOnPayGateFragment item) {
    holdOnPayGateFragmentMembersInjector.injectMembers(item);
  }

  @Override
  public void inject(FCMDisplayActivity activity) {
    fCMDisplayActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(DebugSettings settings) {
    debugSettingsMembersInjector.injectMembers(settings);
  }

  /**
   * Collects the modules that initialize() reads. Only applicationDIModule has a setter, so
   * interactorModule is always filled in by build().
   */
  public static final class Builder {
    private ApplicationDIModule applicationDIModule;

    private InteractorModule interactorModule;

    private Builder() {
    }

    /**
     * Validates the modules and creates the component. Each call creates a new component with its
     * own set of memoized instances, so objects are shared only within one component.
     */
    public ApplicationComponent build() {
      // A missing ApplicationDIModule cannot be defaulted because it is required to provide the
      // Context. The message names the class by its canonical name.
      if (applicationDIModule == null) {
        throw new IllegalStateException(ApplicationDIModule.class.getCanonicalName() + " must be set");
      }
      // Since no setter exists for it, this branch runs on every build, and each component gets a
      // new default InteractorModule.
      if (interactorModule == null) {
        this.interactorModule = new InteractorModule();
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationDIModule(ApplicationDIModule applicationDIModule) {
      // Rejects null right away, so the failure comes from this setter call and not later, during
      // wiring in initialize().
      this.applicationDIModule = Preconditions.checkNotNull(applicationDIModule);
      return this;
    }
  }
}
