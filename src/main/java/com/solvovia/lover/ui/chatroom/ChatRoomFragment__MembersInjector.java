/*
 * Fills ChatRoomFragment_'s presenter, navigator and analytics manager fields from three providers
 * given at construction. create is a static shortcut for the constructor. Each injectMembers call
 * takes a fresh get() from every provider.
 */
package com.solvovia.lover.ui.chatroom;

import com.solvovia.lover.ui._main.activity.MainNavigator;

import dagger.MembersInjector;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class ChatRoomFragment__MembersInjector
        implements MembersInjector<ChatRoomFragment_> {
    private final Provider<ChatRoomPresenter_> presenterProvider;

    private final Provider<MainNavigator> navigatorProvider;

    private final Provider<AnalyticsManager> managerProvider;

    public ChatRoomFragment__MembersInjector(
            Provider<ChatRoomPresenter_> presenterProvider,
            Provider<MainNavigator> navigatorProvider,
            Provider<AnalyticsManager> managerProvider) {
        // These asserts run only when JVM assertions are enabled; otherwise a null provider is
        // stored as given.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert navigatorProvider != null;
        this.navigatorProvider = navigatorProvider;
        assert managerProvider != null;
        this.managerProvider = managerProvider;
    }

    public static MembersInjector<ChatRoomFragment_> create(
            Provider<ChatRoomPresenter_> presenterProvider,
            Provider<MainNavigator> navigatorProvider,
            Provider<AnalyticsManager> managerProvider) {
        return new ChatRoomFragment__MembersInjector(
                presenterProvider, navigatorProvider, managerProvider);
    }

    @Override
    public void injectMembers(ChatRoomFragment_ instance) {
        // A null fragment is rejected before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
        instance.navigator = navigatorProvider.get();
        instance.manager = managerProvider.get();
    }
}
