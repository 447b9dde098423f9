/*
 * Shared setup for app-level feed tests under Robolectric. The server is reset before each test,
 * and helpers create the test user and other accounts with paid, active search requests. Other
 * helpers launch the app from its splash screen and read the feed's cards and their views.
 * pumpUntil settles the app repeatedly until a condition holds or 30 seconds pass, and await
 * builds on it to take the last item of an SDK stream. ReactionsTest calls meWithRequest, which
 * sets me and logs the SDK in, before startApp.
 */
package com.solvovia.lover.users;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solvovia.lover.R;
import com.solvovia.lover.StartApp;
import com.solvovia.lover.application.AndroidApplication;
import com.solvovia.lover.ui._main.users.adapter.UserListAdapter_;
import com.solvovia.lover.ui.authorization.splash.SplashActivity;

import io.privivex.model.dto.UsersLocation;
import io.privivex.sdk.PriviVex;
import io.privivex.sdk.server.SoulServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;
import rx.functions.Func0;
import rx.observers.TestSubscriber;

/**
 * Feed and likes from the app's start: the test user ("m" looking for "f") logs in through the
 * SDK with a paid, active search request; other users are other accounts of the same server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UsersTestCase {
    protected static final String PHONE = "+4915112345678";
    protected static final UsersLocation HERE = new UsersLocation(52.52, 13.40);

    protected SoulServer server;
    protected String me;
    /**
     * Counter behind the phone numbers of other users; the suffix starts at 10 and grows by one
     * per call, so each number in a test is distinct.
     */
    private int phones;

    @Before
    public void newServer() {
        // Reset before get, so each test starts without users, reactions or reports from an
        // earlier one.
        SoulServer.reset();
        server = SoulServer.get();
    }

    /** The test user with a receipt on record and a search request of the given lifetime. */
    protected void meWithRequest(long lifetimeSeconds) {
        me = server.createUser(PHONE);
        server.updateGenderCombo(me, "m", "f");
        // The recommendations filter is a map with a single "filter" key holding the gender pair.
        Map<String, Object> filter = new HashMap<>();
        Map<String, String> genders = new HashMap<>();
        genders.put("gender", "f");
        genders.put("lookingFor", "m");
        filter.put("filter", genders);
        server.patchRecommendationsFilter(me, filter);
        // The receipt goes on record before the request starts.
        pay(me);
        server.startRequest(me, HERE, lifetimeSeconds);
        // Logs in through the SDK instance held by the application graph, the same one the app
        // uses once started, so it finds the session stored here.
        PriviVex sdk = AndroidApplication.graph.getPriviVex();
        await(sdk.getAuth().requestPhone(PHONE, "sms"));
        // The code is read from the server's outbox for this phone after requestPhone; await fails
        // the test if either answer errors or ends empty.
        await(sdk.getAuth().verifyPhone(server.lastCode(PHONE), "sms"));
    }

    /** Another user with an active request at the place. */
    protected String other(String gender, String lookingFor, double lat, double lng) {
        String id = server.createUser("+49151000000" + (10 + phones++));
        server.updateGenderCombo(id, gender, lookingFor);
        pay(id);
        server.startRequest(id, new UsersLocation(lat, lng), 3600);
        return id;
    }

    private void pay(String userId) {
        Map<String, String> receipt = new HashMap<>();
        receipt.put("productId", "com.solvovia.lover.weekly_4.99_ws");
        // The token is built from the user id, so each user's receipt has its own token.
        receipt.put("purchaseToken", "token-" + userId);
        server.addReceipt(userId, receipt);
    }

    /** A main photo in the user's "default" album. */
    protected void mainPhoto(String userId) throws IOException {
        File file = File.createTempFile("selfie", ".png");
        // A blank 40 x 60 RGB image written as PNG to a temporary file is enough for the upload.
        ImageIO.write(new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB), "png", file);
        server.createAlbum(userId, Collections.singletonMap("name", "default"));
        String photo = server.uploadPhoto(userId, "default", file).getAsJsonObject()
                .getAsJsonObject("photo").get("id").getAsString();
        // The id taken from the upload answer's photo object is the one flagged as the main photo.
        server.patchPhoto(userId, "default", photo, Collections.singletonMap("mainPhoto", true));
    }

    protected static Activity startApp() {
        // Launches at the splash screen with a main intent; the tests treat the returned activity
        // as the main screen.
        return StartApp.launch(new Intent(Intent.ACTION_MAIN)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    /** The fragment shown in the main screen's container. */
    protected static Fragment page(Activity main) {
        // Can be null before the main screen shows its container fragment; cardIds checks for
        // that.
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    protected static RecyclerView cards(Activity main) {
        return page(main).getView().findViewById(R.id.usersRecyclerView);
    }

    /** Ids of the users whose cards the list holds, in order. */
    protected static List<String> cardIds(Activity main) {
        List<String> ids = new ArrayList<>();
        // Both the fragment and its view must exist before cards can look up the list inside that
        // view.
        RecyclerView list = page(main) == null || page(main).getView() == null ? null : cards(main);
        if (list == null) {
            return ids; // the feed page is not shown yet
        }
        // Reads the adapter's users, not the laid-out views, so cards scrolled out of sight are
        // listed too.
        for (com.solvovia.lover.model.UserUI user : ((UserListAdapter_) list.getAdapter()).getUsers()) {
            ids.add(user.getId());
        }
        return ids;
    }

    /** A view of the card at the position; the list scrolls to it first. */
    protected static View cardView(Activity main, int position, int id) {
        RecyclerView list = cards(main);
        // Scroll and settle first: RecyclerView only has view holders for positions it laid out,
        // and findViewHolderForAdapterPosition returns null for the rest.
        list.scrollToPosition(position);
        StartApp.settle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    protected static void pumpUntil(Func0<Boolean> done) {
        // Wall-clock limit; the condition is checked before each settle, so one that is already
        // true returns without settling.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("Nothing came within 30 s");
            }
            StartApp.settle();
        }
    }

    /**
     * Subscribes, pumps until the stream completes or errors, then fails on an error or on an
     * empty stream and returns the last item. KitTestCase.await gives null for an empty stream
     * instead.
     */
    protected static <T> T await(Observable<T> answer) {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        answer.subscribe(subscriber);
        pumpUntil(() -> !subscriber.getOnCompletedEvents().isEmpty() || !subscriber.getOnErrorEvents().isEmpty());
        subscriber.assertNoErrors();
        List<T> items = subscriber.getOnNextEvents();
        assertFalse(items.isEmpty());
        return items.get(items.size() - 1);
    }
}
