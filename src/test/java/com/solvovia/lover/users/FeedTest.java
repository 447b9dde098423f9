/*
 * Checks the users feed shown while a request runs: which users get cards, how cards load page by
 * page as the list scrolls, and what a card's pager shows. Users are created through
 * UsersTestCase's other helper with a gender, a wanted gender and a position. startApp opens the
 * app, and pumpUntil drives it until a condition holds.
 */
package com.solvovia.lover.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.solvovia.lover.R;

import com.solvovia.lover.StartApp;
import com.solvovia.lover.ui._main.activity.MainActivity_;
import com.solvovia.lover.ui._main.users.feed_likes.feed.FeedFragment;
import com.solvovia.lover.ui._main.users_search.adapters.UserPhotoHorizontalAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

public class FeedTest extends UsersTestCase {

    @Test
    public void theFeedShowsMatchingUsersPageByPageAsTheListScrolls() {
        meWithRequest(3600);
        List<String> women = new ArrayList<>();
        // Twelve matching women, more than the first page of 10, and one man who must never get a
        // card.
        for (int i = 0; i < 12; i++) {
            women.add(other("f", "m", 52.53, 13.41));
        }
        String man = other("m", "f", 52.53, 13.41);

        Activity main = startApp();

        assertEquals(MainActivity_.class, main.getClass());
        // The first page holds 10 cards, and scrolling far down loads the remaining 2.
        pumpUntil(() -> page(main) instanceof FeedFragment && cardIds(main).size() == 10);
        cards(main).scrollBy(0, 100_000);
        pumpUntil(() -> cardIds(main).size() == 12);
        assertTrue(cardIds(main).containsAll(women));
        assertFalse(cardIds(main).contains(man));
        StartApp.settle();
    }

    @Test
    public void aCardsPagerShowsThePhotoAndThenTheMapOfTheUsersPlace() throws Exception {
        meWithRequest(3600);
        String woman = other("f", "m", 52.53, 13.41);
        // A main photo gives the pager's first page a picture to load.
        mainPhoto(woman);
        Activity main = startApp();
        pumpUntil(() -> cardIds(main).size() == 1);

        ViewPager pager = (ViewPager) cardView(main, 0, R.id.searchUserViewPager);
        ImageView picture = (ImageView) pager.getChildAt(0);
        pumpUntil(() -> picture.getDrawable() != null);
        pager.setCurrentItem(1);
        StartApp.settle();
        // The map is the pager's second page; it is drawn onto a 300 x 300 bitmap so its text can
        // be read.
        View map = ((UserPhotoHorizontalAdapter) pager.getAdapter()).getMapView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        map.draw(canvas);

        assertEquals(1, pager.getCurrentItem());
        // The map's first drawn text is the user's position with five decimals.
        assertEquals("52.53000, 13.41000", ((ShadowLegacyCanvas) Shadow.extract(canvas)).getDrawnTextEvent(0).text);
    }
}
