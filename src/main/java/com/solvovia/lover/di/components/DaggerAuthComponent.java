/*
 * Assembles the object graph for the authorization screens. A Builder collects an ActivityModule
 * and an ApplicationComponent, and build() refuses to continue until both are set. The constructor
 * then runs initialize, which wires the providers in dependency order. Application-wide services
 * are reached through small delegating factories that ask the ApplicationComponent on every
 * request and reject null. Interactors, presenters and the navigator are wrapped in DoubleCheck,
 * so each is built once per component and then reused. Fragments receive a presenter and the
 * navigator through members injectors called from the inject methods, and the navigator and splash
 * presenter are also returned directly.
 */
package com.solvovia.lover.di.components;

import android.app.Activity;

import com.solvovia.lover.di.modules.ActivityModule;
import com.solvovia.lover.di.modules.ActivityModule_ActivityFactory;
import com.solvovia.lover.ui.authorization.AuthorizationNavigator;
import com.solvovia.lover.ui.authorization.AuthorizationNavigator_Factory;
import com.solvovia.lover.ui.authorization.banned.BannedFragment;
import com.solvovia.lover.ui.authorization.banned.BannedFragment_MembersInjector;
import com.solvovia.lover.ui.authorization.banned.BannedPresenter;
import com.solvovia.lover.ui.authorization.banned.BannedPresenter_Factory;
import com.solvovia.lover.ui.authorization.code.CodeFragment;
import com.solvovia.lover.ui.authorization.code.CodeFragment_MembersInjector;
import com.solvovia.lover.ui.authorization.code.CodeInteractor;
import com.solvovia.lover.ui.authorization.code.CodeInteractor_Factory;
import com.solvovia.lover.ui.authorization.code.CodePresenter;
import com.solvovia.lover.ui.authorization.code.CodePresenter_Factory;
import com.solvovia.lover.ui.authorization.gender.GenderFragment;
import com.solvovia.lover.ui.authorization.gender.GenderFragment_MembersInjector;
import com.solvovia.lover.ui.authorization.gender.GenderInteractor;
import com.solvovia.lover.ui.authorization.gender.GenderInteractor_Factory;
import com.solvovia.lover.ui.authorization.gender.GenderPresenter;
import com.solvovia.lover.ui.authorization.gender.GenderPresenter_Factory;
import com.solvovia.lover.ui.authorization.intro.IntroFragment;
import com.solvovia.lover.ui.authorization.intro.IntroFragment_MembersInjector;
import com.solvovia.lover.ui.authorization.intro.IntroPresenter;
import com.solvovia.lover.ui.authorization.intro.IntroPresenter_Factory;
import com.solvovia.lover.ui.authorization.login_reg_debug.LoginPassFragment;
import com.solvovia.lover.ui.authorization.login_reg_debug.LoginPassFragment_MembersInjector;
import com.solvovia.lover.ui.authorization.login_reg_debug.LoginPassInteractor;
import com.solvovia.lover.ui.authorization.login_reg_debug.LoginPassInteractor_Factory;
import com.solvovia.lover.ui.authorization.login_reg_debug.LoginPassPresenter;
import com.solvovia.lover.ui.authorization.login_reg_debug.LoginPassPresenter_Factory;
import com.solvovia.lover.ui.authorization.phone.PhoneFragment;
import com.solvovia.lover.ui.authorization.phone.PhoneFragment_MembersInjector;
import com.solvovia.lover.ui.authorization.phone.PhoneInteractor;
import com.solvovia.lover.ui.authorization.phone.PhoneInteractor_Factory;
import com.solvovia.lover.ui.authorization.phone.PhonePresenter;
import com.solvovia.lover.ui.authorization.phone.PhonePresenter_Factory;
import com.solvovia.lover.ui.authorization.splash.SplashInteractor;
import com.solvovia.lover.ui.authorization.splash.SplashInteractor_Factory;
import com.solvovia.lover.ui.authorization.splash.SplashPresenter;
import com.solvovia.lover.ui.authorization.splash.SplashPresenter_Factory;
import com.solvovia.lover.ui.paygate.PayGateService;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.privivex.kit.businesslogic.services.EventService;
import io.privivex.kit.businesslogic.services.LocationService;
import io.privivex.kit.businesslogic.services.MessagingService;
import io.privivex.kit.businesslogic.services.PhotoService;
import io.privivex.kit.businesslogic.services.RequestService;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

