/*
 * The tests log in, seed the server with users, reactions and requests, and launch the splash
 * screen. They then call pass, which moves the test computation clock so the poller's 30 s
 * interval fires without real waiting. server.advanceClock moves the server's own clock, which is
 * separate from the app's clock, so each test moves both before it checks. Results are read from
 * the app's Database, from EventService subscriptions and from the main screen's tab dots.
 */
package com.solvovia.lover.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solvovia.lover.application.AndroidApplication;
import com.solvovia.lover.ui._main.activity.MainActivity_;

import io.privivex.kit.businesslogic.database.Database;

import io.privivex.model.dto.event.EventReaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** EventPoller, started by the main screen, asks for events every 30 s while they matter. */
public class EventPollingTest extends BackgroundTestCase {

    @Test
    public void whileTheRequestIsOpenNewLikesAndChatsReachTheMainScreenOnTheNextPollEvenAfterAFailedOne() {
        String me = logIn(PHONE);
        openRequest(me);
        String partner = server.createUser("+4915187654321");
        String shown = server.createUser("+4915187654322");
        // This user is a woman looking for men, so she matches me (a man looking for women), and
        // the first sync is expected to store her.
        server.updateGenderCombo(shown, "f", "m");
        openRequest(shown);
        // With a logged-in user and a paid, open request, the launch ends on the main screen,
        // whose tab bar the dot checks read.
        Activity main = launchSplash();
        assertEquals(MainActivity_.class, main.getClass());
        // One second on the clock, plus idling the looper, is enough for the first load; no 30 s
        // poll has run yet.
        pass(1);
        Database database = AndroidApplication.graph.getDatabase();
        assertNotNull(database.findUserById(shown));
        assertFalse(dotShown(main, 0));
        // one poll meets an unreachable server; the next ones go on
        server.setReachable(false);
        // This single poll runs while the server is unreachable; the rest of the test shows that
        // polling carries on after it.
        pass(30);
        server.setReachable(true);

        // The like from the matched user feeds the like dot (tab 0); the mutual likes between me
        // and partner make a chat, which feeds the message dot (tab 1).
        server.react(shown, me, "liked", 3600);
        server.react(me, partner, "liked", 3600);
        server.react(partner, me, "liked", 3600);
        server.advanceClock(2000);
        settle();
        String channel = server.chatChannel(me, partner);
        // Settling alone fetches nothing: the chat only arrives with the next poll.
        assertNull(database.getChat(channel));

        // This is the first poll after the failed one, and it has to bring both the like and the
        // chat.
        pass(30);

        assertEquals("liked", database.findUserById(shown).getIncomingReaction());
        assertNotNull(database.getChat(channel));
        assertTrue(dotShown(main, 0));
        assertTrue(dotShown(main, 1));
    }

    @Test
    public void afterTheRequestExpiredChatsLeftKeepThePollingOnAndPartnersLeavingReachesThem() {
        String me = logIn(PHONE);
        openRequest(me);
        String partner = server.createUser("+4915187654321");
        openRequest(partner);
        server.react(me, partner, "liked", 3600);
        server.react(partner, me, "liked", 3600);
        String channel = server.chatChannel(me, partner);
        // 3,700,000 ms is 100 s past the 3600 s request, so my request has expired but the chat
        // with partner remains.
        server.advanceClock(3_700_000);
        Activity main = launchSplash();
        Database database = AndroidApplication.graph.getDatabase();
        assertNotNull(database.getChat(channel));
        pass(1);
        // Recorded so the check after the partner's new request can see it rise.
        double availableTill = database.findUserById(partner).getAvailableTill();

        // A new request raises the partner's availableTill, and the chat status marks the partner
        // as gone; only a poll that keeps running after expiry brings both changes in.
        openRequest(partner);
        server.setChatStatus(partner, chatId(channel), Collections.singletonMap("myStatus", "deleted"));
        server.advanceClock(2000);
        pass(30);

        assertTrue(database.getChat(channel).isPartnerLeft());
        assertTrue(database.findUserById(partner).getAvailableTill() > availableTill);
        assertEquals(MainActivity_.class, main.getClass());
    }

    @Test
    public void afterTheRequestExpiredWithNoChatsNothingIsPolled() {
        String me = logIn(PHONE);
        openRequest(me);
        // Again 100 s past the request's hour, but this time no chat exists, so nothing should
        // keep the poller going.
        server.advanceClock(3_700_000);
        launchSplash();
        pass(1);
        List<EventReaction> reactions = new ArrayList<>();
        // Collects every reaction batch that EventService emits, so a zero count shows that
        // neither of the two intervals below polled.
        AndroidApplication.graph.getEventService().getReactionEvents().subscribe(reactions::addAll);
        server.react(server.createUser("+4915187654321"), me, "liked", 3600);
        server.advanceClock(2000);

        pass(30);
        pass(30);

        assertEquals(0, reactions.size());
    }

    /**
     * Drops the "chat_" prefix, so "chat_abc" becomes "abc"; this relies on channel names starting
     * with that prefix.
     */
    private String chatId(String channel) {
        return channel.substring("chat_".length());
    }
}
