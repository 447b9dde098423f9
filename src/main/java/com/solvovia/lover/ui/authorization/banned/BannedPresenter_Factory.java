/*
 * Builds a new BannedPresenter on each get call, passing it whatever AnalyticsManager the provider
 * returns at that moment; create only wraps the provider. The assert checks for a null provider
 * only when Java assertions are enabled.
 */
package com.solvovia.lover.ui.authorization.banned;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class BannedPresenter_Factory implements Factory<BannedPresenter> {
    private final Provider<AnalyticsManager> analyticsManagerProvider;

    public BannedPresenter_Factory(Provider<AnalyticsManager> analyticsManagerProvider) {
        assert analyticsManagerProvider != null;
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    @Override
    public BannedPresenter get() {
        return new BannedPresenter(analyticsManagerProvider.get());
    }

    public static Factory<BannedPresenter> create(Provider<AnalyticsManager> analyticsManagerProvider) {
        return new BannedPresenter_Factory(analyticsManagerProvider);
    }
}
