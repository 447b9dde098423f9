/*
 * Callbacks from the presenter to the adapter for photos and calls.
 */
package com.solvovia.lover.ui.chatroom.messages;

import com.solvovia.lover.model.PhotoUI;

public interface ChatMessagesView_ {
    void showPhoto(PhotoUI photo);

    void makePhoneCall(String phoneNumber);
}
