/*
 * Callbacks the settings presenter drives on its screen, in addition to those of BaseView.
 */
package com.solvovia.lover.ui._main.profile.settings.updated;

import com.solvovia.lover.ui._base.BaseView;

public interface SettingsView extends BaseView {

	void setGenders(String myGender, String targetGender);

	void showLoading();

	void showToast(int message);
}
