/*
 * Screen contract that ChatRoomPresenter_ calls to show messages, countdown and chat states, run
 * the photo and location flows, and report tracking.
 */
package com.solvovia.lover.ui.chatroom;

import com.solvovia.lover.model.MessageUI;
import com.solvovia.lover.ui._base.BaseView;

import io.privivex.kit.businesslogic.database.model.ChatMessage_DB;

import java.util.List;

public interface ChatRoomView_ extends BaseView {
    void showNewMessage(MessageUI message);

    void showChatLeft();

    void showChatExpired();

    /**
     * initToolbar passes seconds left, floored at zero, and the timer passes each value from
     * tickChatSeconds.
     */
    void showTimeLeft(double timeLeft);

    void onMessageHistoryLoaded(List<MessageUI> messages);

    void selectPhotoToUpload();

    void sendMyLocation();

    void showPhotoUploading();

    void photoUploadComplete();

    void showLocationDetermining();

    void locationDeterminationComplete();

    void openCamera();

    void openGallery();

    void showOtherChannelMessage();

    void openChat(String channelName);

    void chatRemoved();

    void showWomanLips(boolean show);

    /**
     * Both tracking hooks are called from checkTrackings, only for messages of the open channel.
     */
    void trackChatInitiatedIfNeeded(ChatMessage_DB messageDb);

    void trackChatActiveIfNeeded(ChatMessage_DB messageDb);
}
