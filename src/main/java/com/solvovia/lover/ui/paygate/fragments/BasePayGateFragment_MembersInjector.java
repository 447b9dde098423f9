/*
 * Implements Dagger's MembersInjector for BasePayGateFragment. It holds one Provider per injected
 * field. injectMembers asks each provider for an instance and assigns it to the fragment's public
 * presenter and analyticsManager fields. create is a static factory that wraps the constructor.
 */
package com.solvovia.lover.ui.paygate.fragments;

import com.solvovia.lover.ui.paygate.PayGateService;

import dagger.MembersInjector;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class BasePayGateFragment_MembersInjector implements MembersInjector<BasePayGateFragment> {
    private final Provider<PayGateService> presenterProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;

    public BasePayGateFragment_MembersInjector(Provider<PayGateService> presenterProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        // A Java assert runs only when assertions are enabled. Without them a null provider is
        // stored here and fails later, at the first injectMembers call.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert analyticsManagerProvider != null;
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    public static MembersInjector<BasePayGateFragment> create(Provider<PayGateService> presenterProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        return new BasePayGateFragment_MembersInjector(presenterProvider, analyticsManagerProvider);
    }

    @Override
    public void injectMembers(BasePayGateFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // get() is called on every injection, so the providers' scoping decides whether
            // fragments share one service and one analytics instance.
            instance.presenter = presenterProvider.get();
            instance.analyticsManager = analyticsManagerProvider.get();
        }
    }
}
