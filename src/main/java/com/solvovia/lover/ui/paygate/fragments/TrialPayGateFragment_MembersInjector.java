/*
 * Implements Dagger's MembersInjector for TrialPayGateFragment. It holds one Provider per injected
 * field. injectMembers assigns a fresh get() result to the fragment's public presenter and
 * analyticsManager fields, and rejects a null fragment with NullPointerException. create is a
 * static factory that wraps the constructor.
 */
package com.solvovia.lover.ui.paygate.fragments;

import com.solvovia.lover.ui.paygate.PayGateService;

import dagger.MembersInjector;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class TrialPayGateFragment_MembersInjector implements MembersInjector<TrialPayGateFragment> {
    private final Provider<PayGateService> presenterProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;

    public TrialPayGateFragment_MembersInjector(Provider<PayGateService> presenterProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        // A Java assert only takes effect when assertions are enabled. Without them a null
        // provider is stored and fails at the first injectMembers call.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert analyticsManagerProvider != null;
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    public static MembersInjector<TrialPayGateFragment> create(Provider<PayGateService> presenterProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        return new TrialPayGateFragment_MembersInjector(presenterProvider, analyticsManagerProvider);
    }

    @Override
    public void injectMembers(TrialPayGateFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Because injectMembers asks the providers on every call, the providers' scoping
            // decides whether each fragment gets its own instances.
            instance.presenter = presenterProvider.get();
            instance.analyticsManager = analyticsManagerProvider.get();
        }
    }
}
