/*
 * Builds and posts the app's system notifications for incoming chat messages, likes, new chats,
 * ended requests and the nosoul signal. Each public entry point picks a target activity and a
 * text, then hands them to sendNotification. sendNotification wraps the intent in a one-shot
 * PendingIntent and posts it with the app name as title and the default sound. Chat message
 * notifications are suppressed while the app is visible; the others are posted unconditionally.
 * The notification id comes from NotificationType, so a new notification of one kind replaces the
 * earlier one of that kind.
 */
package com.solvovia.lover.services.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.SparseIntArray;

import com.solvovia.lover.R;
import com.solvovia.lover.application.AppLifecycleHandler;
import com.solvovia.lover.ui._main.activity.MainActivity_;
import com.solvovia.lover.ui.authorization.splash.SplashActivity;

import io.privivex.kit.businesslogic.database.Database;
import io.privivex.utils.logging.Log;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

/**
 * Scoped as a singleton, so every injection from the same component receives this instance.
 */
@Singleton
public class NotificationCenter {

    private Database database;
    private EventBus bus;
    private Context context;
    private SparseIntArray counters = new SparseIntArray(8);
    /**
     * Message kinds chosen from the push and turned into a text resource in
     * showMessageNotification.
     */
    private final int MESSAGE_TYPE_PLAIN = 0;
    private final int MESSAGE_TYPE_PHOTO = 1;
    private final int MESSAGE_TYPE_LOCATION = 2;

    @Inject
    public NotificationCenter(Database database, EventBus bus, Context context) {
        this.database = database;
        this.bus = bus;
        this.context = context;
    }

    public void processIncomingChatMessage(String loc_key) {
        if (loc_key != null) {
            int messageType = MESSAGE_TYPE_PLAIN;
            // Only the two known loc-key strings change the kind; any other non-null string stays
            // plain.
            switch (loc_key) {
                case "chat_message_photo":
                    messageType = MESSAGE_TYPE_PHOTO;
                    break;
                case "chat_message_location":
                    messageType = MESSAGE_TYPE_LOCATION;
                    break;
            }

            if (!AppLifecycleHandler.isApplicationVisible()) {
                showMessageNotification(messageType);
            }
        } else {
            Log.e("NotificationCenter", "Error - processIncomingChatMessage: data is NULL ");
        }
    }

    public void processIncomingChatMessage(Map<String, String> data) {
        Log.i("NotificationCenter", "onMessageReceived: Got push-notification: " + data);
        int messageType = MESSAGE_TYPE_PLAIN;
        // Both checks run in order, so a payload that matches both photo and location ends up as
        // location. For example, a map with pa, p, lat and lng gives MESSAGE_TYPE_LOCATION.
        if ((data.containsKey("pa") && data.containsKey("p"))
                || (data.containsKey("loc-key") && data.get("loc-key").equals("chat_message_photo"))) {
            messageType = MESSAGE_TYPE_PHOTO;
        }
        if ((data.containsKey("lat") && data.containsKey("lng"))
                || (data.containsKey("loc-key") && data.get("loc-key").equals("chat_message_location"))) {
            messageType = MESSAGE_TYPE_LOCATION;
        }

        if (!AppLifecycleHandler.isApplicationVisible()) {
            showMessageNotification(messageType);
        }
    }

    public void processIncomingLike() {
        // MainActivity_.isAlive picks the target. A running main activity is brought forward with
        // CLEAR_TOP; otherwise the app starts from SplashActivity. The extra tells the target why
        // it was opened.
        Intent intent = new Intent(context, (MainActivity_.isAlive ? MainActivity_.class : SplashActivity.class));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("SplashActivityNewLike", true);
        final String textToShow = context.getResources().getString(R.string.new_like_received);
        sendNotification(intent, textToShow, NotificationType.LIKE);
    }

    public void processRequestEnded() {
        Intent intent = new Intent(context, (MainActivity_.isAlive ? MainActivity_.class : SplashActivity.class));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String textToShow = context.getString(R.string.time_ended);
        sendNotification(intent, textToShow, NotificationType.EXPIRATION);
    }

    public void processIncomingChat() {
        Intent intent = new Intent(context, (MainActivity_.isAlive ? MainActivity_.class : SplashActivity.class));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("SplashActivityNewChat", true);
        String textToShow = context.getString(R.string.new_chat_created);
        sendNotification(intent, textToShow, NotificationType.CHAT);
    }

    private void showMessageNotification(int messageType) {
        Log.i("NotificationCenter", "onMessageReceived: Showing notification...");

        Intent intent = new Intent(context, (MainActivity_.isAlive ? MainActivity_.class : SplashActivity.class));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("SplashActivityFromNotification", true);
        // Plain and location each have their own string, and any other kind, which here means
        // photo, uses the photo string.
        sendNotification(intent, ((messageType == MESSAGE_TYPE_PLAIN ? context.getString(R.string.push_message_type_plain)
                : (messageType == MESSAGE_TYPE_LOCATION ? context.getString(R.string.push_message_type_location)
                : context.getString(R.string.push_message_type_photo)))), NotificationType.MESSAGE);
    }


    private void sendNotification(Intent activityToStart, String messageBody, final int type) {
        // The type doubles as the request code, which keeps the PendingIntents of different kinds
        // apart; FLAG_ONE_SHOT lets each be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, type /* Request code */, activityToStart,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);

        // The accent color is applied only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.mipmap.ic_notifications);
            notificationBuilder.setColor(context.getResources().getColor(R.color.notification));
        } else {
            notificationBuilder.setSmallIcon(R.mipmap.ic_notifications);
        }

        notificationBuilder.setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Using the type as the id means a new notification replaces the one already shown for
        // that kind. For example, a second chat message updates notification 1 instead of adding a
        // new one.
        notificationManager.notify(type, notificationBuilder.build());
    }

    public void showNoSoul() {
        // Always opens SplashActivity, without CLEAR_TOP or extras, and uses a fixed text rather
        // than a string resource.
        Intent intent = new Intent(context, SplashActivity.class);
        String textToShow = "NoSoul changed, TODO: process change";
        sendNotification(intent, textToShow, NotificationType.NOSOUL);
    }
}
