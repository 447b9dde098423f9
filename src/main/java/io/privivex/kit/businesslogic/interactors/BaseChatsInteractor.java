/*
 * Chat-level operations shared by the chat interactors: chats are read and updated through the
 * database, while listing, deleting and new-message streams go to the messaging service.
 * listenNewMessages pairs each incoming message with the current user's id from getMyId and passes
 * both to checkAllStats. checkAllStats records analytics for messages that look like phone
 * numbers, and it reports a chat as active once both sides have sent at least three non-system
 * messages in the fetched history. reportUser finds the partner in the opened chat and files a
 * report through the reactions service.
 */
package io.privivex.kit.businesslogic.interactors;

import io.privivex.kit.businesslogic.database.Database;
import io.privivex.kit.businesslogic.database.model.ChatMessage_DB;
import io.privivex.kit.businesslogic.database.model.Chat_DB;
import io.privivex.kit.businesslogic.database.model.UserStatus_DB;
import io.privivex.kit.businesslogic.services.EventService;
import io.privivex.kit.businesslogic.services.MessagingService;
import io.privivex.kit.businesslogic.services.ReactionsService;
import io.privivex.kit.businesslogic.services.RequestService;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.sdk.PriviVex;
import io.privivex.sdk.SoulSystem;
import io.privivex.utils.logging.Log;

import java.util.List;
import java.util.regex.Pattern;

import javax.inject.Inject;

import rx.Observable;

@SuppressWarnings("WeakerAccess")
public class BaseChatsInteractor {

    /**
     * Protected so that subclasses can use them directly; ChatListInteractor reads eventService.
     */
    protected RequestService requestService;
    protected AnalyticsManager analyticsManager;
    protected EventService eventService;
    private PriviVex priviVex;
    private Database database;
    private MessagingService service;
    private ReactionsService reactionsService;
    // Matches a message that looks like a phone number
    private Pattern pattern;

    @Inject
    public BaseChatsInteractor(PriviVex priviVex, Database database, MessagingService service, AnalyticsManager manager, EventService eventService, RequestService requestService, ReactionsService reactionsService) {
        // Optional plus sign, then 6 to 11 characters that are digits, spaces or hyphens. For
        // example "+7 999-12-3" has 10 characters after the plus and matches, while twelve digits
        // in a row do not.
        this.pattern = Pattern.compile("\\+?[\\d -]{6,11}");
        this.priviVex = priviVex;
        this.database = database;
        this.service = service;
        this.requestService = requestService;
        this.analyticsManager = manager;
        this.eventService = eventService;
        this.reactionsService = reactionsService;
    }

    /**
     * Emits an empty string when the SDK has no cached user. Because Observable.just captures the
     * value at call time, the id is read once, when listenNewMessages builds its chain, not once
     * per message.
     */
    Observable<String> getMyId() {
        String myId = "";
        if (priviVex.getCurrentUser() != null && priviVex.getCurrentUser().getCurrentUser() != null) {
            myId = priviVex.getCurrentUser().getCurrentUser().getId();
        }
        if (myId.isEmpty())
            Log.i("BaseChatsInteractor", "getMyId: Can't get user id, probably user isn't cached!");
        return Observable.just(myId);
    }

    public Observable<List<Chat_DB>> loadChats() {
        return service.getChats();
    }

    /**
     * Clears the unread count and stores the chat with the server time. Emits false when the
     * channel is not in the database, in which case nothing is written.
     */
    public Observable<Boolean> markChannelAsRead(String channelName) {
        Log.i("BaseChatsInteractor", "markChannelAsRead: Marking channel as read...");
        Chat_DB chat = database.getChat(channelName);
        if (chat != null) {
            chat.setUnreadCount(0L);
            database.updateChat(chat, SoulSystem.getServerTime());
        }
        return Observable.just(chat != null);
    }

    public Observable<Boolean> deleteChat(String channelName) {
        return service.deleteChat(channelName);
    }

    /**
     * Deletes the chat that the messaging service reports as currently opened.
     */
    public Observable<Boolean> deleteChat() {
        String selectedChannel = service.getOpenedChatName();
        return deleteChat(selectedChannel);
    }

    public Observable<ChatMessage_DB> listenNewMessages() {
        return service.listenNewMessages()
                .withLatestFrom(getMyId(), this::checkAllStats);
    }

