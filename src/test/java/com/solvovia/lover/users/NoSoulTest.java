package com.solvovia.lover.users;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solvovia.lover.R;
import com.solvovia.lover.application.AndroidApplication;
import com.solvovia.lover.ui._main.users.feed_likes.feed.FeedFragment;
import com.solvovia.lover.ui._main.users.no_soul.NoSoulFragment;

import java.util.Collections;

import org.junit.Test;

public class NoSoulTest extends UsersTestCase {

    @Test
    public void withNobodyLeftTheNoSoulScreenWritesToSupportAndANewUserLeadsBackToTheFeed() {
        meWithRequest(3600);
        Activity main = startApp();
        pumpUntil(() -> page(main) instanceof NoSoulFragment);

        page(main).getView().findViewById(R.id.noOneBtn).performClick();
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
    }
}
