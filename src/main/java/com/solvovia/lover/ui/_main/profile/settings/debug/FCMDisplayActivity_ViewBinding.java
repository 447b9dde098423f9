/*
 * Finds the list view and the load button in a root view and stores them on the activity. unbind
 * clears both fields and the held activity, and may run only once.
 */
package com.solvovia.lover.ui._main.profile.settings.debug;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvovia.lover.R;

public class FCMDisplayActivity_ViewBinding implements Unbinder {
	private FCMDisplayActivity target;

	public FCMDisplayActivity_ViewBinding(FCMDisplayActivity target, View source) {
		this.target = target;

		// A missing id or a view of the wrong type makes this lookup throw, with the quoted field
		// name in the message.
		target.listView = Utils.findRequiredViewAsType(source, R.id.fcmDisplayLV, "field 'listView'", ListView.class);
		target.loadEvents = Utils.findRequiredViewAsType(source, R.id.getEventsBtn, "field 'loadEvents'", Button.class);
	}

	@Override public void unbind() {
		FCMDisplayActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.listView = null;
		target.loadEvents = null;
	}
}
