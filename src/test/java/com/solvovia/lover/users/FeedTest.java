package com.solvovia.lover.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solvovia.lover.StartApp;
import com.solvovia.lover.ui._main.activity.MainActivity_;
import com.solvovia.lover.ui._main.users.feed_likes.feed.FeedFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FeedTest extends UsersTestCase {

    @Test
    public void theFeedShowsMatchingUsersPageByPageAsTheListScrolls() {
        meWithRequest(3600);
        List<String> women = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            women.add(other("f", "m", 52.53, 13.41));
        }
        String man = other("m", "f", 52.53, 13.41);

        Activity main = startApp();

        assertEquals(MainActivity_.class, main.getClass());
        pumpUntil(() -> page(main) instanceof FeedFragment && cardIds(main).size() == 10);
        cards(main).scrollBy(0, 100_000);
        pumpUntil(() -> cardIds(main).size() == 12);
        assertTrue(cardIds(main).containsAll(women));
        assertFalse(cardIds(main).contains(man));
        StartApp.settle();
    }
}
