/*
 * Checks the toggle between the feed and the likes list: the badge that counts users who liked me,
 * which cards each list shows, the viewed mark, and that both lists still take in new users and
 * likes after switching back and forth and after a failed likes page. New arrivals reach the app
 * only when the test calls processEvents on the event service after moving the server clock.
 */
package com.solvovia.lover.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvovia.lover.R;
import com.solvovia.lover.application.AndroidApplication;
import com.solvovia.lover.ui._main.users.feed_likes.feed.FeedFragment;
import com.solvovia.lover.ui._main.users.feed_likes.likes.LikesFragment_;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class LikesTest extends UsersTestCase {

    @Test
    public void theToggleShowsTheUsersWhoLikedMeWithTheirCountAndMarksAViewedCard() {
        meWithRequest(3600);
        String first = other("f", "m", 52.53, 13.41);
        String second = other("f", "m", 52.53, 13.41);
        // A third woman who does not like me, so the feed shows 3 cards but the likes list only 2.
        other("f", "m", 52.53, 13.41);
        server.react(first, me, "liked", 3600);
        server.react(second, me, "liked", 3600);
        Activity main = startApp();
        pumpUntil(() -> page(main) instanceof FeedFragment && cardIds(main).size() == 3);
        pumpUntil(() -> "2".equals(badge(main).getText().toString()));
        assertEquals(View.VISIBLE, ((View) badge(main).getParent()).getVisibility());

        toggle(main);
        pumpUntil(() -> page(main) instanceof LikesFragment_ && cardIds(main).size() == 2);

        assertEquals(new HashSet<>(Arrays.asList(first, second)), new HashSet<>(cardIds(main)));
        // Opening the likes list marks the first card's like as viewed in the local database, and
        // the badge then moves off 2.
        assertTrue(AndroidApplication.graph.getDatabase().findUserById(cardIds(main).get(0)).isLikeViewed());
        pumpUntil(() -> !"2".equals(badge(main).getText().toString()));
    }

    @Test
    public void afterTheToggleWentBackAndForthBothListsStillTakeInNewArrivals() {
        meWithRequest(3600);
        String liker = other("f", "m", 52.53, 13.41);
        server.react(liker, me, "liked", 3600);
        Activity main = startApp();
        pumpUntil(() -> page(main) instanceof FeedFragment && cardIds(main).size() == 1);
        toggle(main);
        pumpUntil(() -> page(main) instanceof LikesFragment_ && cardIds(main).size() == 1);
        toggle(main);
        // the feed's cards are back once it listens again
        pumpUntil(() -> page(main) instanceof FeedFragment && cardIds(main).size() == 1);

        // the event feed goes on from a second after its newest event
        server.advanceClock(2000);
        String newcomer = other("f", "m", 52.53, 13.41);
        AndroidApplication.graph.getEventService().processEvents().subscribe();
        pumpUntil(() -> cardIds(main).contains(newcomer));
        toggle(main);
        pumpUntil(() -> page(main) instanceof LikesFragment_ && cardIds(main).size() == 1);
        // a likes page that fails on the network leaves the likes list open for later pages
        boolean[] answered = new boolean[1];
        // The flag turns true on either the next answer or an error, so the test knows when the
        // failed likes page has finished.
        AndroidApplication.graph.getUsersService().subscribeExistingLikes()
                .subscribe(users -> answered[0] = true, e -> answered[0] = true);
        server.setReachable(false);
        AndroidApplication.graph.getUsersService().getNextLikesFromServer();
        pumpUntil(() -> answered[0]);
        server.setReachable(true);
        // The clock moves again so the new like falls after the event feed's newest event.
        server.advanceClock(2000);
        server.react(newcomer, me, "liked", 3600);
        AndroidApplication.graph.getEventService().processEvents().subscribe();
        pumpUntil(() -> cardIds(main).contains(newcomer));
    }

    private static void toggle(Activity main) {
        page(main).getView().findViewById(R.id.searchToggleBtn).performClick();
    }

    /** The new-likes count on the feed/likes toggle. */
    private static TextView badge(Activity main) {
        ViewGroup toggle = page(main).getView().findViewById(R.id.searchToggleBtn);
        // The count sits in the second child of the toggle's fourth child.
        return (TextView) ((ViewGroup) toggle.getChildAt(3)).getChildAt(1);
    }
}
