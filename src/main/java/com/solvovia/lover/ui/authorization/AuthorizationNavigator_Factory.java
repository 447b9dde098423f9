/*
 * Single enum instance that builds a new AuthorizationNavigator on every get call; create returns
 * that instance.
 */
package com.solvovia.lover.ui.authorization;

import dagger.internal.Factory;

public enum AuthorizationNavigator_Factory implements Factory<AuthorizationNavigator> {
    INSTANCE;

    @Override
    public AuthorizationNavigator get() {
        return new AuthorizationNavigator();
    }

    public static Factory<AuthorizationNavigator> create() {
        return INSTANCE;
    }
}
