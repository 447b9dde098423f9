package com.solvovia.lover.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.solvovia.lover.R;
import com.solvovia.lover.StartApp;
import com.solvovia.lover.application.AndroidApplication;
import com.solvovia.lover.ui.chatroom.ChatRoomActivity;

import java.time.Duration;

import org.junit.Test;

public class ReactionsTest extends UsersTestCase {

    @Test
    public void aLikeADislikeAndAStartChatReachTheServerAndTheCardsLeave() {
        meWithRequest(3600);
        String liked = other("f", "m", 52.53, 13.41);
        String disliked = other("f", "m", 52.53, 13.41);
        String likesMe = other("f", "m", 52.53, 13.41);
        server.react(likesMe, me, "liked", 3600);
        Activity main = startApp();
        pumpUntil(() -> cardIds(main).size() == 3);

        react(main, liked, R.id.searchUserViewLikeBtn);
        react(main, disliked, R.id.searchUserViewDislikeBtn);
        View startChat = cardView(main, cardIds(main).indexOf(likesMe), R.id.searchUserViewStartChatBtn);
        assertEquals(View.VISIBLE, startChat.getVisibility());
        startChat.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pumpUntil(() -> server.chatChannel(me, likesMe) != null && cardIds(main).isEmpty());

        Intent chatRoom = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), chatRoom.getComponent().getClassName());
        assertEquals(likesMe, chatRoom.getStringExtra("SELECTED_CHAT_USER"));
        assertEquals("liked", sentByMe(liked));
        assertEquals("dislike", sentByMe(disliked));
        pumpUntil(() -> "dislike".equals(AndroidApplication.graph.getRealmDatabase().findUserById(disliked).getOutgoingReaction()));
        assertEquals("liked", AndroidApplication.graph.getRealmDatabase().findUserById(liked).getOutgoingReaction());
    }

    private void react(Activity main, String userId, int button) {
        cardView(main, cardIds(main).indexOf(userId), button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pumpUntil(() -> !cardIds(main).contains(userId) && sentByMe(userId) != null);
    }

    /** The user's reaction in force on the server. */
    private String sentByMe(String userId) {
        JsonObject likes = server.user(me, userId).getAsJsonObject().getAsJsonObject("user")
                .getAsJsonObject("reactions").getAsJsonObject("sentByMe").getAsJsonObject("likes");
        return likes.has("value") ? likes.get("value").getAsString() : null;
    }
}
