/*
 * Implements Dagger's MembersInjector for HoldOnPayGateFragment. It keeps one Provider for the
 * analytics manager and one for the PayGateService. injectMembers fills the fragment's two public
 * injected fields from them, and throws NullPointerException when given a null fragment. create is
 * a static factory that wraps the constructor.
 */
package com.solvovia.lover.ui.paygate.fragments;

import com.solvovia.lover.ui.paygate.PayGateService;

import dagger.MembersInjector;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class HoldOnPayGateFragment_MembersInjector implements MembersInjector<HoldOnPayGateFragment> {
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<PayGateService> presenterProvider;

    public HoldOnPayGateFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider, Provider<PayGateService> presenterProvider) {
        // A Java assert runs only when assertions are enabled. Otherwise a null provider is
        // accepted here and only fails when injectMembers calls get().
        assert analyticsManagerProvider != null;
        this.analyticsManagerProvider = analyticsManagerProvider;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<HoldOnPayGateFragment> create(Provider<AnalyticsManager> analyticsManagerProvider, Provider<PayGateService> presenterProvider) {
        return new HoldOnPayGateFragment_MembersInjector(analyticsManagerProvider, presenterProvider);
    }

    @Override
    public void injectMembers(HoldOnPayGateFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The two fields are independent, so their order of assignment does not matter. Each
            // call to injectMembers asks the providers again.
            instance.analyticsManager = analyticsManagerProvider.get();
            instance.presenter = presenterProvider.get();
        }
    }
}
