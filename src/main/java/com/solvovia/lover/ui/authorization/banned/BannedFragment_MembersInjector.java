/*
 * Fills BannedFragment's injected fields from two providers. Each injectMembers call takes one
 * navigator and one presenter from them, so whether instances are shared depends on the providers.
 */
package com.solvovia.lover.ui.authorization.banned;

import com.solvovia.lover.ui.authorization.AuthorizationNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BannedFragment_MembersInjector implements MembersInjector<BannedFragment> {
    private final Provider<AuthorizationNavigator> navigatorProvider;
    private final Provider<BannedPresenter> presenterProvider;

    public BannedFragment_MembersInjector(Provider<AuthorizationNavigator> navigatorProvider, Provider<BannedPresenter> presenterProvider) {
        // These asserts only run with Java assertions enabled; otherwise a null provider fails
        // later in injectMembers.
        assert navigatorProvider != null;
        this.navigatorProvider = navigatorProvider;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<BannedFragment> create(Provider<AuthorizationNavigator> navigatorProvider, Provider<BannedPresenter> presenterProvider) {
        return new BannedFragment_MembersInjector(navigatorProvider, presenterProvider);
    }

    @Override
    public void injectMembers(BannedFragment instance) {
        // A null fragment is rejected with NullPointerException before any provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.navigator = this.navigatorProvider.get();
            instance.presenter = this.presenterProvider.get();
        }
    }
}
