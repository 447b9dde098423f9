/*
 * Sets the presenter and navigator fields of a SettingsActivityUpd, calling get once on each
 * provider per injectMembers call.
 */
package com.solvovia.lover.ui._main.profile.settings.updated;

import com.solvovia.lover.ui._main.activity.MainNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivityUpd_MembersInjector
		implements MembersInjector<SettingsActivityUpd> {
	private final Provider<SettingsPresenterUpd> presenterProvider;
	private final Provider<MainNavigator> navigatorProvider;

	public SettingsActivityUpd_MembersInjector(
			Provider<SettingsPresenterUpd> presenterProvider,
			Provider<MainNavigator> navigatorProvider) {
		// These asserts run only when assertions are enabled. Otherwise a null provider fails
		// later, inside injectMembers.
		assert (presenterProvider != null);
		this.presenterProvider = presenterProvider;
		assert (navigatorProvider != null);
		this.navigatorProvider = navigatorProvider;
	}

	public static MembersInjector<SettingsActivityUpd> create(
			final Provider<SettingsPresenterUpd> presenterProvider,
			final Provider<MainNavigator> navigatorProvider) {
		return new SettingsActivityUpd_MembersInjector(
				presenterProvider, navigatorProvider);
	}

	@Override
	public void injectMembers(SettingsActivityUpd instance) {
		// A null instance fails at once instead of leaving fields partly set.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			instance.presenter = presenterProvider.get();
			instance.navigator = navigatorProvider.get();
		}
	}
}
