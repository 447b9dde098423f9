/*
 * A front for chat features. Most calls pass straight to MessagingModule, which supplies the
 * Observables for chat lists, deletions and new or delivered messages. It keeps two pieces of
 * in-memory state shared by everyone holding this singleton: the name of the chat marked as open,
 * and the last Chat passed to addChat. The unread total is the one value it computes itself, by
 * summing over chats read synchronously from Database.
 */
package io.privivex.kit.businesslogic.services;

import io.privivex.kit.businesslogic.database.Database;
import io.privivex.kit.businesslogic.database.model.ChatMessage_DB;
import io.privivex.kit.businesslogic.database.model.Chat_DB;
import io.privivex.kit.businesslogic.modules.MessagingModule;
import io.privivex.model.dto.Chat;
import io.privivex.sdk.PriviVex;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

@Singleton
public class MessagingService {
    private PriviVex sdk;
    private Database database;
    MessagingModule module;

    /**
     * Starts empty rather than null; openChat replaces it and nothing in this class clears it.
     */
    private String openedChatName="";

    /**
     * Null until addChat is first called.
     */
    private Chat lastChatCached;

    @Inject
    public MessagingService(PriviVex sdk, MessagingModule module, Database database) {
        this.sdk = sdk;
        this.module = module;
        this.database = database;
    }

    public void openChat(String channelName) {
        this.openedChatName = channelName;
    }

    public String getOpenedChatName() {
        return openedChatName;
    }

    public Observable<List<Chat_DB>> getChats() {
        return module.getChats();
    }

    public Observable<List<Chat_DB>> getDeletedChats() {
        return module.getDeletedChats();
    }

    public Observable<Boolean> deleteChat(String channelName) {
        return module.deleteChat(channelName);
    }

    public Observable<ChatMessage_DB> listenNewMessages() {
        return module.getNewMessages();
    }

    public Observable<ChatMessage_DB> listenDeliveredMessages() {
        return module.getDeliveredMessages();
    }

    public void addChats(List<Chat> newChats) {
        this.module.addChats(newChats);
    }

    public Long getInitialUnreadChatsCount() {
        // Sums the unread counts over every stored chat; for example, chats with 2, 0 and 5 unread
        // give 7, and an empty list gives 0. The long total is boxed into the Long result.
        List<Chat_DB> chatlist = database.getAllChats();
        long count = 0;
        for (Chat_DB chat : chatlist) {
            count += chat.getUnreadCount();
        }
        return count;
    }

    public Observable<Chat_DB> addChat(Chat chat) {
        // Set before the module call, so getLastChatCached returns this chat whether or not the
        // returned Observable is ever subscribed.
        lastChatCached = chat;
        return module.cacheChat(chat);
    }

    public Chat getLastChatCached() {
        return lastChatCached;
    }
}