/**
 * Holds one provider or members injector per binding. Each field is assigned exactly once in
 * initialize and never reassigned, so the wiring is fixed for the life of this instance.
 */
public final class DaggerAuthComponent implements AuthComponent {
  private Provider<PriviVex> getPriviVexProvider;

  private Provider<AnalyticsManager> provideAnalyticsManagerProvider;

  private Provider<Activity> activityProvider;

  private Provider<PayGateService> providePayGatePresenterProvider;

  private Provider<EventService> getEventServiceProvider;

  private Provider<MessagingService> getMessagingServiceProvider;

  private Provider<SplashInteractor> splashInteractorProvider;

  private Provider<CodeInteractor> codeInteractorProvider;

  private Provider<PhoneInteractor> phoneInteractorProvider;

  private Provider<IntroPresenter> introPresenterProvider;

  private MembersInjector<IntroFragment> introFragmentMembersInjector;

  private Provider<PhonePresenter> phonePresenterProvider;

  private MembersInjector<PhoneFragment> phoneFragmentMembersInjector;

  private Provider<AuthorizationNavigator> authorizationNavigatorProvider;

  private Provider<CodePresenter> codePresenterProvider;

  private MembersInjector<CodeFragment> codeFragmentMembersInjector;

  private Provider<LoginPassInteractor> loginPassInteractorProvider;

  private Provider<LoginPassPresenter> loginPassPresenterProvider;

  private MembersInjector<LoginPassFragment> loginPassFragmentMembersInjector;

  private Provider<SplashPresenter> splashPresenterProvider;

  private Provider<RequestService> getRequestServiceProvider;

  private Provider<PhotoService> getPhotoServiceProvider;

  private Provider<LocationService> locServiceProvider;

  private Provider<GenderInteractor> genderInteractorProvider;

  private Provider<GenderPresenter> genderPresenterProvider;

  private MembersInjector<GenderFragment> genderFragmentMembersInjector;

  private Provider<BannedPresenter> bannedPresenterProvider;

  private MembersInjector<BannedFragment> bannedFragmentMembersInjector;

  /**
   * Private, so instances come only from Builder.build, which has already checked both
   * dependencies. The assert only runs when the JVM has assertions enabled.
   */
  private DaggerAuthComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. Each create call receives the current value of a provider field, so a
   * dependency must be assigned above its first use. For example, moving the getPriviVexProvider
   * assignment below splashInteractorProvider would pass null into SplashInteractor_Factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck.provider memoizes. The first get() builds the value through the wrapped factory,
    // and later calls return that same instance, using double-checked locking for concurrent
    // callers.
    this.activityProvider = DoubleCheck.provider(ActivityModule_ActivityFactory.create(builder.activityModule));

    // Scoped to this component, so every fragment injected here shares one AuthorizationNavigator,
    // and provideAuthorizationNavigator hands out that same object.
    this.authorizationNavigatorProvider = DoubleCheck.provider(AuthorizationNavigator_Factory.create());

    // Not wrapped in DoubleCheck, so each get() asks the ApplicationComponent again, and any
    // caching is left to that component. A null result raises NullPointerException with the given
    // message instead of reaching a presenter.
    this.provideAnalyticsManagerProvider =
       new Factory<AnalyticsManager>(){
         // Reads builder.applicationComponent once, when the factory is constructed, and get()
         // uses that copy. Calling the builder's setters later does not change where this factory
         // delegates.
         private final ApplicationComponent applicationComponent = builder.applicationComponent;

         @Override
         public AnalyticsManager get() {
           return Preconditions.checkNotNull(applicationComponent.provideAnalyticsManager(), "Cannot return null from a non-@Nullable component method");
         }
       };

