/*
 * FCMDisplayActivity is built directly, without the splash screen, after mutual likes between me
 * and partner have made one chat and one reaction on the server. Clicking its button loads the
 * events, and after settling the list holds the chat row, then the reaction row, then the loaded
 * message.
 */
package com.solvovia.lover.background;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.solvovia.lover.R;
import com.solvovia.lover.ui._main.profile.settings.debug.FCMDisplayActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The debug list: its button loads the user's events and lists them. */
public class FcmDisplayTest extends BackgroundTestCase {

    @Test
    public void theButtonLoadsTheEventsAndListsThem() {
        String me = logIn(PHONE);
        String partner = server.createUser("+4915187654321");
        server.react(me, partner, "liked", 3600);
        server.react(partner, me, "liked", 3600);
        FCMDisplayActivity debug = Robolectric.buildActivity(FCMDisplayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FCMDisplayActivity.class)).setup().get();

        // The load is asynchronous, so settle runs before the list is read.
        debug.findViewById(R.id.getEventsBtn).performClick();
        settle();

        assertEquals(Arrays.asList("CHAT " + server.chatChannel(me, partner), "REACTION " + partner,
                debug.getString(R.string.fcm_display_events_loaded)), rows(debug.findViewById(R.id.fcmDisplayLV)));
    }

    /**
     * Each row is String.valueOf of an adapter item, so the comparison depends on the items'
     * toString form, such as "CHAT " plus the channel.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }
}
