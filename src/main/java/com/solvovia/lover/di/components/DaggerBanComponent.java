/*
 * Assembles the object graph for the banned-account screen from the same two dependencies as the
 * authorization graph: an ActivityModule and an ApplicationComponent supplied through a Builder.
 * Application services are fetched on demand from the ApplicationComponent through delegating
 * factories that reject null. Presenters, interactors and the navigator are wrapped in DoubleCheck
 * so each is built once per component. The public surface is the navigator accessor and
 * BannedFragment injection, which hands the fragment the cached navigator and banned presenter.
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
import com.solvovia.lover.ui.authorization.code.CodeInteractor;
import com.solvovia.lover.ui.authorization.code.CodeInteractor_Factory;
import com.solvovia.lover.ui.authorization.phone.PhoneInteractor;
import com.solvovia.lover.ui.authorization.phone.PhoneInteractor_Factory;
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
import io.privivex.kit.businesslogic.services.MessagingService;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

/**
 * Fields are assigned once in initialize and never reassigned.
 */
public final class DaggerBanComponent implements BanComponent {
  private Provider<PriviVex> getPriviVexProvider;

  private Provider<AnalyticsManager> provideAnalyticsManagerProvider;

  private Provider<Activity> activityProvider;

  private Provider<PayGateService> providePayGatePresenterProvider;

  private Provider<EventService> getEventServiceProvider;

  private Provider<MessagingService> getMessagingServiceProvider;

  private Provider<SplashInteractor> splashInteractorProvider;

  private Provider<CodeInteractor> codeInteractorProvider;

  private Provider<PhoneInteractor> phoneInteractorProvider;

  private Provider<AuthorizationNavigator> authorizationNavigatorProvider;

  private Provider<SplashPresenter> splashPresenterProvider;

  private Provider<BannedPresenter> bannedPresenterProvider;

  private MembersInjector<BannedFragment> bannedFragmentMembersInjector;

  /**
   * Reached only through Builder.build after both dependencies are checked. The assert runs only
   * with assertions enabled.
   */
  private DaggerBanComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Cached: the first get() builds the value and later calls return the same instance.
    this.activityProvider = DoubleCheck.provider(ActivityModule_ActivityFactory.create(builder.activityModule));

    // One navigator per component, shared by provideAuthorizationNavigator and the BannedFragment
    // injector.
    this.authorizationNavigatorProvider = DoubleCheck.provider(AuthorizationNavigator_Factory.create());

    // Each get() calls the ApplicationComponent again and throws NullPointerException with the
    // message if it returns null. No caching happens at this level.
    this.provideAnalyticsManagerProvider =
       new Factory<AnalyticsManager>(){
         // Copies the application component from the builder when the factory is created. Later
         // builder changes do not affect it.
         private final ApplicationComponent applicationComponent = builder.applicationComponent;

         @Override
         public AnalyticsManager get() {
           return Preconditions.checkNotNull(applicationComponent.provideAnalyticsManager(), "Cannot return null from a non-@Nullable component method");
         }
       };

    // Same delegating pattern for PriviVex, which the three interactors below depend on.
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

    this.splashInteractorProvider = DoubleCheck.provider(SplashInteractor_Factory.create(getPriviVexProvider, getMessagingServiceProvider, getEventServiceProvider));

    this.splashPresenterProvider = DoubleCheck.provider(SplashPresenter_Factory.create(provideAnalyticsManagerProvider, splashInteractorProvider));

    // Delegates to providePayGatePresenter on the application component. Here it is consumed only
    // by CodeInteractor.
    this.providePayGatePresenterProvider =
       new Factory<PayGateService>(){
         private final ApplicationComponent applicationComponent = builder.applicationComponent;

         @Override
         public PayGateService get() {
           return Preconditions.checkNotNull(applicationComponent.providePayGatePresenter(), "Cannot return null from a non-@Nullable component method");
         }
       };

    this.codeInteractorProvider = DoubleCheck.provider(CodeInteractor_Factory.create(getPriviVexProvider, getMessagingServiceProvider, providePayGatePresenterProvider));

    this.phoneInteractorProvider = DoubleCheck.provider(PhoneInteractor_Factory.create(getPriviVexProvider));

    // Depends only on analytics, so creating the banned presenter does not touch PriviVex,
    // messaging, event or pay gate services.
    this.bannedPresenterProvider = DoubleCheck.provider(BannedPresenter_Factory.create(provideAnalyticsManagerProvider));

    // Navigator provider first, presenter provider second, matching
    // BannedFragment_MembersInjector.create.
    this.bannedFragmentMembersInjector =
        BannedFragment_MembersInjector.create(authorizationNavigatorProvider, bannedPresenterProvider);
  }

  @Override
  public AuthorizationNavigator provideAuthorizationNavigator() {
    return authorizationNavigatorProvider.get();
  }

  @Override
  public void inject(BannedFragment item) {
    bannedFragmentMembersInjector.injectMembers(item);
  }

  /**
   * Collects the module and application component. Setters reject null immediately and return the
   * builder for chaining.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * Checks activityModule before applicationComponent and throws IllegalStateException naming
     * the first missing one. Each successful call builds an independent component with its own
     * cached objects.
     */
    public BanComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerBanComponent(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      // A null module throws NullPointerException here. A second call replaces the first value.
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // Same null rule. The stored component is read once, when initialize builds the delegating
      // factories.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
