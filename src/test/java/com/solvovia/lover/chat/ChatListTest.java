/*
 * The tests build on ChatStart's fields me, partner, channel and partnerPhoto and on its helpers;
 * until is given conditions that wait for the list to change asynchronously. The first test checks
 * a row's message, minutes left and avatar, then opens the room. The second checks each chat's
 * partner and photo in the adapter and the Database, moves a row with a live message, deletes
 * another with a long tap, and confirms that both the server and the Database dropped it.
 */
package com.solvovia.lover.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvovia.lover.R;
import com.solvovia.lover.StartApp;
import com.solvovia.lover.application.AndroidApplication;
import com.solvovia.lover.model.ChatUI;
import com.solvovia.lover.ui._main.activity.MainActivity_;
import com.solvovia.lover.ui.chatlist.ChatListFragment_;
import com.solvovia.lover.ui.chatlist.adapters.ChatListAdapter_;
import com.solvovia.lover.ui.chatroom.ChatRoomFragment_;

import io.privivex.kit.businesslogic.database.model.UserStatus_DB;
import io.privivex.model.dto.chat.ChatMessage;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The chats tab: the chat list, opening a chat, deleting one. */
@RunWith(RobolectricTestRunner.class)
public class ChatListTest extends ChatStart {

    @Test
    public void theChatsTabListsTheChatWithItsPartnerAndOpensIt() {
        fromPartner("Hi there");
        MainActivity_ main = openChats();

        ChatListFragment_ page = (ChatListFragment_) shownPage(main);
        RecyclerView list = list(page.getView(), R.id.chatListRV);
        // The list is fetched again inside the condition, because the page's view tree can change
        // while the test waits.
        until(() -> list(page.getView(), R.id.chatListRV).getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Hi there", ((TextView) row.findViewById(R.id.chatListElementMessageTxt)).getText().toString());
        // a chat lasts a day: whole minutes left
        assertTrue(((TextView) row.findViewById(R.id.chatListElementTimeLeftTxt)).getText().toString().matches(":14[0-3][0-9]"));
        until(() -> ((ImageView) row.findViewById(R.id.chatListElementAvatar)).getDrawable() != null);

        // A second message from the partner has to replace the text in the same top row.
        fromPartner("Are you there?");
        until(() -> ((TextView) list(page.getView(), R.id.chatListRV).getChildAt(0)
                .findViewById(R.id.chatListElementMessageTxt)).getText().toString().equals("Are you there?"));

        // Tapping the row replaces the chats page with the room in the main screen.
        row.performClick();
        StartApp.settle();
        assertTrue(shownPage(main) instanceof ChatRoomFragment_);
    }

    @Test
    public void eachRowShowsItsPartnersPhotoAndALongTapDeletesThatChatAfterTheRowsMoved() throws IOException {
        // my own selfie stands for no partner
        server.createAlbum(me, map("name", "default"));
        server.uploadPhoto(me, "default", photo(100, 100));
        // Maps each channel to its partner id and that partner's photo id, starting with the
        // fixture chat; the loop then adds two more chats made by mutual likes.
        Map<String, String[]> partnerAndPhoto = new HashMap<>();
        partnerAndPhoto.put(channel, new String[]{partner, partnerPhoto});
        for (String phone : new String[]{"+4915187654322", "+4915187654323"}) {
            String other = server.createUser(phone);
            server.createAlbum(other, map("name", "default"));
            String photo = photoId(server.uploadPhoto(other, "default", photo(200, 200)));
            server.react(other, me, "liked", 3600);
            server.react(me, other, "liked", 3600);
            partnerAndPhoto.put(server.chatChannel(me, other), new String[]{other, photo});
        }
        MainActivity_ main = openChats();
        View page = shownPage(main).getView();
        // Three chats: the fixture chat plus the two made in the loop.
        until(() -> list(page, R.id.chatListRV).getChildCount() == 3);
        List<ChatUI> chats = ((ChatListAdapter_) list(page, R.id.chatListRV).getAdapter()).getChats();
        // Every row's photo URL must carry its partner's photo id, not my selfie, and the stored
        // chat must list exactly that one partner.
        for (ChatUI chat : chats) {
            assertTrue(chat.getPhotoURL().contains(partnerAndPhoto.get(chat.getChannelName())[1]));
            List<UserStatus_DB> partners = AndroidApplication.graph.getDatabase().getChat(chat.getChannelName()).getPartners();
            assertEquals(1, partners.size());
            assertEquals(partnerAndPhoto.get(chat.getChannelName())[0], partners.get(0).getUserId());
        }

        // a live message moves the last row to the top; the middle one becomes the last
        String moved = chats.get(2).getChannelName();
        // After the move this chat is the last row, which checks that the long tap hits the moved
        // rows correctly.
        String tapped = chats.get(1).getChannelName();
        ChatMessage up = server.publish(partnerAndPhoto.get(moved)[0], moved, new ChatMessage(moved, "Up"));
        until(() -> chats.get(0).getChannelName().equals(moved));
        // each chat is connected once: a second copy of the message would mark it delivered
        StartApp.settle();
        assertEquals("sent", AndroidApplication.graph.getDatabase().getMessage(up.getId()).getStatus());
        RecyclerView list = list(page, R.id.chatListRV);
        // Rows are matched by adapter position, not child index, because after the move the
        // visible order of views need not follow the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getChildViewHolder(list.getChildAt(i)).getAdapterPosition();
            if (chats.get(position).getChannelName().equals(tapped)) {
                list.getChildAt(i).performLongClick();
                break;
            }
        }
        // The long-tap dialog's first item deletes, as the checks that follow confirm.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        StartApp.settle();

        // The adapter's chat list shrinks to two, the server no longer finds a channel for that
        // pair, and the Database drops the chat.
        until(() -> list(page, R.id.chatListRV).getChildCount() == 2);
        for (ChatUI chat : chats) {
            assertNotEquals(tapped, chat.getChannelName());
        }
        until(() -> server.chatChannel(me, partnerAndPhoto.get(tapped)[0]) == null);
        assertNull(AndroidApplication.graph.getDatabase().getChat(tapped));
    }
}
