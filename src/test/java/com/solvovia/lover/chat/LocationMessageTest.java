/*
 * Checks that picking my location in the chat room's add menu publishes a location message with my
 * fix, shows it as my own row, and that tapping its image opens the map with the same coordinates.
 * It builds on the base class's matched chat and uses its helpers for placing the phone, picking
 * dialog items and reading the partner's side.
 */
package com.solvovia.lover.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solvovia.lover.R;
import com.solvovia.lover.ui.chatroom.ChatRoomFragment_;
import com.solvovia.lover.ui.chatroom.MapActivity;

import io.privivex.model.dto.chat.ChatLocationMessage;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My place sent in the chat room, and shown on the map. */
@RunWith(RobolectricTestRunner.class)
public class LocationMessageTest extends ChatStart {

    @Test
    public void myPlaceIsSentAsALocationMessageThatOpensTheMap() {
        // Set before the room opens so the platform already has a fix when the app asks for one.
        placeMeAt(52.5163, 13.3777);
        ChatRoomFragment_ room = openRoom();
        Activity main = room.getActivity();

        room.getView().findViewById(R.id.chatRoomAddBtn).performClick();
        pick(1); // my location

        // Read from the partner's history, so this waits for the server to hold the message.
        until(() -> partnersLast() instanceof ChatLocationMessage);
        ChatLocationMessage sent = (ChatLocationMessage) partnersLast();
        assertEquals(me, sent.getUserId());
        // The 1e-9 tolerance means the coordinates must arrive unchanged.
        assertEquals(52.5163, sent.getLat(), 1e-9);
        assertEquals(13.3777, sent.getLng(), 1e-9);

        until(() -> myLastRowType(room.getView()) == 1);
        RecyclerView list = list(room.getView(), R.id.chatMessagesRV);
        View map = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.viewChatMessageNarrowImage);
        assertEquals(View.VISIBLE, map.getVisibility());
        map.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());
        // The extra holds latitude then longitude, compared exactly.
        assertTrue(Arrays.equals(new double[]{52.5163, 13.3777}, next.getDoubleArrayExtra("LOCATION")));
        Activity shown = Robolectric.buildActivity(MapActivity.class, next).setup().get();
        // Six decimals: 52.5163 shows as 52.516300.
        assertEquals("52.516300, 13.377700", ((TextView) shown.findViewById(R.id.mapCoordinatesTxt)).getText().toString());
    }

    private static int myLastRowType(View room) {
        RecyclerView list = list(room, R.id.chatMessagesRV);
        // An empty list gives -1, so the wait keeps polling instead of reading a child at index
        // -1.
        return list.getChildCount() == 0 ? -1
                : list.getChildViewHolder(list.getChildAt(list.getChildCount() - 1)).getItemViewType();
    }
}
