/*
 * Graph for the chat room. It injects the chat fragment, its message adapter and the profile
 * fragment for the other user.
 */
package com.solvovia.lover.di.components;

import com.solvovia.lover.ui.chatroom.ChatRoomFragment_;
import com.solvovia.lover.ui.chatroom.messages.ChatMessagesAdapter_;
import com.solvovia.lover.ui.chatroom.others.OthersProfileFragment;

public interface ChatRoomComponent extends ActivityComponent {

    void inject(ChatRoomFragment_ fragment);

    void inject(ChatMessagesAdapter_ chatMessagesAdapter);

    void inject(OthersProfileFragment othersProfileFragment);
}
