/*
 * Chat tests against the kit's services. Each test logs in and creates a partner account, and most
 * build a chat through chat(): the partner likes me first, and my like back returns a CHAT event
 * whose chat object goes to the messaging service. The tests check that the chat and partner get
 * stored and that messages travel both ways between the server and the local database. They also
 * check that a partner deleting the chat marks it left, and that a chat load during a network
 * outage does not stop a later load from connecting the chat.
 */
package io.privivex.kit.businesslogic.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import io.privivex.kit.businesslogic.database.Database;
import io.privivex.kit.businesslogic.database.model.ChatMessage_DB;
import io.privivex.kit.businesslogic.database.model.Chat_DB;
import io.privivex.kit.businesslogic.database.model.UserStatus_DB;
import io.privivex.kit.businesslogic.interactors.ChatRoomInteractor;
import io.privivex.kit.businesslogic.services.MessagingService;
import io.privivex.model.dto.MyStatus;
import io.privivex.model.dto.chat.ChatMessage;
import io.privivex.model.dto.event.Event;
import io.privivex.model.dto.event.EventType;
import io.privivex.model.general.SoulResponse;
import io.privivex.model.responses.UserRESP;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

import rx.observers.TestSubscriber;

public class ChatTest extends KitTestCase {
    private String me;
    private String partner;
    private MessagingService messaging;
    private Database database;

    @Before
    public void logInAndMeetAPartner() {
        me = logIn("+4915112345678");
        partner = server.createUser("+4915187654321");
        // Services come from the graph KitTestCase builds before each test.
        messaging = graph.messagingService.get();
        database = graph.database.get();
    }

    @Test
    public void twoUsersWhoLikeEachOtherGetAChat() {
        // The partner's like comes first, so my like below completes the pair and its answer
        // carries the CHAT event.
        server.react(partner, me, "liked", 3600);

        // as UserInteractor.sendReaction: a CHAT event in the answer is cached
        SoulResponse<UserRESP> answer = await(graph.reactionsService.get().sendReaction(partner, "liked"));
        // Only the first event of the answer is read; it must be the chat.
        Event event = answer.getResponse().getEvents().get(0);
        assertEquals(EventType.Type.CHAT, event.getType());
        // Adding the chat stores it; the asserts below read it back from the database by channel
        // name.
        Chat_DB chat = await(messaging.addChat(event.getObject().getChatObject()));

        assertEquals(server.chatChannel(me, partner), chat.getChannelName());
        Chat_DB stored = database.getChat(chat.getChannelName());
        boolean partnerListed = false;
        for (UserStatus_DB user : stored.getPartners()) {
            // Scans every partner instead of assuming a position in the list.
            partnerListed |= partner.equals(user.getUserId());
        }
        assertTrue(partnerListed);
        assertNotNull(database.findUserById(partner));
    }

    @Test
    public void aMessageFromThePartnerReachesMeAndLandsInTheDatabase() {
        String channel = chat();
        TestSubscriber<ChatMessage_DB> incoming = subscribe(messaging.listenNewMessages());
        // The chat list is loaded and its first emission awaited before the partner publishes.
        await(messaging.getChats().first());

        server.publish(partner, channel, new ChatMessage(channel, "Hi, coffee?"));
        pumpUntil(() -> hasText(incoming.getOnNextEvents(), "Hi, coffee?"));

        // The newest entry is last in the returned history, and the first entry is a system
        // message.
        List<ChatMessage_DB> history = database.getMessageHistory(channel, -1, 200);
        ChatMessage_DB last = history.get(history.size() - 1);
        assertEquals("Hi, coffee?", last.getMessage());
        assertEquals(partner, last.getUserId());
        assertFalse(last.isMyMessage());
        assertEquals(ChatMessage_DB.Type.SYSTEM, history.get(0).getType());
        assertEquals(2, database.getChat(channel).getUnreadCount());
    }

    @Test
    public void myMessageFromTheChatRoomReachesThePartner() {
        String channel = chat();
        ChatRoomInteractor room = graph.chatRoomInteractor.get();
        // openChat sets the channel that sendMessage then writes to.
        room.openChat(channel);

        ChatMessage_DB sent = await(room.sendMessage("See you at 8"));

        assertTrue(sent.isMyMessage());
        // A history of limit 1 holds the newest message, which must be the one just sent.
        assertEquals(sent.getId(), database.getMessageHistory(channel, -1, 1).get(0).getId());
        // The partner's view of the channel comes from the server; the last of up to 10 messages
        // must be mine.
        List<ChatMessage> partnersView = server.history(partner, channel, 10);
        assertEquals("See you at 8", partnersView.get(partnersView.size() - 1).getMessage());
        assertEquals(me, partnersView.get(partnersView.size() - 1).getUserId());
    }

    @Test
    public void aPartnerLeavingIsReportedByTheEventFeed() {
        String channel = chat();
        await(messaging.getChats().first());
        TestSubscriber<List<Chat_DB>> deleted = subscribe(messaging.getDeletedChats());
        // The partner, not me, marks the chat deleted on the server, using the local chat's id.
        server.setChatStatus(partner, database.getChat(channel).getId(), new MyStatus("deleted"));

        // One event pass; the deleted-chats stream then emits a list whose first chat is this
        // channel.
        await(graph.eventsInteractor.get().processAllEvents());
        pumpUntil(() -> !deleted.getOnNextEvents().isEmpty());

        assertEquals(channel, deleted.getOnNextEvents().get(0).get(0).getChannelName());
        assertTrue(database.getChat(channel).isPartnerLeft());
        // Leaving also puts a system message at the newest place in history.
        assertEquals(ChatMessage_DB.Type.SYSTEM, database.getMessageHistory(channel, -1, 1).get(0).getType());
    }

    /** A chat made by likes both ways; returns its channel. */
    @Test
    public void aChatLoadThatFailsOnTheNetworkLeavesTheChatsOpenForTheNextLoad() {
        String channel = chat();
        // With the server unreachable, this load must emit an item rather than an error.
        server.setReachable(false);
        TestSubscriber<List<Chat_DB>> failed = subscribe(messaging.getChats());
        pumpUntil(() -> !failed.getOnNextEvents().isEmpty() || !failed.getOnErrorEvents().isEmpty());
        assertTrue(failed.getOnErrorEvents().isEmpty());
        server.setReachable(true);
        TestSubscriber<ChatMessage_DB> incoming = subscribe(messaging.listenNewMessages());

        await(messaging.getChats().first());
        // The failed subscriber is still subscribed, so a second list arrives when the later load
        // succeeds.
        pumpUntil(() -> failed.getOnNextEvents().size() == 2); // the next load connected the chat
        // The message published after reconnecting must reach the listener subscribed before the
        // reload.
        server.publish(partner, channel, new ChatMessage(channel, "Still there?"));
        pumpUntil(() -> hasText(incoming.getOnNextEvents(), "Still there?"));
    }

    /**
     * Builds a chat from likes both ways and returns its channel name.
     */
    private String chat() {
        server.react(partner, me, "liked", 3600);
        SoulResponse<UserRESP> answer = await(graph.reactionsService.get().sendReaction(partner, "liked"));
        return await(messaging.addChat(answer.getResponse().getEvents().get(0).getObject().getChatObject()))
                .getChannelName();
    }

    private static boolean hasText(List<ChatMessage_DB> messages, String text) {
        for (ChatMessage_DB message : messages) {
            // text.equals lets messages with null text be skipped without error.
            if (text.equals(message.getMessage())) {
                return true;
            }
        }
        return false;
    }
}
