/*
 * Checks that a request which has run out leads to ExpiredFragment, whose new-search button asks
 * for confirmation, then deletes the request on the server and opens the profile page. The user,
 * the server and the page and pump helpers come from UsersTestCase.
 */
package com.solvovia.lover.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.solvovia.lover.R;
import com.solvovia.lover.ui._main.profile.selfie.profile.ProfileFragment;
import com.solvovia.lover.ui._main.users.expired.ExpiredFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ExpiredTest extends UsersTestCase {

    @Test
    public void whenTheRequestEndsTheExpiredPageDeletesItAfterTheConfirmationAndOpensTheProfile() {
        // the request's countdown ticks every 30 s: with less left the request has ended
        meWithRequest(20);
        // Mutual likes with a woman nearby give an active chat, which the confirmation text warns
        // about.
        String partner = other("f", "m", 52.53, 13.41);
        server.react(partner, me, "liked", 3600);
        server.react(me, partner, "liked", 3600);
        Activity main = startApp();
        pumpUntil(() -> page(main) instanceof ExpiredFragment);

        page(main).getView().findViewById(R.id.searchRequestNewSearch).performClick();
        pumpUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog confirmation = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.remove_request_active_chats),
                ((TextView) confirmation.findViewById(android.R.id.message)).getText().toString());
        confirmation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        pumpUntil(() -> page(main) instanceof ProfileFragment);
        // No availableTill left in the filterable parameters means the request was deleted.
        assertFalse(server.user(me, me).getAsJsonObject().getAsJsonObject("user").getAsJsonObject("parameters")
                .getAsJsonObject("filterable").has("availableTill"));
    }
}
