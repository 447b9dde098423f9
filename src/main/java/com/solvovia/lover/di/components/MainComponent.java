/*
 * Lists the main screen's injection targets through overloaded inject() methods: several
 * fragments, a chat messages adapter and a test fragment. It also exposes the MainNavigator from
 * its graph. The overload is chosen by static type, so callers must pass exactly these classes,
 * including the underscore-suffixed ones.
 */
package com.solvovia.lover.di.components;

import com.solvovia.lover.ui._main.activity.MainNavigator;
import com.solvovia.lover.ui._main.profile.selfie.profile.ProfileFragment;
import com.solvovia.lover.ui._main.users.expired.ExpiredFragment;
import com.solvovia.lover.ui._main.users.feed_likes.feed.FeedFragment;
import com.solvovia.lover.ui._main.users.feed_likes.likes.LikesFragment_;
import com.solvovia.lover.ui._main.users.no_soul.NoSoulFragment;
import com.solvovia.lover.ui.chatlist.ChatListFragment_;
import com.solvovia.lover.ui.chatroom.ChatRoomFragment_;
import com.solvovia.lover.ui.chatroom.messages.ChatMessagesAdapter_;
import com.solvovia.lover.ui.test.TestFragment;

public interface MainComponent extends ActivityComponent {

    void inject(ProfileFragment fragment);

    void inject(ExpiredFragment fragment);

    void inject(FeedFragment fragment);

    void inject(LikesFragment_ fragment);

    void inject(NoSoulFragment fragment);

    void inject(ChatListFragment_ fragment);

    void inject(ChatRoomFragment_ fragment);

    void inject(ChatMessagesAdapter_ adapter);

    void inject(TestFragment fragment);

    /**
     * Lets code outside the injected classes take the MainNavigator straight from the graph.
     */
    MainNavigator get();
}
