/*
 * Fills the chat list fragment's injected fields from two providers when the component injects it.
 */
package com.solvovia.lover.ui.chatlist;

import dagger.MembersInjector;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class ChatListFragment__MembersInjector
        implements MembersInjector<ChatListFragment_> {
    private final Provider<ChatListPresenter_> presenterProvider;

    private final Provider<AnalyticsManager> analyticsManagerProvider;

    public ChatListFragment__MembersInjector(
            Provider<ChatListPresenter_> presenterProvider,
            Provider<AnalyticsManager> analyticsManagerProvider) {
        // These asserts only run with assertions enabled; otherwise a null provider fails later,
        // in injectMembers.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert analyticsManagerProvider != null;
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    public static MembersInjector<ChatListFragment_> create(
            Provider<ChatListPresenter_> presenterProvider,
            Provider<AnalyticsManager> analyticsManagerProvider) {
        return new ChatListFragment__MembersInjector(presenterProvider, analyticsManagerProvider);
    }

    @Override
    public void injectMembers(ChatListFragment_ instance) {
        // Injecting into null throws at once instead of failing on the first field.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection asks both providers anew, so whether the fragment shares a presenter
        // depends on how the component scopes that provider.
        instance.presenter = presenterProvider.get();
        instance.analyticsManager = analyticsManagerProvider.get();
    }
}
