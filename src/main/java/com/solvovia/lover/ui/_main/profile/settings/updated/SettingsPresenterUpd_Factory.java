/*
 * Creates a new SettingsPresenterUpd on each get from the interactor and analytics providers, so
 * two get calls give two presenters. Each presenter has no view until setView is called.
 */
package com.solvovia.lover.ui._main.profile.settings.updated;

import dagger.internal.Factory;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class SettingsPresenterUpd_Factory implements Factory<SettingsPresenterUpd> {
	private final Provider<SettingsInteractor> interactorProvider;

	private final Provider<AnalyticsManager> analyticsManagerProvider;

	public SettingsPresenterUpd_Factory(
			Provider<SettingsInteractor> interactorProvider,
			Provider<AnalyticsManager> analyticsManagerProvider) {
		// These asserts run only with assertions enabled. Otherwise a null provider fails at the
		// first get.
		assert interactorProvider != null;
		this.interactorProvider = interactorProvider;
		assert analyticsManagerProvider != null;
		this.analyticsManagerProvider = analyticsManagerProvider;
	}

	@Override
	public SettingsPresenterUpd get() {
		return new SettingsPresenterUpd(interactorProvider.get(), analyticsManagerProvider.get());
	}

	public static Factory<SettingsPresenterUpd> create(
			Provider<SettingsInteractor> interactorProvider,
			Provider<AnalyticsManager> analyticsManagerProvider) {
		return new SettingsPresenterUpd_Factory(interactorProvider, analyticsManagerProvider);
	}
}
