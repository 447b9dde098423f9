/*
 * Builds a new SettingsInteractor on every get, taking the SDK and the pay-gate service from their
 * providers at that moment. Provider scope, not this factory, decides whether they are shared.
 */
package com.solvovia.lover.ui._main.profile.settings.updated;

import com.solvovia.lover.ui.paygate.PayGateService;

import dagger.internal.Factory;

import io.privivex.sdk.PriviVex;

import javax.inject.Provider;

public final class SettingsInteractor_Factory implements Factory<SettingsInteractor> {
	private final Provider<PriviVex> sdkProvider;

	private final Provider<PayGateService> payGateServiceProvider;

	public SettingsInteractor_Factory(
			Provider<PriviVex> sdkProvider, Provider<PayGateService> payGateServiceProvider) {
		// These asserts are checked only when assertions are enabled.
		assert sdkProvider != null;
		this.sdkProvider = sdkProvider;
		assert payGateServiceProvider != null;
		this.payGateServiceProvider = payGateServiceProvider;
	}

	@Override
	public SettingsInteractor get() {
		return new SettingsInteractor(sdkProvider.get(), payGateServiceProvider.get());
	}

	public static Factory<SettingsInteractor> create(
			Provider<PriviVex> sdkProvider, Provider<PayGateService> payGateServiceProvider) {
		return new SettingsInteractor_Factory(sdkProvider, payGateServiceProvider);
	}
}
