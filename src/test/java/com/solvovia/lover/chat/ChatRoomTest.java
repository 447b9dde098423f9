/*
 * Each test opens the room through ChatStart's openRoom, then drives the server (messages, chat
 * status, clock) and waits for the room's views to follow. The entries of messages(room) carry a
 * prefix before the colon: as the assertions use them, 0 is the partner's message, 1 is mine and 2
 * is a system message.
 */
package com.solvovia.lover.chat;

import static com.solvovia.lover.StartApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.solvovia.lover.R;
import com.solvovia.lover.application.AndroidApplication;
import com.solvovia.lover.ui.chatroom.ChatRoomFragment_;

import io.privivex.kit.businesslogic.database.model.ChatMessage_DB;
import io.privivex.model.dto.MyStatus;
import io.privivex.model.dto.chat.ChatMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat room inside the main screen: history, sending, live messages, time left, the partner leaving. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest extends ChatStart {

    @Test
    public void theRoomShowsTheHistorySendsMineAndShowsThePartnersLive() {
        fromPartner("Hi there");
        View room = openRoom().getView();
        // The partner's message sent before the room opened shows as history.
        until(() -> messages(room).contains("0:Hi there"));

        ((TextView) room.findViewById(R.id.chatMessageText)).setText("See you at 8");
        room.findViewById(R.id.chatRoomSendBtn).performClick();
        until(() -> messages(room).contains("1:See you at 8"));
        // The sent text must be both in the local history and in the partner's view of the
        // channel, authored by me.
        ChatMessage_DB stored = AndroidApplication.graph.getDatabase().getMessageHistory(channel, -1, 1).get(0);
        assertEquals("See you at 8", stored.getMessage());
        List<ChatMessage> partnersView = server.history(partner, channel, 1);
        assertEquals("See you at 8", partnersView.get(0).getMessage());
        assertEquals(me, partnersView.get(0).getUserId());

        fromPartner("Great");
        until(() -> messages(room).contains("0:Great"));

        TextView timeLeft = room.findViewById(R.id.chatActivityTimeLeftTxt);
        // A chat lasts a day, so just after it opens the hours left read 23; the actual text is
        // printed if the check fails.
        assertTrue(timeLeft.getText().toString(), timeLeft.getText().toString().startsWith("23:"));
        // Three hours on the server clock bring the hours shown from 23 down to 20.
        server.advanceClock(3 * 3600 * 1000);
        until(() -> timeLeft.getText().toString().startsWith("20:"));
    }

    @Test
    public void thePartnerLeavingShowsTheSystemMessageAndClosesTheInput() {
        View room = openRoom().getView();
        String chatId = AndroidApplication.graph.getDatabase().getChat(channel).getId();

        // The partner marks the chat deleted on the server; nothing reaches the room until events
        // are processed.
        server.setChatStatus(partner, chatId, new MyStatus("deleted"));
        // what the event poller does every 30 seconds
        await(AndroidApplication.graph.getEventService().processEvents().toObservable());

        // The system text comes from the kit library's resources, not the app's.
        String left = room.getContext().getString(io.privivex.kit.businesslogic.R.string.sys_message_partner_left);
        until(() -> messages(room).contains("2:" + left));
        // Once the partner has left, the input is disabled and the time left is hidden.
        assertFalse(room.findViewById(R.id.chatMessageText).isEnabled());
        assertEquals(View.GONE, room.findViewById(R.id.chatActivityTimeLeftTxt).getVisibility());
    }

    @Test
    public void whenTheChatsTimeRunsOutTheRoomShowsZeroAndClosesTheInput() {
        View room = openRoom().getView();
        TextView timeLeft = room.findViewById(R.id.chatActivityTimeLeftTxt);
        until(() -> timeLeft.getText().toString().startsWith("23:"));

        // A full day on the server clock uses up the chat's time.
        server.advanceClock(24 * 3600 * 1000);

        until(() -> "00:00".equals(timeLeft.getText().toString()));
        // At zero the time shows in red, and both the input and the send button are disabled.
        assertEquals(room.getContext().getColor(R.color.pure_red), timeLeft.getCurrentTextColor());
        assertFalse(room.findViewById(R.id.chatMessageText).isEnabled());
        assertFalse(room.findViewById(R.id.chatRoomSendBtn).isEnabled());
    }
}
