package com.j256.ormlite.android.compat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.CancellationSignal;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

/**
 * Api that works for jelly bean and above. If the version allows it then we deal with the new cancellation signal to
 * cancel queries.
 */
public class JellyBeanApiCompatibility extends BasicApiCompatibility {

	@Override
	public Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs, CancellationHook cancellationHook) {
		Cursor cursor;
		// Without a hook the query runs with no cancellation signal, so it cannot be cancelled.
		if (cancellationHook == null) {
			cursor = SQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
		} else {
			// The cast assumes the hook came from this class's createCancellationHook; any other
			// CancellationHook type throws ClassCastException here.
			CancellationSignal cancellationSignal = ((JellyBeanCancellationHook) cancellationHook).cancellationSignal;
			cursor = SQLiteInstrumentation.rawQuery(db, sql, selectionArgs, cancellationSignal);
		}
		return cursor;
	}

	@Override
	public CancellationHook createCancellationHook() {
		return new JellyBeanCancellationHook();
	}

	/**
	 * Each hook owns one CancellationSignal, created with the hook and handed to every query run
	 * with it.
	 */
	protected static class JellyBeanCancellationHook implements CancellationHook {

		private final CancellationSignal cancellationSignal = new CancellationSignal();

		public JellyBeanCancellationHook() {
		}

		@Override
		public void cancel() {
			cancellationSignal.cancel();
		}
	}
}
