/*
 * Each test hands pushes to MyFirebaseMessagingService the way Firebase delivers them, then reads
 * the posted notifications by id from Robolectric's shadow NotificationManager. The ids the
 * assertions use are 1 for chat messages, 2 for a new chat, 3 for a new like, 4 for time ended and
 * -1 for the nosoul push. Whether the app is on screen decides whether anything is posted: the
 * last test launches the splash first, while the second launches nothing.
 */
package com.solvovia.lover.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.solvovia.lover.R;
import com.solvovia.lover.StartApp;
import com.solvovia.lover.services.fcm.MyFirebaseMessagingService;
import com.solvovia.lover.ui._main.activity.MainActivity_;
import com.solvovia.lover.ui._main.users.feed_likes.likes.LikesFragment_;
import com.solvovia.lover.ui.authorization.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Firebase hands each push to MyFirebaseMessagingService; NotificationCenter posts it. */
public class PushTest extends BackgroundTestCase {

    @Test
    public void aLikePushSyncsTheEventsAndEachNotificationOpensItsOwnPageThenAChatPushOpensTheMainScreen() {
        String me = logIn(PHONE);
        openRequest(me);
        String partner = server.createUser("+4915187654321");
        server.react(partner, me, "liked", 3600);

        // The reaction push syncs events with the server before it posts, so the like from partner
        // shows as notification 3.
        push("type", "reaction");

        Notification like = notification(3);
        assertEquals(text(R.string.new_like_received), like.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertEquals(text(R.string.app_name), like.extras.getCharSequence(Notification.EXTRA_TITLE));
        push("type", "chat");
        // Android matches pending intents without their extras: the chat's must not be the like's
        assertTrue(shadowOf(notification(2).contentIntent).getSavedIntent().getBooleanExtra("SplashActivityNewChat", false));
        Intent open = shadowOf(like.contentIntent).getSavedIntent();
        assertTrue(open.getBooleanExtra("SplashActivityNewLike", false));
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        // Opening the like's intent through the splash screen ends on the main screen, and one
        // second later the likes page fills its container.
        Activity main = StartApp.launch(open);
        assertEquals(MainActivity_.class, main.getClass());
        pass(1);
        assertTrue(((MainActivity_) main).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof LikesFragment_);

        // Pausing and stopping the shown activities takes the app off screen, so the next chat
        // push posts again; with the main screen already created, its intent targets MainActivity_
        // directly instead of the splash screen.
        toBackground();
        push("type", "chat");

        Intent chat = shadowOf(notification(2).contentIntent).getSavedIntent();
        assertEquals(MainActivity_.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getBooleanExtra("SplashActivityNewChat", false));
    }

    @Test
    public void eachPushShapeRaisesItsNotificationWhileTheAppIsNotShown() {
        // No activity is launched, so the app counts as not shown and every push below posts.
        logIn(PHONE);
        // The "u" shapes (plain message, album photo, location) all share id 1, and each new push
        // replaces the text shown there.
        push("u", "partner-id", "message", "hi");
        assertEquals(text(R.string.push_message_type_plain), notificationText(1));
        assertTrue(shadowOf(notification(1).contentIntent).getSavedIntent()
                .getBooleanExtra("SplashActivityFromNotification", false));
        push("u", "partner-id", "pa", "album", "p", "photo-id");
        assertEquals(text(R.string.push_message_type_photo), notificationText(1));
        push("u", "partner-id", "lat", "52.5", "lng", "13.4");
        assertEquals(text(R.string.push_message_type_location), notificationText(1));
        // The "alert" shapes carry either a JSON loc-key or plain text; plain text is read as a
        // plain message.
        push("alert", "{\"loc-key\":\"chat_message_photo\"}", "chatId", "c1");
        assertEquals(text(R.string.push_message_type_photo), notificationText(1));
        push("alert", "New message", "chatId", "c1");
        assertEquals(text(R.string.push_message_type_plain), notificationText(1));
        // Two pushes in a row on id 1: the later chat_message text replaces the photo one.
        push("alert", "{\"loc-key\":\"chat_message_photo\"}", "chatId", "c1");
        push("alert", "{\"loc-key\":\"chat_message\"}", "chatId", "c1");
        assertEquals(text(R.string.push_message_type_plain), notificationText(1));

        push("type", "availability");
        assertEquals(text(R.string.time_ended), notificationText(4));
        push("type", "nosoul");
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification(-1).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void whileTheAppIsShownPushesRaiseNoNotification() {
        // Launching the splash screen puts an activity on screen, which silences all four push
        // types below.
        launchSplash();

        push("u", "partner-id", "message", "hi");
        push("alert", "{\"loc-key\":\"chat_message\"}", "chatId", "c1");
        push("type", "reaction");
        push("type", "availability");

        assertEquals(0, manager().getActiveNotifications().length);
    }

    /** Firebase starts the messaging service with the push's data pairs as extras. */
    private void push(String... pairs) {
        // The pairs alternate key and value, so push("type", "chat") adds the single extra
        // type=chat; an odd count fails on pairs[i + 1].
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT")
                .setClass(RuntimeEnvironment.getApplication(), MyFirebaseMessagingService.class)
                .putExtra("from", "sender-id");
        for (int i = 0; i < pairs.length; i += 2) {
            intent.putExtra(pairs[i], pairs[i + 1]);
        }
        // create then startCommand mirrors how a started service runs; settle then lets the
        // service's asynchronous work post its notification.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        settle();
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Throws instead of returning null, so a missing notification fails with its id rather than
     * with a NullPointerException later.
     */
    private static Notification notification(int id) {
        Notification notification = shadowOf(manager()).getNotification(id);
        if (notification == null) {
            throw new AssertionError("No notification " + id);
        }
        return notification;
    }

    private static CharSequence notificationText(int id) {
        return notification(id).extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
