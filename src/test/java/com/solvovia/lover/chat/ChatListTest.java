package com.solvovia.lover.chat;

import static org.junit.Assert.assertEquals;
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
import com.solvovia.lover.ui._main.activity.MainActivity_;
import com.solvovia.lover.ui.chatlist.ChatListFragment_;
import com.solvovia.lover.ui.chatroom.ChatRoomFragment_;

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
        until(() -> list(page.getView(), R.id.chatListRV).getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Hi there", ((TextView) row.findViewById(R.id.chatListElementMessageTxt)).getText().toString());
        // a chat lasts a day: whole minutes left
        assertTrue(((TextView) row.findViewById(R.id.chatListElementTimeLeftTxt)).getText().toString().matches(":14[0-3][0-9]"));
        until(() -> ((ImageView) row.findViewById(R.id.chatListElementAvatar)).getDrawable() != null);

        fromPartner("Are you there?");
        until(() -> ((TextView) list(page.getView(), R.id.chatListRV).getChildAt(0)
                .findViewById(R.id.chatListElementMessageTxt)).getText().toString().equals("Are you there?"));

        row.performClick();
        StartApp.settle();
        assertTrue(shownPage(main) instanceof ChatRoomFragment_);
    }

    @Test
    public void aLongTapDeletesTheChatFromTheListAndTheServer() {
        MainActivity_ main = openChats();
        View page = shownPage(main).getView();
        until(() -> list(page, R.id.chatListRV).getChildCount() == 1);

        list(page, R.id.chatListRV).getChildAt(0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        StartApp.settle();

        until(() -> list(page, R.id.chatListRV).getChildCount() == 0);
        until(() -> server.chatChannel(me, partner) == null);
        assertNull(AndroidApplication.graph.getRealmDatabase().getChat(channel));
    }
}
