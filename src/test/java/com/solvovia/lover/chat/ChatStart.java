package com.solvovia.lover.chat;

import static com.solvovia.lover.StartApp.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solvovia.lover.R;
import com.solvovia.lover.StartApp;
import com.solvovia.lover.application.AndroidApplication;
import com.solvovia.lover.ui._main.activity.MainActivity_;
import com.solvovia.lover.ui.authorization.splash.SplashActivity;
import com.solvovia.lover.ui.chatroom.ChatRoomFragment_;

import io.privivex.model.dto.UsersLocation;
import io.privivex.model.dto.chat.ChatMessage;
import io.privivex.sdk.PriviVex;
import io.privivex.sdk.server.SoulServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/**
 * The state the chat jobs start from: I am logged in through the SDK (a man looking for women,
 * with an active request) and have a chat with a partner, another user of the stand-in server
 * with a profile photo; the two liked each other.
 */
public abstract class ChatStart {
    static final String MY_PHONE = "+4915112345678";
    static final String PARTNER_PHONE = "+4915187654321";

    @Rule
    public TemporaryFolder files = new TemporaryFolder();

    SoulServer server;
    String me;
    String partner;
    String channel;
    String partnerPhoto;

    @Before
    public void meetThePartner() throws IOException {
        SoulServer.reset();
        server = SoulServer.get();
        PriviVex sdk = AndroidApplication.graph.getPriviVex();
        await(sdk.getAuth().requestPhone(MY_PHONE, "sms"));
        await(sdk.getAuth().verifyPhone(server.lastCode(MY_PHONE), "sms"));
        me = server.userIdByPhone(MY_PHONE);
        server.updateGenderCombo(me, "m", "f");
        server.addReceipt(me, map("productId", "com.solvovia.lover.weekly_4.99_ws", "purchaseToken", "token-1"));
        server.startRequest(me, new UsersLocation(52.52, 13.40), 3600);

        partner = server.createUser(PARTNER_PHONE);
        server.updateGenderCombo(partner, "f", "m");
        server.createAlbum(partner, map("name", "default"));
        partnerPhoto = photoId(server.uploadPhoto(partner, "default", photo(300, 300)));
        server.react(partner, me, "liked", 3600);
        if (matchAtStart()) {
            server.react(me, partner, "liked", 3600);
            channel = server.chatChannel(me, partner);
        }
    }

    /** Whether I liked the partner back before the app starts, so that the chat exists. */
    boolean matchAtStart() {
        return true;
    }

    /** Starts the app; the main screen shows. */
    static MainActivity_ launchMain() {
        Activity shown = StartApp.launch(new Intent(Intent.ACTION_MAIN)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
        assertTrue("main screen expected, got " + shown, shown instanceof MainActivity_);
        return (MainActivity_) shown;
    }

    /** Starts the app and clicks the main screen's chats tab. */
    MainActivity_ openChats() {
        MainActivity_ main = launchMain();
        View tabs = main.findViewById(R.id.mainTabsRefactored);
        ((android.view.ViewGroup) tabs).getChildAt(1).performClick();
        StartApp.settle();
        return main;
    }

    /** Starts the app, opens the chats tab and taps the chat. */
    ChatRoomFragment_ openRoom() {
        MainActivity_ main = openChats();
        until(() -> list(shownPage(main).getView(), R.id.chatListRV).getChildCount() == 1);
        list(shownPage(main).getView(), R.id.chatListRV).getChildAt(0).performClick();
        StartApp.settle();
        return (ChatRoomFragment_) shownPage(main);
    }

    /** The texts of the chat room's message rows, each with its view type (0 partner, 1 mine, 2 system). */
    static List<String> messages(View room) {
        RecyclerView list = list(room, R.id.chatMessagesRV);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.viewChatMessageText);
            texts.add(list.getChildViewHolder(row).getItemViewType() + ":" + text.getText());
        }
        return texts;
    }

    /** Puts my phone at the place, with the location permission granted. */
    public static void placeMeAt(double lat, double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setAccuracy(10);
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Picks an item of the dialog on top (the app's AppCompat item dialogs). */
    static void pick(int item) {
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, item, item);
        StartApp.settle();
    }

    static Fragment shownPage(MainActivity_ main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The row views of the list, laid out. */
    static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** A message from the partner, sent as the partner's client would. */
    ChatMessage fromPartner(String text) {
        return server.publish(partner, channel, new ChatMessage(channel, text));
    }

    /** The last message of the chat as the partner's client reads it, or null. */
    ChatMessage partnersLast() {
        List<ChatMessage> history = server.history(partner, channel, 1);
        return history.isEmpty() ? null : history.get(0);
    }

    File photo(int width, int height) throws IOException {
        File file = files.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static String photoId(com.google.gson.JsonElement uploaded) {
        return uploaded.getAsJsonObject().getAsJsonObject("photo").get("id").getAsString();
    }

    static void until(BooleanSupplier condition) {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 100 && !met; i++) {
            // lets the app's delayed work fall due (Picasso's batches, retries posted for later)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            StartApp.settle();
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
