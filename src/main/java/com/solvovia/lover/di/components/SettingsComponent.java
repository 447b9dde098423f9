/*
 * Declares one operation: injecting the dependencies of a SettingsActivityUpd.
 */
package com.solvovia.lover.di.components;

import com.solvovia.lover.ui._main.profile.settings.updated.SettingsActivityUpd;

public interface SettingsComponent {

    void inject(SettingsActivityUpd activity);
}
