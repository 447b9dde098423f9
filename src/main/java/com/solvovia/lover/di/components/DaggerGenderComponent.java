/*
 * Dagger graph for the gender screen. initialize wires the providers once. Analytics, the SDK
 * object and the four services are fetched from the ApplicationComponent on each request and
 * null-checked. The navigator, GenderInteractor and GenderPresenter are cached by DoubleCheck
 * after their first build. inject passes the cached presenter and navigator to a GenderFragment,
 * and provideAuthorizationNavigator gives that navigator to callers.
 */
package com.solvovia.lover.di.components;

import android.app.Activity;

import com.solvovia.lover.di.modules.ActivityModule;
import com.solvovia.lover.di.modules.ActivityModule_ActivityFactory;
import com.solvovia.lover.ui.authorization.AuthorizationNavigator;
import com.solvovia.lover.ui.authorization.AuthorizationNavigator_Factory;
import com.solvovia.lover.ui.authorization.gender.GenderFragment;
import com.solvovia.lover.ui.authorization.gender.GenderFragment_MembersInjector;
import com.solvovia.lover.ui.authorization.gender.GenderInteractor;
import com.solvovia.lover.ui.authorization.gender.GenderInteractor_Factory;
import com.solvovia.lover.ui.authorization.gender.GenderPresenter;
import com.solvovia.lover.ui.authorization.gender.GenderPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.privivex.kit.businesslogic.services.EventService;
import io.privivex.kit.businesslogic.services.LocationService;
import io.privivex.kit.businesslogic.services.PhotoService;
import io.privivex.kit.businesslogic.services.RequestService;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

/**
 * Component for the gender screen. Everything it provides comes from the application component
 * and the activity module given to the Builder.
 */
public final class DaggerGenderComponent implements GenderComponent {
  private Provider<Activity> activityProvider;

  /**
   * Cached and built with no dependencies, so every caller of this component gets one
   * AuthorizationNavigator.
   */
  private Provider<AuthorizationNavigator> authorizationNavigatorProvider;

  /**
   * Uncached, like the other application-component providers below: each get() calls the component
   * again.
   */
  private Provider<AnalyticsManager> provideAnalyticsManagerProvider;

  private Provider<PriviVex> getPriviVexProvider;

  private Provider<RequestService> getRequestServiceProvider;

  private Provider<PhotoService> getPhotoServiceProvider;

  private Provider<LocationService> locServiceProvider;

  private Provider<EventService> getEventServiceProvider;

  /**
   * One interactor per component, built from five uncached providers on first use.
   */
  private Provider<GenderInteractor> genderInteractorProvider;

  /**
   * Cached, so every GenderFragment injected by this component shares one presenter and therefore
   * one interactor.
   */
  private Provider<GenderPresenter> genderPresenterProvider;

  private MembersInjector<GenderFragment> genderFragmentMembersInjector;

  private DaggerGenderComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers must be assigned before the factories that take them, because create captures the
   * field values at the time of the call.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The module's activity is read on the first get() and kept.
    this.activityProvider = DoubleCheck.provider(ActivityModule_ActivityFactory.create(builder.activityModule));

    this.authorizationNavigatorProvider = DoubleCheck.provider(AuthorizationNavigator_Factory.create());

    this.provideAnalyticsManagerProvider =
       new Factory<AnalyticsManager>(){
         // Copied from the Builder when this factory is created.
         private final ApplicationComponent applicationComponent = builder.applicationComponent;

         @Override
         public AnalyticsManager get() {
           // A null from the application component throws NullPointerException on get() rather
           // than reaching the presenter.
           return Preconditions.checkNotNull(applicationComponent.provideAnalyticsManager(), "Cannot return null from a non-@Nullable component method");
         }
       };

    this.getPriviVexProvider =
       new Factory<PriviVex>(){
         private final ApplicationComponent applicationComponent = builder.applicationComponent;

         @Override
         public PriviVex get() {
           return Preconditions.checkNotNull(applicationComponent.getPriviVex(), "Cannot return null from a non-@Nullable component method");
         }
       };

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

    this.getEventServiceProvider =
       new Factory<EventService>(){
         private final ApplicationComponent applicationComponent = builder.applicationComponent;

         @Override
         public EventService get() {
           return Preconditions.checkNotNull(applicationComponent.getEventService(), "Cannot return null from a non-@Nullable component method");
         }
       };

    this.genderInteractorProvider = DoubleCheck.provider(GenderInteractor_Factory.create(getPriviVexProvider, getRequestServiceProvider, getPhotoServiceProvider, locServiceProvider, getEventServiceProvider));

    // Needs genderInteractorProvider already set, which the line above guarantees.
    this.genderPresenterProvider = DoubleCheck.provider(GenderPresenter_Factory.create(provideAnalyticsManagerProvider, genderInteractorProvider));

    // The fragment receives the cached presenter and navigator, not new instances.
    this.genderFragmentMembersInjector =
        GenderFragment_MembersInjector.create(genderPresenterProvider, authorizationNavigatorProvider);
  }

  /**
   * Same navigator instance that the fragment injector receives.
   */
  @Override
  public AuthorizationNavigator provideAuthorizationNavigator() {
    return authorizationNavigatorProvider.get();
  }

  @Override
  public void inject(GenderFragment fragment) {
    // Repeated calls, including calls on new fragment instances, inject the same presenter and
    // navigator.
    genderFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private ActivityModule activityModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * ActivityModule is checked before ApplicationComponent, so when neither is set the error
     * names ActivityModule.
     */
    public GenderComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerGenderComponent(this);
    }

    /**
     * Null is rejected at once, so build only has to check for a setter that was never called.
     */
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