    // Same delegating pattern. The PriviVex instance feeds the splash, code, phone, login-pass and
    // gender interactors.
    this.getPriviVexProvider =
       new Factory<PriviVex>(){
         private final ApplicationComponent applicationComponent = builder.applicationComponent;

         @Override
         public PriviVex get() {
           return Preconditions.checkNotNull(applicationComponent.getPriviVex(), "Cannot return null from a non-@Nullable component method");
         }
       };

    this.getMessagingServiceProvider =
       new Factory<MessagingService>(){
         private final ApplicationComponent applicationComponent = builder.applicationComponent;

         @Override
         public MessagingService get() {
           return Preconditions.checkNotNull(applicationComponent.getMessagingService(), "Cannot return null from a non-@Nullable component method");
         }
       };

    this.getEventServiceProvider =
       new Factory<EventService>(){
         private final ApplicationComponent applicationComponent = builder.applicationComponent;

         @Override
         public EventService get() {
           return Preconditions.checkNotNull(applicationComponent.getEventService(), "Cannot return null from a non-@Nullable component method");
         }
       };

    // Built on the first splashPresenterProvider.get() from three application services, then kept
    // for this component.
    this.splashInteractorProvider = DoubleCheck.provider(SplashInteractor_Factory.create(getPriviVexProvider, getMessagingServiceProvider, getEventServiceProvider));

    // Cached, so provideSplashPresenter returns the same SplashPresenter on every call to this
    // component.
    this.splashPresenterProvider = DoubleCheck.provider(SplashPresenter_Factory.create(provideAnalyticsManagerProvider, splashInteractorProvider));

    // Consumed by the code and login-pass interactors only.
    this.providePayGatePresenterProvider =
       new Factory<PayGateService>(){
         private final ApplicationComponent applicationComponent = builder.applicationComponent;

         @Override
         public PayGateService get() {
           return Preconditions.checkNotNull(applicationComponent.providePayGatePresenter(), "Cannot return null from a non-@Nullable component method");
         }
       };

    // CodeInteractor and LoginPassInteractor take the same three providers in the same order, but
    // each is a separately cached instance.
    this.codeInteractorProvider = DoubleCheck.provider(CodeInteractor_Factory.create(getPriviVexProvider, getMessagingServiceProvider, providePayGatePresenterProvider));

    this.phoneInteractorProvider = DoubleCheck.provider(PhoneInteractor_Factory.create(getPriviVexProvider));

    this.introPresenterProvider = DoubleCheck.provider(IntroPresenter_Factory.create(provideAnalyticsManagerProvider));

    // Members injectors themselves are not cached. The navigator and presenter providers they draw
    // from are cached, so an IntroFragment recreated under the same component gets the same
    // IntroPresenter.
    this.introFragmentMembersInjector =
        IntroFragment_MembersInjector.create(authorizationNavigatorProvider, introPresenterProvider);

    this.phonePresenterProvider = DoubleCheck.provider(PhonePresenter_Factory.create(provideAnalyticsManagerProvider, phoneInteractorProvider));

    this.phoneFragmentMembersInjector =
        PhoneFragment_MembersInjector.create(authorizationNavigatorProvider, phonePresenterProvider);

    this.codePresenterProvider = DoubleCheck.provider(CodePresenter_Factory.create(provideAnalyticsManagerProvider, codeInteractorProvider));

    // Argument order follows each injector's create signature. The code and gender injectors take
    // the presenter provider first, and the others take the navigator first.
    this.codeFragmentMembersInjector =
        CodeFragment_MembersInjector.create(codePresenterProvider, authorizationNavigatorProvider);

    this.loginPassInteractorProvider = DoubleCheck.provider(LoginPassInteractor_Factory.create(getPriviVexProvider, getMessagingServiceProvider, providePayGatePresenterProvider));

    this.loginPassPresenterProvider = DoubleCheck.provider(LoginPassPresenter_Factory.create(provideAnalyticsManagerProvider, loginPassInteractorProvider));

