/*
 * Fills the bus and interactor fields of an FCMDisplayActivity from two providers. Each
 * injectMembers call asks each provider once, so provider scope decides whether the activity gets
 * shared or fresh objects.
 */
package com.solvovia.lover.ui._main.profile.settings.debug;

import dagger.MembersInjector;

import io.privivex.kit.businesslogic.interactors.EventsInteractor;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class FCMDisplayActivity_MembersInjector
		implements MembersInjector<FCMDisplayActivity> {
	private final Provider<EventBus> busProvider;
	private final Provider<EventsInteractor> interactorProvider;

	public FCMDisplayActivity_MembersInjector(Provider<EventBus> busProvider,
			Provider<EventsInteractor> interactorProvider) {
		// These asserts run only when the JVM has assertions enabled. Otherwise a null provider
		// shows up later, as a NullPointerException inside injectMembers.
		assert (busProvider != null);
		this.busProvider = busProvider;
		assert (interactorProvider != null);
		this.interactorProvider = interactorProvider;
	}

	public static MembersInjector<FCMDisplayActivity> create(
			final Provider<EventBus> busProvider,
			final Provider<EventsInteractor> interactorProvider) {
		return new FCMDisplayActivity_MembersInjector(
				busProvider, interactorProvider);
	}

	@Override
	public void injectMembers(FCMDisplayActivity instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			instance.bus = busProvider.get();
			instance.interactor = interactorProvider.get();
		}
	}
}
