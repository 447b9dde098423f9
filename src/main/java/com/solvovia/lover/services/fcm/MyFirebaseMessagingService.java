/*
 * Receives Firebase cloud messages and turns their data payload into local notifications through
 * NotificationCenter. Dependencies are injected lazily on the first message. parseRemoteMessage
 * then picks one route by payload keys. A "u" key means a chat message map, and an "alert" plus
 * "chatId" pair means an alert whose JSON loc-key names the message kind. Otherwise, only while
 * the app is not visible, the "type" value triggers either an event refresh followed by a typed
 * notification, or an availability notification. Messages with an empty data map are only logged.
 */
package com.solvovia.lover.services.fcm;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.solvovia.lover.application.AndroidApplication;
import com.solvovia.lover.application.AppLifecycleHandler;

import io.privivex.kit.businesslogic.database.Database;
import io.privivex.kit.businesslogic.interactors.EventsInteractor;

import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Inject
    Database database;

    @Inject
    EventBus bus;

    @Inject
    NotificationCenter notificationCenter;

    @Inject
    EventsInteractor interactor;

    /**
     * Gson target for the alert JSON. Only its loc-key field is read, mapped through
     * SerializedName because the JSON key contains a hyphen.
     */
    class iOSPush {

        @SerializedName("loc-key")
        String loc_key;

    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The database field serves as the injection marker: while it is null, the application
        // component fills all four fields, and later messages reuse them.
        if (database == null) {
            ((AndroidApplication) getApplication()).getApplicationComponent().inject(this);
        }

        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

        parseRemoteMessage(remoteMessage);
    }

    private void parseRemoteMessage(RemoteMessage remoteMessage) {
        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
            String oldPush = remoteMessage.getData().get("alert");
            String chatId = remoteMessage.getData().get("chatId");
            // Keys are checked in this order, so a payload with "u" is handled as a chat message
            // map even if it also carries alert and chatId.
            if (remoteMessage.getData().containsKey("u")) {
                notificationCenter.processIncomingChatMessage(remoteMessage.getData());
            } else if (remoteMessage.getData().containsKey("alert") && remoteMessage.getData().containsKey("chatId")) {
                Gson gson = new Gson();
                // fromJson gives null for an empty alert string, and that case is skipped. Plain
                // alert text is no loc-key, so it shows as a plain message.
                try {
                    iOSPush push = gson.fromJson(remoteMessage.getData().get("alert"), iOSPush.class);
                    if (push != null) {
                        notificationCenter.processIncomingChatMessage(push.loc_key);
                    }
                } catch (JsonSyntaxException e) {
                    notificationCenter.processIncomingChatMessage(oldPush);
                }
            } else if (!AppLifecycleHandler.isApplicationVisible()) {
                String type = remoteMessage.getData().get("type");
                if (type != null) {
                    switch (type) {
                        case "reaction":
                        case "chat":
                        case "nosoul":
                            // processAllEvents runs first, and the notification is shown only when
                            // it completes. On error the failure is logged and no notification
                            // appears.
                            interactor.processAllEvents().subscribe(throwable -> {
                                Log.e("MyFirebaseMsgService", "parseRemoteMessage: Error: " + throwable.getLocalizedMessage());
                            }, () -> {
                                processSoulInfoMessage(remoteMessage.getData());
                            });
                            break;
                        case "availability":
                            // Availability skips the event refresh and notifies at once.
                            proceedAvailability(remoteMessage.getData());
                            break;
                    }
                }
            }
        }
    }

    /**
     * Dispatches the already checked type to the matching NotificationCenter call after the event
     * refresh has completed.
     */
    private void processSoulInfoMessage(Map<String, String> data) {
        String type = data.get("type");

        switch (type) {
            case "reaction":
                proceedIncomingLike(data);
                break;
            case "chat":
                proceedChatCreated(data);
                break;
            case "availability":
                proceedAvailability(data);
                break;
            case "nosoul":
                proceedNoSoul();
                break;
        }
    }

    /**
     * The map is used only for the log line written when the notification call throws a Gson
     * syntax error.
     */
    private void proceedIncomingLike(Map<String, String> stringMap) {
        try {
            notificationCenter.processIncomingLike();
        } catch (JsonSyntaxException e) {
            Log.d("MyFirebaseMsgService", "push is not incoming like: " + stringMap);
        }
    }

    private void proceedChatCreated(Map<String, String> stringMap) {
        try {
            notificationCenter.processIncomingChat();
        } catch (JsonSyntaxException e) {
            Log.d("MyFirebaseMsgService", "push is not chat created: " + stringMap);
        }
    }

    private void proceedAvailability(Map<String, String> stringMap) {
        try {
            notificationCenter.processRequestEnded();
        } catch (JsonSyntaxException e) {
            Log.d("MyFirebaseMsgService", "push is not availableTill changed: " + stringMap);
            // A second log line shows the "data" entry on its own.
            Log.d("MyFirebaseMsgService", "push is not availableTill changed: DATA: " + stringMap.get("data"));

        }
    }

    private void proceedNoSoul() {
        notificationCenter.showNoSoul();
    }
}
