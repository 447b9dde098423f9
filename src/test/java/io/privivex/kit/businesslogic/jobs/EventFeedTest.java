package io.privivex.kit.businesslogic.jobs;

import static org.junit.Assert.assertEquals;

import io.privivex.kit.businesslogic.database.Database;
import io.privivex.kit.businesslogic.database.model.User_DB;
import io.privivex.kit.businesslogic.services.EventService;
import io.privivex.kit.businesslogic.services.UsersService;
import io.privivex.model.dto.Chat;
import io.privivex.model.dto.event.EventReaction;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import rx.observers.TestSubscriber;

public class EventFeedTest extends KitTestCase {
    private String me;
    private String partner;
    private Database database;

    @Before
    public void logInAndMeetAPartner() {
        me = logIn("+4915112345678");
        partner = server.createUser("+4915187654321");
        database = graph.database.get();
    }

    @Test
    public void theEventFeedReportsTheAnsweredLikeAndItsChat() {
        // My like goes first and the partner's second, so the match is learned here only through
        // the event pass.
        await(graph.reactionsService.get().sendReaction(partner, "liked"));
        server.react(partner, me, "liked", 3600);
        EventService events = graph.eventService.get();
        List<List<Chat>> chats = new ArrayList<>();
        List<EventReaction> reactions = new ArrayList<>();
        // Both streams are subscribed before the pass, so what they emit during it is collected.
        events.getChatEvents().subscribe(chats::add); // kept as emitted
        events.getReactionEvents().subscribe(reactions::addAll);

        // as the alarm and the push do, through ComponentHolder's EventsInteractor
        await(graph.eventsInteractor.get().processAllEvents());

        String channel = server.chatChannel(me, partner);
        assertEquals(channel, chats.get(0).get(0).getChannelName());
        assertEquals(partner, reactions.get(0).getUserId());
        assertEquals("liked", reactions.get(0).getRelation().getLikes().getValue());
        // The chat reaches the database after the events are emitted, so it is polled for.
        pumpUntil(() -> database.getChat(channel) != null);
    }

    @Test
    public void usersWhoLikedMeAreListedAndCountedUntilViewed() {
        server.react(partner, me, "liked", 3600);
        UsersService users = graph.usersService.get();
        TestSubscriber<List<User_DB>> likes = subscribe(users.subscribeExistingLikes());

        // Starts a load without a stream to await; the existing-likes subscription reports its
        // result.
        users.getNextLikesFromServer();
        pumpUntil(() -> !likes.getOnNextEvents().isEmpty());

        assertEquals(partner, likes.getOnNextEvents().get(0).get(0).getId());
        assertEquals(1, users.getAllNotViewedLikesCount());
        users.updateLikeAsViewed(partner);
        users.updateLikeAsViewed("a-user-not-stored"); // nothing to mark
        assertEquals(0, users.getAllNotViewedLikesCount());
        // Marking viewed keeps the like stored; only the unviewed count falls.
        assertEquals(1, users.getAllLikesFromDB().size());
    }
}
