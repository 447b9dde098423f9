/*
 * Finds the nine views SettingsActivityUpd uses in a root view and stores each one in the matching
 * activity field. unbind nulls all nine fields and drops the activity reference.
 */
package com.solvovia.lover.ui._main.profile.settings.updated;

import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvovia.lover.R;

public class SettingsActivityUpd_ViewBinding implements Unbinder {
	private SettingsActivityUpd target;

	public SettingsActivityUpd_ViewBinding(SettingsActivityUpd target, View source) {
		// The activity is held only so unbind can clear its fields; unbind then releases it.
		this.target = target;

		// Each lookup throws if its id is missing or the view has the wrong class, and the quoted
		// field name goes into that error message. restoreSubsBtn and termsView are bound as
		// TextView, so the layout may use any TextView subclass for them.
		target.targetMan = Utils.findRequiredViewAsType(source, R.id.manRadioBtn, "field 'targetMan'", AppCompatRadioButton.class);
		target.targetWoman = Utils.findRequiredViewAsType(source, R.id.womanRadioBtn, "field 'targetWoman'", AppCompatRadioButton.class);
		target.lookingForTxt = Utils.findRequiredViewAsType(source, R.id.iamlookingfor, "field 'lookingForTxt'", TextView.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.settingsToolbar, "field 'toolbar'", Toolbar.class);
		target.accountInfo = Utils.findRequiredViewAsType(source, R.id.settingsAccountInfoTxt, "field 'accountInfo'", TextView.class);
		target.restoreSubsBtn = Utils.findRequiredViewAsType(source, R.id.settingsRestoreBtn, "field 'restoreSubsBtn'", TextView.class);
		target.faqTxt = Utils.findRequiredViewAsType(source, R.id.settingsFaqTxt, "field 'faqTxt'", TextView.class);
		target.termsView = Utils.findRequiredViewAsType(source, R.id.settingsTermsBtn, "field 'termsView'", TextView.class);
		target.writeTxt = Utils.findRequiredViewAsType(source, R.id.settingsWriteTxt, "field 'writeTxt'", TextView.class);
	}

	@Override public void unbind() {
		SettingsActivityUpd target = this.target;
		// A second unbind is an error, because the first one already cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.targetMan = null;
		target.targetWoman = null;
		target.lookingForTxt = null;
		target.toolbar = null;
		target.accountInfo = null;
		target.restoreSubsBtn = null;
		target.faqTxt = null;
		target.termsView = null;
		target.writeTxt = null;
	}
}
