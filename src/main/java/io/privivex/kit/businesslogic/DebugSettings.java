/*
 * Holds process-wide debug switches as static flags and, in synchronize, loads them and a search
 * lifetime from SharedPreferences; each flag defaults to true when its key is absent.
 */
package io.privivex.kit.businesslogic;

import android.content.SharedPreferences;

import io.privivex.sdk.PriviVex;

import javax.inject.Inject;

public class DebugSettings {
	@Inject
	PriviVex priviVex;

	private static DebugSettings instance;
	public static boolean sdkChatsEnabled = true;
	public static boolean sdkSearchEnabled = true;
	public static boolean paymentEnabled = true;
	public static boolean tickTimerInChatRoom = true;

	public void synchronize(SharedPreferences pref) {
		paymentEnabled = pref.getBoolean("_DEBUG_PAYMENT_ENABLED", true);
		sdkChatsEnabled = pref.getBoolean("_DEBUG_CHAT_SDK_ENABLED", true);
		sdkSearchEnabled = pref.getBoolean("_DEBUG_SEARCH_SDK_ENABLED", true);
		tickTimerInChatRoom = pref.getBoolean("_DEBUG_TICK_TIME_CHAT_ROOM", true);

		String durationTime = pref.getString("_DEBUG_REQUEST_DURATION_TIME",
				String.valueOf(20L));

		// The stored string must parse as a long, or parseLong throws. With the default "20", the
		// value passed on is 20 * 60 = 1200.
		long durationTimeMs = Long.parseLong(durationTime) * 60L; // значение в pref в минутах.
		priviVex.getConfigs().setSearchLifeTimeValue(durationTimeMs);
	}

	/**
	 * The instance built here has no injected priviVex, and synchronize needs it set before being
	 * called.
	 */
	public static DebugSettings getInstance() {
		if (instance == null) {
			instance = new DebugSettings();
		}
		return instance;
	}
}
