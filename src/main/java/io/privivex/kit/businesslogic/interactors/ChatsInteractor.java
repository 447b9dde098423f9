/*
 * Keeps the singleton list of loaded chats and reacts to events on the internal EventBus, which it
 * joins as soon as it is constructed. When the bus reports chats deleted by the partner, each
 * matching loaded chat is disconnected from its per-channel subscription and marked PARTNER_LEFT
 * both in memory and in the database. It also gets a system message that is saved and handed to
 * every received-message callback and to the partner-left callback. Listener callbacks live in
 * maps keyed by an owner object.
 */
package io.privivex.kit.businesslogic.interactors;

import android.content.Context;

import io.privivex.kit.businesslogic.R;
import io.privivex.kit.businesslogic.database.Database;
import io.privivex.kit.businesslogic.database.model.ChatMessage_DB;
import io.privivex.kit.businesslogic.database.model.Chat_DB;
import io.privivex.kit.businesslogic.services.event.events.ChatsUpdatedEvent;
import io.privivex.kit.businesslogic.services.event.events.DeletedChatsEvent;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.model.dto.Chat;
import io.privivex.model.dto.chat.ChatMessage;
import io.privivex.sdk.PriviVex;
import io.privivex.sdk.SoulSystem;
import io.privivex.utils.logging.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Action2;

@Singleton
public class ChatsInteractor extends DataLoaderInteractor {
    private static final String TAG = "ChatsInteractor";

    private PriviVex priviVex;
    private Database database;
    private Context context;
    private EventBus internal;

    private String myId = "";
    /**
     * Live subscriptions keyed by channel name; disconnect unsubscribes an entry and removes it
     * when the partner leaves.
     */
    private HashMap<String, Subscription> subscriptions = new HashMap<>();
    private Subscription refreshingSub = null;
    private int offset = 0;
    private int chatsAdded = 0;
    private boolean loadMore = true;
    private boolean connectOnRefreshing = true;
    private List<Chat_DB> loadedChats = new ArrayList<>();

    /**
     * Keying by owner means that registering again with the same key replaces that owner's earlier
     * callback.
     */
    private HashMap<Object, Action2<String, ChatMessage_DB>> sentMsgCallbacks = new HashMap<>();
    private HashMap<Object, Action2<String, Integer>> movedTopCallbacks = new HashMap<>();
    private HashMap<Object, Action1<List<Chat_DB>>> chatListCallbacks = new HashMap<>();
    private HashMap<Object, Action1<ChatMessage>> msgStatusCallbacks = new HashMap<>();
    private HashMap<Object, Action2<String, List<ChatMessage_DB>>> msgHistoryCallbacks = new HashMap<>();
    private HashMap<Object, Action2<String, ChatMessage_DB>> receivedMsgCallbacks = new HashMap<>();
    /**
     * Starts as a no-op, so a partner-left notification that comes before any listener is set does
     * nothing.
     */
    private Action1<String> partnerLeftCallback = channelName -> {};

    @Inject
    public ChatsInteractor(PriviVex priviVex,
                           Database database,
                           Context context,
                           @Named("Internal") EventBus bus, AnalyticsManager analyticsManager) {
        super(priviVex, analyticsManager);
        this.priviVex = priviVex;
        this.database = database;
        this.context = context;
        this.internal = bus;

        registerForEvents();
    }

    @Subscribe
    public void addNewChats(ChatsUpdatedEvent event) {
    }