    /**
     * Uses the same count as checkAllStats but only reads and never records anything. Any
     * exception, such as a missing current user, is caught and logged, and the result is false.
     */
    public boolean isActiveChat(ChatMessage_DB msg) {
        boolean returnValue = false;
        try {
            String myId = priviVex.getCurrentUser().getCurrentUser().getId();

            String channelName = msg.getChannelName();
            Log.i("BaseChatsInteractor", "checkChatIsActive: Counting messages in channelName: " + channelName);

            int myMsgs = 0;
            int partnerMsgs = 0;

            List<ChatMessage_DB> history = database.getMessageHistory(channelName, -1, 50);
            for (ChatMessage_DB historyMsg : history) {
                if (historyMsg.getType() != ChatMessage_DB.Type.SYSTEM) {
                    if (historyMsg.getUserId().equals(myId)) {
                        myMsgs++;
                    } else {
                        partnerMsgs++;
                    }
                }
            }

            Log.i("BaseChatsInteractor", "checkAllStats: My msgs: " + myMsgs + "; Partner: " + partnerMsgs);

            // A chat counts as active once both sides sent at least 3 messages
            if (myMsgs >= 3 && partnerMsgs >= 3) {
                returnValue = true;
                Log.i("BaseChatsInteractor", "checkIfNeedToSendStats: Finally, chat is active, updated status!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Runs for every new message and returns it unchanged, so the stream passes the message
     * through. The analytics steps run as a side effect.
     */
    public ChatMessage_DB checkAllStats(ChatMessage_DB msg, String myId) {
        // String.matches requires the whole message to match. "555-1234" (8 characters) counts,
        // but "555 123 4567" (12 characters) does not.
        if (msg.getMessage() != null && msg.getMessage().matches(pattern.pattern())) {
            Log.i("BaseChatsInteractor", "checkAllStats: Phone number detected!");
            // Counted for a message from either side; the conversation event below is added only
            // when the sender is the current user.
            analyticsManager.userTotalChatsWithPhoneCountChanged();

            if (msg.getUserId().equals(myId)) {
                Log.i("BaseChatsInteractor", "checkAllStats: I sent phone number, yay!");
                analyticsManager.chatConversation("phone_number");
            }
        }

        String channelName = msg.getChannelName();

        Chat_DB chatWithMsg = database.getChat(channelName);
        // Chats already flagged by isStatsSent are skipped, so the history is counted only while
        // the flag is unset.
        if (chatWithMsg != null && !chatWithMsg.isStatsSent()) {
            Log.i("BaseChatsInteractor", "checkChatIsActive: Counting messages in channelName: " + channelName);

            int myMsgs = 0;
            int partnerMsgs = 0;

            List<ChatMessage_DB> history = database.getMessageHistory(channelName, -1, 50);
            for (ChatMessage_DB historyMsg : history) {
                if (historyMsg.getType() != ChatMessage_DB.Type.SYSTEM) {
                    if (historyMsg.getUserId().equals(myId)) {
                        myMsgs++;
                    } else {
                        partnerMsgs++;
                    }
                }
            }

            Log.i("BaseChatsInteractor", "checkAllStats: My msgs: " + myMsgs + "; Partner: " + partnerMsgs);

            if (myMsgs >= 3 && partnerMsgs >= 3) {
                analyticsManager.userTotalChatsActiveChanged();
                Log.i("BaseChatsInteractor", "checkIfNeedToSendStats: Finally, chat is active, updated status!");
                // Marks the channel in the database right after the active-chat event is reported.
                database.updateChatSentStats(channelName);
            }
        }
        return msg;
    }

    /**
     * Acts on the chat the messaging service reports as opened. It logs and returns without
     * reporting when there is no current user, no stored chat or no partner.
     */
    public void reportUser(String comment) {
        String channelName = service.getOpenedChatName();
        if (priviVex.getCurrentUser() != null && priviVex.getCurrentUser().getCurrentUser() != null && priviVex.getCurrentUser().getCurrentUser().getId() != null) {
            String myId = priviVex.getCurrentUser().getCurrentUser().getId();
            Chat_DB chat = database.getChat(channelName);
            if (chat == null) {
                Log.i("BaseChatsInteractor", "reportUser: Can't find chat with channelName=" + channelName);
            } else {
                String partnerId = "";
                // Keeps the last partner whose id differs from mine. If the list is empty or holds
                // only me, partnerId stays empty.
                for (UserStatus_DB part : chat.getPartners()) {
                    if (!part.getUserId().equals(myId)) {
                        partnerId = part.getUserId();
                    }
                }

                if (partnerId.isEmpty()) {
                    Log.i("BaseChatsInteractor", "reportUser: Couldn't find a partner in channelName=" + channelName);
                } else {
                    reactionsService.report(partnerId, "abuse0", comment);
                    Log.i("BaseChatsInteractor", "reportUser: Reported user (" + partnerId + ") from chat=" + channelName);
                }
            }
        } else {
            Log.e("BaseChatsInteractor", "reportUser: Can't find ME in SDK!");
        }
    }
}
