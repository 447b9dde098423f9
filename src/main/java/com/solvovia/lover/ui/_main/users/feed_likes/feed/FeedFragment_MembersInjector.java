/*
 * Dagger member injector that fills the three @Inject fields of FeedFragment from providers.
 * create wraps the providers, and injectMembers asks each one for a value on every call, so the
 * scopes of the bound types decide whether instances are shared.
 */
package com.solvovia.lover.ui._main.users.feed_likes.feed;

import com.solvovia.lover.ui._main.activity.MainNavigator;

import dagger.MembersInjector;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class FeedFragment_MembersInjector implements MembersInjector<FeedFragment> {
    private final Provider<FeedPresenter_> presenterProvider;
    private final Provider<MainNavigator> navigatorProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;

    public FeedFragment_MembersInjector(
            Provider<FeedPresenter_> presenterProvider,
            Provider<MainNavigator> navigatorProvider,
            Provider<AnalyticsManager> analyticsManagerProvider) {
        // These asserts run only when JVM assertions are enabled; otherwise a null provider shows
        // up later as a NullPointerException in injectMembers.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert navigatorProvider != null;
        this.navigatorProvider = navigatorProvider;
        assert analyticsManagerProvider != null;
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    public static MembersInjector<FeedFragment> create(
            Provider<FeedPresenter_> presenterProvider,
            Provider<MainNavigator> navigatorProvider,
            Provider<AnalyticsManager> analyticsManagerProvider) {
        return new FeedFragment_MembersInjector(
                presenterProvider, navigatorProvider, analyticsManagerProvider);
    }

    @Override
    public void injectMembers(FeedFragment instance) {
        // An explicit check with a clear message, rather than a bare NullPointerException on the
        // first field.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The fields are package-private in FeedFragment, so this injector must live in the same
        // package to assign them.
        instance.presenter = presenterProvider.get();
        instance.navigator = navigatorProvider.get();
        instance.analyticsManager = analyticsManagerProvider.get();
    }
}
