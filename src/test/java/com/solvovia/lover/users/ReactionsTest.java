/*
 * Feed tests that drive the running app against the server from UsersTestCase. Each test creates
 * the logged-in user and women with active requests, starts the app, and waits for their cards. It
 * then clicks a card button and checks what the server recorded and what the card list and local
 * database show. react and sentByMe read the server's record of my reactions. renewThenPoll checks
 * that reacted-to women stay out of the feed even after they renew their requests.
 */
package com.solvovia.lover.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solvovia.lover.R;
import com.solvovia.lover.application.AndroidApplication;
import com.solvovia.lover.ui.authorization.banned.BannedActivity;
import com.solvovia.lover.ui.chatroom.ChatRoomActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ReactionsTest extends UsersTestCase {

    @Test
    public void aLikeADislikeAndAStartChatReachTheServerAndTheCardsLeave() {
        meWithRequest(3600);
        String liked = other("f", "m", 52.53, 13.41);
        String disliked = other("f", "m", 52.53, 13.41);
        String likesMe = other("f", "m", 52.53, 13.41);
        // The third woman has already liked me, so her card shows the start-chat button checked
        // below, and that click ends with a chat channel on the server.
        server.react(likesMe, me, "liked", 3600);
        Activity main = startApp();
        // Waits for all three cards; cardIds gives an empty list until the feed page and its view
        // exist.
        pumpUntil(() -> cardIds(main).size() == 3);

        react(main, liked, R.id.searchUserViewLikeBtn);
        react(main, disliked, R.id.searchUserViewDislikeBtn);
        // The position is looked up by id again because the two reactions above removed cards and
        // shifted the positions of the rest.
        View startChat = cardView(main, cardIds(main).indexOf(likesMe), R.id.searchUserViewStartChatBtn);
        assertEquals(View.VISIBLE, startChat.getVisibility());
        startChat.performClick();
        // Runs main-looper tasks posted up to one second ahead, so delayed work posted by the
        // click runs before polling starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pumpUntil(() -> server.chatChannel(me, likesMe) != null && cardIds(main).isEmpty());

        // The chat room was started from the main activity, with the partner's id as its extra.
        Intent chatRoom = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), chatRoom.getComponent().getClassName());
        assertEquals(likesMe, chatRoom.getStringExtra("SELECTED_CHAT_USER"));
        assertEquals("liked", sentByMe(liked));
        // The server reports a like as "liked" and a dislike as "dislike"; the asserts compare
        // against those stored values.
        assertEquals("dislike", sentByMe(disliked));
        // Polled rather than asserted at once: react only waited for the card to leave and the
        // server to record the reaction, not for the local record.
        pumpUntil(() -> "dislike".equals(AndroidApplication.graph.getDatabase().findUserById(disliked).getOutgoingReaction()));
        assertEquals("liked", AndroidApplication.graph.getDatabase().findUserById(liked).getOutgoingReaction());
        // the match stored the partner, not me, for the feed
        assertNull(AndroidApplication.graph.getDatabase().findUserById(me));

        // Only the liked and disliked women are passed; the chat partner is not checked against
        // the renewed feed.
        renewThenPoll(main, liked, disliked);
    }

    @Test
    public void aReportWithItsCommentAndTheBlockReachTheServerAndTheCardLeaves() {
        meWithRequest(3600);
        String reported = other("f", "m", 52.53, 13.41);
        Activity main = startApp();
        pumpUntil(() -> cardIds(main).size() == 1);

        // The only card is at position 0; its report container opens the dialog read next.
        cardView(main, 0, R.id.reportButtonContainer).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.reportComment)).setText("fake photos");
        // Confirming the dialog leads to both a report and a block, so the wait ends only when the
        // card is gone and the server's "blocking" entry reads "block".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pumpUntil(() -> cardIds(main).isEmpty() && "block".equals(sentByMe(reported, "blocking")));

        // The server was reset before this test, so the first report is the one just sent.
        JsonObject report = server.reports().get(0);
        assertEquals(reported, report.get("userId").getAsString());
        assertEquals("abuse0", report.get("reason").getAsString());
        assertEquals("fake photos", report.get("comment").getAsString());

        renewThenPoll(main, reported);
    }

    @Test
    public void aReactionRefusedForABannedUserLeadsToTheBanScreen() {
        meWithRequest(3600);
        String woman = other("f", "m", 52.53, 13.41);
        Activity main = startApp();
        pumpUntil(() -> cardIds(main).size() == 1);
        // The ban is set after the feed loaded, so the card is there and only the next reaction
        // meets the ban.
        server.setBanned(me, true);

        cardView(main, 0, R.id.searchUserViewDislikeBtn).performClick();
        // The main activity finishes once the refused reaction sends the user on to the ban
        // screen.
        pumpUntil(main::isFinishing);

        assertEquals(BannedActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The refused dislike left no reaction of mine to her on the server.
        assertNull(sentByMe(woman));
    }

    /**
     * Clicks a button on a woman's card, found by her id. It then waits until her card is gone and
     * the server holds some reaction from me to her. The caller asserts which reaction it is.
     */
    private void react(Activity main, String userId, int button) {
        cardView(main, cardIds(main).indexOf(userId), button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pumpUntil(() -> !cardIds(main).contains(userId) && sentByMe(userId) != null);
    }

    /**
     * The women end and reopen their requests and a newcomer arrives; once an event poll brought
     * the newcomer's card, the women I reacted to are still out of the feed.
     */
    private void renewThenPoll(Activity main, String... women) {
        // the event feed goes on from a second after its newest event
        server.advanceClock(2000);
        // Stopping and restarting each woman's request gives her a new one, so the checks below
        // show that a reaction still keeps her out after her request changed.
        for (String woman : women) {
            server.stopRequest(woman);
            server.startRequest(woman, HERE, 3600);
        }
        String newcomer = other("f", "m", 52.53, 13.41);
        // Polls events once right away instead of waiting for a scheduled poll. Its result is not
        // checked; the wait below tells when the poll's effect arrived.
        AndroidApplication.graph.getEventService().processEvents().subscribe();
        // The newcomer's card proves the poll was applied, so the absence checks that follow run
        // on the refreshed feed.
        pumpUntil(() -> cardIds(main).contains(newcomer));
        assertFalse(cardIds(main).contains(me));
        for (String woman : women) {
            assertFalse(cardIds(main).contains(woman));
        }
    }

    /** The user's reaction in force on the server. */
    private String sentByMe(String userId) {
        // Likes and dislikes share the "likes" entry, as the dislike assert above shows.
        return sentByMe(userId, "likes");
    }

    private String sentByMe(String userId, String kind) {
        // Reads the record the server returns for userId as seen by me. The entry under sentByMe
        // for the kind holds "value" only while such a reaction is in force; otherwise null is
        // returned.
        JsonObject value = server.user(me, userId).getAsJsonObject().getAsJsonObject("user")
                .getAsJsonObject("reactions").getAsJsonObject("sentByMe").getAsJsonObject(kind);
        return value.has("value") ? value.get("value").getAsString() : null;
    }
}
