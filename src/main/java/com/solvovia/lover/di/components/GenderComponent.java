/*
 * Declares injection for GenderFragment and exposes an AuthorizationNavigator, on top of what
 * ActivityComponent provides.
 */
package com.solvovia.lover.di.components;

import com.solvovia.lover.ui.authorization.AuthorizationNavigator;
import com.solvovia.lover.ui.authorization.gender.GenderFragment;

public interface GenderComponent extends ActivityComponent {

    void inject(GenderFragment fragment);

    AuthorizationNavigator provideAuthorizationNavigator();
}