    this.loginPassFragmentMembersInjector =
        LoginPassFragment_MembersInjector.create(authorizationNavigatorProvider, loginPassPresenterProvider);

    // The request, photo and location service providers are used only by the gender interactor, so
    // they are assigned just before it.
    this.getRequestServiceProvider =
       new Factory<RequestService>(){
         private final ApplicationComponent applicationComponent = builder.applicationComponent;

         @Override
         public RequestService get() {
           return Preconditions.checkNotNull(applicationComponent.getRequestService(), "Cannot return null from a non-@Nullable component method");
         }
       };

    this.getPhotoServiceProvider =
       new Factory<PhotoService>(){
         private final ApplicationComponent applicationComponent = builder.applicationComponent;

         @Override
         public PhotoService get() {
           return Preconditions.checkNotNull(applicationComponent.getPhotoService(), "Cannot return null from a non-@Nullable component method");
         }
       };

    this.locServiceProvider =
       new Factory<LocationService>(){
         private final ApplicationComponent applicationComponent = builder.applicationComponent;

         @Override
         public LocationService get() {
           return Preconditions.checkNotNull(applicationComponent.locService(), "Cannot return null from a non-@Nullable component method");
         }
       };

    // The five providers are passed in the order GenderInteractor_Factory.create expects. Event
    // service is shared with the splash interactor, but each interactor gets its own cached
    // instance.
    this.genderInteractorProvider = DoubleCheck.provider(GenderInteractor_Factory.create(getPriviVexProvider, getRequestServiceProvider, getPhotoServiceProvider, locServiceProvider, getEventServiceProvider));

    this.genderPresenterProvider = DoubleCheck.provider(GenderPresenter_Factory.create(provideAnalyticsManagerProvider, genderInteractorProvider));

    this.genderFragmentMembersInjector =
        GenderFragment_MembersInjector.create(genderPresenterProvider, authorizationNavigatorProvider);

    // Banned presenter needs only analytics. Its injector is wired like the others but is not
    // reached by any inject method in this class.
    this.bannedPresenterProvider = DoubleCheck.provider(BannedPresenter_Factory.create(provideAnalyticsManagerProvider));

    this.bannedFragmentMembersInjector =
        BannedFragment_MembersInjector.create(authorizationNavigatorProvider, bannedPresenterProvider);
  }

  @Override
  public AuthorizationNavigator provideAuthorizationNavigator() {
    return authorizationNavigatorProvider.get();
  }

  @Override
  public SplashPresenter provideSplashPresenter() {
    return splashPresenterProvider.get();
  }

  @Override
  public void inject(IntroFragment item) {
    introFragmentMembersInjector.injectMembers(item);
  }

  @Override
  public void inject(PhoneFragment item) {
    // Same as above with the phone presenter, whose interactor depends only on PriviVex.
    phoneFragmentMembersInjector.injectMembers(item);
  }

  @Override
  public void inject(CodeFragment item) {
    // The first call builds CodePresenter, and through it CodeInteractor, which also pulls the
    // PayGateService.
    codeFragmentMembersInjector.injectMembers(item);
  }

  @Override
  public void inject(LoginPassFragment item) {
    // The first call builds LoginPassPresenter and its interactor from PriviVex, messaging and pay
    // gate services.
    loginPassFragmentMembersInjector.injectMembers(item);
  }

  /**
   * Collects both required dependencies. Setters return the builder for chaining and reject null
   * at once, while build() reports whichever dependency was never set.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * Checks activityModule first, so when neither is set the message names ActivityModule. Each
     * call creates a new component with its own cached instances: two build() calls yield two
     * distinct SplashPresenter objects.
     */
    public AuthComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAuthComponent(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      // Preconditions.checkNotNull throws NullPointerException on null, so a null module fails
      // here rather than in build(). Calling the setter twice keeps the last value.
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // Same null rule as the module setter. The value is copied into each delegating factory
      // during initialize, not read lazily.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
