/*
 * Graph for the banned screen. It exposes the authorization navigator and injects BannedFragment.
 */
package com.solvovia.lover.di.components;

import com.solvovia.lover.ui.authorization.AuthorizationNavigator;
import com.solvovia.lover.ui.authorization.banned.BannedFragment;

public interface BanComponent extends ActivityComponent {

    AuthorizationNavigator provideAuthorizationNavigator();

    void inject(BannedFragment fragment);
}
