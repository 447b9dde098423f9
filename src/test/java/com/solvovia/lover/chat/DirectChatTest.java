/*
 * Checks the start-chat button on a feed card: the partner gets a running request so the card
 * shows, the tap starts the chat room as its own screen, and a message goes each way before the
 * avatar opens the partner's profile. The base class logs me in and creates the partner; this
 * class only turns off the like back, so the chat comes from the button rather than from setup.
 */
package com.solvovia.lover.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solvovia.lover.R;
import com.solvovia.lover.ui._main.activity.MainActivity_;
import com.solvovia.lover.ui.chatroom.ChatRoomActivity;
import com.solvovia.lover.ui.chatroom.OthersProfileActivity;

import io.privivex.model.dto.UsersLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Start chat on a feed card: the chat room on its own screen. */
@RunWith(RobolectricTestRunner.class)
public class DirectChatTest extends ChatStart {

    /**
     * Returning false makes the base setup skip my like back, so no channel exists and the channel
     * field stays null until the test reads it from the server.
     */
    @Override
    boolean matchAtStart() {
        return false;
    }

    @Test
    public void startChatOnTheCardOfSomeoneWhoLikesMeOpensTheChatRoomScreen() {
        // A receipt and a running request near mine let the partner show as a card in my feed.
        server.addReceipt(partner, map("productId", "com.solvovia.lover.weekly_4.99_ws", "purchaseToken", "token-2"));
        server.startRequest(partner, new UsersLocation(52.53, 13.41), 3600);
        MainActivity_ main = launchMain();

        until(() -> main.findViewById(R.id.searchUserViewStartChatBtn) != null
                && main.findViewById(R.id.searchUserViewStartChatBtn).getVisibility() == View.VISIBLE);
        // the kit reads events from a second after the newest one it has read
        server.advanceClock(2000);
        main.findViewById(R.id.searchUserViewStartChatBtn).performClick();
        // A one-slot array so the lambda, which may only capture effectively final locals, can
        // hand out the intent it found.
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(ChatRoomActivity.class.getName(), next[0].getComponent().getClassName());
        // Robolectric only records the started intent, so the test builds the screen from that
        // intent itself.
        ChatRoomActivity screen = Robolectric.buildActivity(ChatRoomActivity.class, next[0]).setup().get();
        // Set now because fromPartner and partnersLast read this field.
        channel = server.chatChannel(me, partner);
        assertNotNull(channel);

        View room = screen.findViewById(R.id.chatMessagesRV).getRootView();
        TextView timeLeft = room.findViewById(R.id.chatActivityTimeLeftTxt);
        // Under a day is left, so the timer's hour field reads 23 once it is filled in.
        until(() -> timeLeft.getText().toString().startsWith("23:"));
        ((TextView) room.findViewById(R.id.chatMessageText)).setText("Hello!");
        room.findViewById(R.id.chatRoomSendBtn).performClick();
        until(() -> messages(room).contains("1:Hello!"));
        // Read through the partner's history, so this checks that the server got it.
        assertEquals("Hello!", partnersLast().getMessage());

        fromPartner("Hi, nice to meet you");
        until(() -> messages(room).contains("0:Hi, nice to meet you"));

        room.findViewById(R.id.chatActivityAvatarImg).performClick();
        assertEquals(OthersProfileActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
