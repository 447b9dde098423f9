/*
 * Checks which page the main screen opens on for no request, a running request and an expired one,
 * that the bottom tabs switch pages, and that a new like and a new message light the dots on the
 * tabs. Each test resets the server, logs in through ProfileApp, prepares server state, and only
 * then starts the app, since the page is chosen from what the server reports at start.
 */
package com.solvovia.lover.profile;

import static com.solvovia.lover.profile.ProfileApp.page;
import static com.solvovia.lover.profile.ProfileApp.tab;
import static com.solvovia.lover.profile.ProfileApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.solvovia.lover.R;
import com.solvovia.lover.StartApp;
import com.solvovia.lover.ui._main.activity.MainActivity_;
import com.solvovia.lover.ui._main.profile.selfie.profile.ProfileFragment;
import com.solvovia.lover.ui._main.users.expired.ExpiredFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import io.privivex.model.dto.UsersLocation;
import io.privivex.model.dto.chat.ChatMessage;
import io.privivex.sdk.server.SoulServer;

/** The main screen: its three tabs and the page the request's state chooses. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void newServer() {
        // A fresh server per test, so users, requests and reactions from one test never reach the
        // next.
        SoulServer.reset();
    }

    @Test
    public void withoutARequestTheMainScreenOpensTheProfileWithTheBarHidden() {
        ProfileApp.logIn();
        Activity main = ProfileApp.start();

        assertEquals(MainActivity_.class, main.getClass());
        assertTrue(page(main) instanceof ProfileFragment);
        // With no request the bar of tabs is hidden entirely, not just made invisible.
        assertEquals(View.GONE, main.findViewById(R.id.mainTabsRefactored).getVisibility());
    }

    @Test
    public void anActiveRequestOpensTheSearchTabAndTheTabsSwitchPages() {
        String me = ProfileApp.logIn();
        // 3600 seconds is 60 minutes, the text the next checks expect on the search page.
        ProfileApp.requestRunning(me, 3600);
        Activity main = ProfileApp.start();

        assertEquals(View.VISIBLE, main.findViewById(R.id.mainTabsRefactored).getVisibility());
        assertSearchPage(main);
        assertTrue(StartApp.texts(main).contains("60"));
        click(tab(main, 1));
        assertEquals("ChatListFragment_", page(main).getClass().getSimpleName());
        click(tab(main, 2));
        assertTrue(page(main) instanceof ProfileFragment);
        click(tab(main, 0));
        assertSearchPage(main);
    }

    @Test
    public void anExpiredRequestOpensTheExpiredPage() {
        String me = ProfileApp.logIn();
        // A 60-second request with the clock moved 120 seconds on, so it ended a minute before
        // start.
        ProfileApp.requestRunning(me, 60);
        SoulServer.get().advanceClock(120_000);
        Activity main = ProfileApp.start();

        assertTrue(page(main) instanceof ExpiredFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.mainTabsRefactored).getVisibility());
    }

    @Test
    public void aNewLikeAndANewMessageLightTheDotsOfTheirTabs() {
        String me = ProfileApp.logIn();
        ProfileApp.requestRunning(me, 3600);
        String fan = other("f");
        // The fan has a running request of her own, unlike the match, who only trades likes with
        // me.
        ProfileApp.requestRunning(fan, 3600);
        SoulServer.get().react(fan, me, "liked", 3600);
        String match = other("f");
        SoulServer.get().react(match, me, "liked", 3600);
        // Likes both ways make a chat between me and the match, whose channel the server then has.
        SoulServer.get().react(me, match, "liked", 3600);
        Activity main = ProfileApp.start();
        click(tab(main, 1));
        click(tab(main, 2));
        // Visiting the chats tab then leaving it leaves its dot hidden before any message arrives.
        assertEquals(View.INVISIBLE, dot(main, 1).getVisibility());

        String channel = SoulServer.get().chatChannel(me, match);
        SoulServer.get().publish(match, channel, new ChatMessage(channel, "Hi, coffee?"));

        until(() -> dot(main, 1).getVisibility() == View.VISIBLE);
        until(() -> dot(main, 0).getVisibility() == View.VISIBLE);
    }

    private static String other(String gender) {
        // Null phone: these users never log in, they only act through the server.
        String id = SoulServer.get().createUser(null);
        SoulServer.get().updateGenderCombo(id, gender, "m");
        return id;
    }

    private static View dot(Activity main, int tab) {
        return tab(main, tab).findViewById(R.id.dot);
    }

    private static void click(View view) {
        view.performClick();
        StartApp.settle();
    }

    private static void assertSearchPage(Activity main) {
        // Waits until the page is no longer the profile, since the search page only shows once the
        // request is read.
        until(() -> page(main) != null && !(page(main) instanceof ProfileFragment));
        String shown = page(main).getClass().getSimpleName();
        // Either page counts as the search page, so the test does not depend on whether a feed was
        // found.
        assertTrue(shown, Arrays.asList("FeedFragment", "NoSoulFragment").contains(shown));
    }
}
