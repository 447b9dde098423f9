/*
 * Wires the settings activity's dependencies. The SDK, pay gate, analytics and service objects
 * come through thin providers that call the parent ApplicationComponent on every request. The
 * settings interactor, settings presenter, main interactor and main navigator are wrapped in
 * DoubleCheck, so one component instance builds each of them at most once. Callers use builder(),
 * pass the parent to applicationComponent(...), call build() and then inject(activity). The
 * constructor runs initialize() once, and the provider fields are not reassigned after that.
 */
package com.solvovia.lover.di.components;

import com.solvovia.lover.ui._main.activity.MainInteractor;
import com.solvovia.lover.ui._main.activity.MainInteractor_Factory;
import com.solvovia.lover.ui._main.activity.MainNavigator;
import com.solvovia.lover.ui._main.activity.MainNavigator_Factory;
import com.solvovia.lover.ui._main.profile.settings.updated.SettingsActivityUpd;
import com.solvovia.lover.ui._main.profile.settings.updated.SettingsActivityUpd_MembersInjector;
import com.solvovia.lover.ui._main.profile.settings.updated.SettingsInteractor;
import com.solvovia.lover.ui._main.profile.settings.updated.SettingsInteractor_Factory;
import com.solvovia.lover.ui._main.profile.settings.updated.SettingsPresenterUpd;
import com.solvovia.lover.ui._main.profile.settings.updated.SettingsPresenterUpd_Factory;
import com.solvovia.lover.ui.paygate.PayGateService;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.privivex.kit.businesslogic.EventPoller;
import io.privivex.kit.businesslogic.services.MessagingService;
import io.privivex.kit.businesslogic.services.RequestService;
import io.privivex.kit.businesslogic.services.UsersService;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

/**
 * Object graph for the settings screen. PriviVex, services, pay gate and analytics come from the
 * parent ApplicationComponent; the interactors, presenter and navigator are created and cached
 * here.
 */
public final class DaggerSettingsComponent implements SettingsComponent {
  /**
   * Like the other delegating providers here, this one keeps no cache of its own. Whether callers
   * share one PriviVex depends on what ApplicationComponent.getPriviVex() returns.
   */
  private Provider<PriviVex> getPriviVexProvider;

  private Provider<PayGateService> providePayGatePresenterProvider;

  /**
   * Wrapped in DoubleCheck, so the first get() builds one SettingsInteractor and every later get()
   * on this component returns that same object.
   */
  private Provider<SettingsInteractor> settingsInteractorProvider;

  private Provider<AnalyticsManager> provideAnalyticsManagerProvider;

  private Provider<SettingsPresenterUpd> settingsPresenterUpdProvider;

  private Provider<UsersService> getUsersServiceProvider;

  private Provider<MessagingService> getMessagingServiceProvider;

  private Provider<RequestService> getRequestServiceProvider;

  private Provider<EventPoller> pollerProvider;

  /**
   * Cached. Its factory takes five providers; four of them are used only by this binding, while
   * getPriviVexProvider is also used by the settings interactor.
   */
  private Provider<MainInteractor> mainInteractorProvider;

  /**
   * Cached. It is built from mainInteractorProvider and provideAnalyticsManagerProvider, and that
   * analytics provider also feeds the settings presenter.
   */
  private Provider<MainNavigator> mainNavigatorProvider;

  /**
   * Assigned once in initialize(). inject() relies on it, and the private constructor guarantees
   * it exists before any inject call.
   */
  private MembersInjector<SettingsActivityUpd> settingsActivityUpdMembersInjector;

  private DaggerSettingsComponent(Builder builder) {
    // The assert only runs when assertions are enabled. Its one caller, build(), always passes
    // itself, which is never null.
    assert builder != null;
    initialize(builder);
  }

  /**
   * The returned Builder must be given an ApplicationComponent before build(); otherwise build()
   * throws IllegalStateException.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: every provider must be assigned before any factory that takes it, or that
   * factory would capture null. For example, getPriviVexProvider and
   * providePayGatePresenterProvider come before settingsInteractorProvider.
   */
  private void initialize(final Builder builder) {

    this.getPriviVexProvider =
        new Factory<PriviVex>() {
          // Copied when the anonymous factory is created, so the parent reference is fixed during
          // initialize() and not read from the builder again on each get().
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public PriviVex get() {
            // Runs on every get(). If the parent returns null, this throws NullPointerException
            // with the given message, so the null never reaches a constructor.
            return Preconditions.checkNotNull(
                applicationComponent.getPriviVex(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.providePayGatePresenterProvider =
        new Factory<PayGateService>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public PayGateService get() {
            return Preconditions.checkNotNull(
                applicationComponent.providePayGatePresenter(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // DoubleCheck keeps the first result, so a second get() returns the same SettingsInteractor
    // without calling the factory again.
    this.settingsInteractorProvider =
        DoubleCheck.provider(
            SettingsInteractor_Factory.create(
                getPriviVexProvider, providePayGatePresenterProvider));

    this.provideAnalyticsManagerProvider =
        new Factory<AnalyticsManager>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public AnalyticsManager get() {
            return Preconditions.checkNotNull(
                applicationComponent.provideAnalyticsManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Must come after settingsInteractorProvider and provideAnalyticsManagerProvider, because this
    // factory receives both provider objects at this point.
    this.settingsPresenterUpdProvider =
        DoubleCheck.provider(
            SettingsPresenterUpd_Factory.create(
                settingsInteractorProvider, provideAnalyticsManagerProvider));

    this.getUsersServiceProvider =
        new Factory<UsersService>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public UsersService get() {
            return Preconditions.checkNotNull(
                applicationComponent.getUsersService(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getMessagingServiceProvider =
        new Factory<MessagingService>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public MessagingService get() {
            return Preconditions.checkNotNull(
                applicationComponent.getMessagingService(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getRequestServiceProvider =
        new Factory<RequestService>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public RequestService get() {
            return Preconditions.checkNotNull(
                applicationComponent.getRequestService(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.pollerProvider =
        new Factory<EventPoller>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public EventPoller get() {
            return Preconditions.checkNotNull(
                applicationComponent.poller(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // All five inputs must already be assigned. getPriviVexProvider, set at the start, is reused
    // here rather than created a second time.
    this.mainInteractorProvider =
        DoubleCheck.provider(
            MainInteractor_Factory.create(
                getUsersServiceProvider,
                getMessagingServiceProvider,
                getRequestServiceProvider,
                pollerProvider,
                getPriviVexProvider));

    // Takes mainInteractorProvider, so it must be assigned after that provider.
    this.mainNavigatorProvider =
        DoubleCheck.provider(
            MainNavigator_Factory.create(mainInteractorProvider, provideAnalyticsManagerProvider));

    // Last step, because it takes two cached providers assigned above. Moving it earlier would
    // hand the injector null providers.
    this.settingsActivityUpdMembersInjector =
        SettingsActivityUpd_MembersInjector.create(
            settingsPresenterUpdProvider, mainNavigatorProvider);
  }

  @Override
  public void inject(SettingsActivityUpd activity) {
    // Fills the activity using the injector built in initialize(). Anything the injector takes
    // from the cached presenter and navigator providers is the same object on every call.
    settingsActivityUpdMembersInjector.injectMembers(activity);
  }

  /**
   * Collects the parent component. Its only field stays null until applicationComponent(...) is
   * called.
   */
  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    public SettingsComponent build() {
      // Stops a build with no parent, which would otherwise leave every delegating provider
      // calling methods on null.
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSettingsComponent(this);
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // Rejects null right away with NullPointerException. Calling this again replaces the earlier
      // parent, and build() uses the last value set.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