    /**
     * Only chats found in loadedChats are handled, and the status check makes a repeated event for
     * the same channel do nothing the second time. The chat is marked PARTNER_LEFT before any
     * callback runs, so listeners that read its status already see the new state.
     */
    @Subscribe
    public void partnerDeletedChats(DeletedChatsEvent event) {
        List<Chat> chatList = event.getDeletedChats();
        for (Chat c : chatList) {
            String channel = c.getChannelName();
            Chat_DB chat = getChat_DBByName(channel);
            if (chat != null && chat.getChatStatus() != Chat_DB.Status.PARTNER_LEFT) {
                Log.i(TAG, "partnerDeletedChats: disconnected from channelName=" + channel);
                disconnect(chat);
                chat.setChatStatus(Chat_DB.Status.PARTNER_LEFT);

                database.updatePartnerStatus(channel, true);
                // The first partner is recorded as the author of the system message.
                ChatMessage_DB message = createChatSystemMessage(chat.getChannelName(),
                        chat.getPartners().get(0).getUserId(),
                        MessageType.PARTNER_LEFT);
                saveLastMessage(message);
                onMessageReceived(message);
                onPartnerLeft(channel);
            }
        }
    }

    /**
     * A channel that has no live subscription is only logged.
     */
    private void disconnect(Chat_DB chat) {
        String channelName = chat.getChannelName();
        if (subscriptions.containsKey(channelName)) {
            final Subscription sub = subscriptions.get(channelName);
            sub.unsubscribe();
            subscriptions.remove(channelName);
        } else {
            Log.e(TAG, "disconnect: No subscription found!");
        }
    }

    /**
     * READ messages are not stored and give null. Other messages are saved with the current server
     * time, and if the chat is loaded its last message is set to the saved copy.
     */
    private ChatMessage_DB saveLastMessage(ChatMessage_DB message) {
        ChatMessage_DB saved = null;
        if (message.getType()== ChatMessage_DB.Type.READ) {
            return saved;
        }

        Chat_DB chat = getChat_DBByName(message.getChannelName());

        Log.i(TAG, "onNewMessageReceived: Saving message...");

        saved = database.saveMessage(message, SoulSystem.getServerTime());
        if (chat != null) {
            chat.setLastMessage(saved);
        }
        return saved;
    }

    private void onMessageReceived(ChatMessage_DB message) {
        Log.i(TAG, "onMessageReceived: Delivering to presenter...");

        for (Action2<String, ChatMessage_DB> val : receivedMsgCallbacks.values()) {
            val.call(message.getChannelName(), message);
        }
    }

    private void onPartnerLeft(String channelName) {
        Log.i(TAG, "onPartnerLeft: Notifying presenter that partner is left!");
        if (partnerLeftCallback != null) {
            partnerLeftCallback.call(channelName);
        }
    }

    /**
     * Linear scan that returns the first loaded chat with this channel name, or null if none
     * matches.
     */
    private Chat_DB getChat_DBByName(String channelName) {
        for(Chat_DB db : loadedChats) {
            if (db.getChannelName().equals(channelName)) {
                return db;
            }
        }
        return null;
    }


    /**
     * Each type maps to a fixed text resource and id: CHAT_CREATED gives -1, PARTNER_LEFT gives -2
     * and TIME_ENDED gives -3. The timestamp is server time divided by 1000, so 95000 gives 95.
     */
    private ChatMessage_DB createChatSystemMessage(String channelName, String msgAuthorId, MessageType type) {
        String text = "";
        String id = "-1";
        switch (type) {
            case CHAT_CREATED:
                text += context.getText(R.string.sys_message_chat_created);
                id = "-1";
                break;
            case PARTNER_LEFT:
                text += context.getText(R.string.sys_message_partner_left);
                id = "-2";
                break;
            case TIME_ENDED:
                text += context.getText(R.string.sys_message_time_ended);
                id = "-3";
                break;
            default:
                break;
        }
        ChatMessage_DB msg = new ChatMessage_DB(channelName,
                text,
                ChatMessage_DB.Type.SYSTEM);
        msg.setUserId(msgAuthorId);
        msg.setTimestamp(SoulSystem.getServerTime() / 1000);
        msg.setId(id);

        return msg;
    }

    /**
     * The isRegistered check avoids registering twice, which greenrobot EventBus rejects with an
     * exception.
     */
    private void registerForEvents() {
        if (internal != null && !internal.isRegistered(this)) {
            internal.register(this);
        }
    }

    private enum MessageType {
        CHAT_CREATED,
        PARTNER_LEFT,
        TIME_ENDED
    }

}
