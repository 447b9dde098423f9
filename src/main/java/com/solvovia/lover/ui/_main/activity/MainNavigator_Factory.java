/*
 * Builds MainNavigator instances for Dagger: each get call takes a fresh MainInteractor and
 * AnalyticsManager from the providers and constructs a new navigator, keeping no instance between
 * calls.
 */
package com.solvovia.lover.ui._main.activity;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class MainNavigator_Factory implements Factory<MainNavigator> {

    private final Provider<MainInteractor> interactorProvider;
    private final Provider<AnalyticsManager> managerProvider;

    public MainNavigator_Factory(
            Provider<MainInteractor> interactorProvider
            , Provider<AnalyticsManager> managerProvider
    ) {
        // These asserts only run when assertions are enabled; otherwise a null provider fails
        // later, in get.
        assert interactorProvider != null;
        this.interactorProvider = interactorProvider;
        assert managerProvider != null;
        this.managerProvider = managerProvider;
    }

    @Override
    public MainNavigator get() {
        return new MainNavigator(
                interactorProvider.get()
                , managerProvider.get()
        );
    }

    public static Factory<MainNavigator> create(Provider<MainInteractor> interactorProvider, Provider<AnalyticsManager> managerProvider) {
        return new MainNavigator_Factory(interactorProvider, managerProvider);
    }
}
