/*
 * Checks NoSoulFragment, shown while my request runs with nobody around: its button writes to
 * support, and a user arriving through the event feed switches the page to the feed. The same
 * switch is then checked again after the request is terminated from the profile page and a new one
 * is posted, so it must work on a later request and not only the first. Arrivals reach the app
 * only when the test moves the server clock and calls processEvents.
 */
package com.solvovia.lover.users;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvovia.lover.R;
import com.solvovia.lover.application.AndroidApplication;
import com.solvovia.lover.chat.ChatStart;
import com.solvovia.lover.ui._main.profile.selfie.profile.ProfileFragment;
import com.solvovia.lover.ui._main.users.feed_likes.feed.FeedFragment;
import com.solvovia.lover.ui._main.users.no_soul.NoSoulFragment;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NoSoulTest extends UsersTestCase {

    @Test
    public void withNobodyLeftTheNoSoulScreenWritesToSupportAndANewUserLeadsBackToTheFeedEachVisit() throws Exception {
        meWithRequest(3600);
        mainPhoto(me);
        Activity main = startApp();
        pumpUntil(() -> page(main) instanceof NoSoulFragment);

        page(main).getView().findViewById(R.id.noOneBtn).performClick();
        // The support button starts a chooser wrapped around a mail send intent.
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // the event feed goes on from a second after its newest event
        server.advanceClock(2000);
        String newcomer = other("f", "m", 52.53, 13.41);
        // as the event poller does every 30 s
        AndroidApplication.graph.getEventService().processEvents().subscribe();
        pumpUntil(() -> page(main) instanceof FeedFragment && cardIds(main).size() == 1);
        assertEquals(Collections.singletonList(newcomer), cardIds(main));

        // a second visit: she leaves, I end my request and open a new one with nobody around
        server.stopRequest(newcomer);
        ((ViewGroup) main.findViewById(R.id.mainTabsRefactored)).getChildAt(2).performClick();
        // The terminate text shows the profile page knows the request is running before the button
        // is clicked.
        pumpUntil(() -> page(main) instanceof ProfileFragment && actionIs(main, R.string.terminate_request));
        main.findViewById(R.id.actionBtn).performClick();
        pumpUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pumpUntil(() -> actionIs(main, R.string.make_1_hour_request));
        // My position is set before the new request is posted.
        ChatStart.placeMeAt(52.52, 13.40);
        main.findViewById(R.id.actionBtn).performClick();
        pumpUntil(() -> page(main) instanceof NoSoulFragment);

        server.advanceClock(2000);
        String second = other("f", "m", 52.53, 13.41);
        AndroidApplication.graph.getEventService().processEvents().subscribe();
        pumpUntil(() -> page(main) instanceof FeedFragment && cardIds(main).size() == 1);
        // Only the second newcomer appears, since the first one stopped her request.
        assertEquals(Collections.singletonList(second), cardIds(main));
    }

    /**
     * True only while the action button is shown with the given text, so a hidden button with
     * stale text does not count.
     */
    private static boolean actionIs(Activity main, int text) {
        TextView action = main.findViewById(R.id.actionBtn);
        return action.isShown() && main.getString(text).equals(action.getText().toString());
    }
}
