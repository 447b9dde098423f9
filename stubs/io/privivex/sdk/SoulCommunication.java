// Stand-in for the backend SDK's chat API (a live channel per chat) and the user's private flags,
// push token and attribution ids.
package io.privivex.sdk;

import io.privivex.model.dto.AppsFlyerParameters;
import io.privivex.model.dto.MyStatus;
import io.privivex.model.dto.NotificationTokens;
import io.privivex.model.dto.PrivateVisibleAppsFlyer;
import io.privivex.model.dto.chat.ChatMessage;
import io.privivex.model.general.GeneralResponse;
import io.privivex.model.general.SoulError;
import io.privivex.model.general.SoulResponse;
import io.privivex.model.responses.ChatsRESP;
import io.privivex.utils.logging.Log;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.subscriptions.Subscriptions;

public class SoulCommunication {

    private static final String TAG = "SoulCommunication";

    private final PriviVex sdk;

    SoulCommunication(PriviVex sdk) {
        this.sdk = sdk;
    }

    /** The user's chats whose own status is the given one; showExpired also lists ended chats. */
    public Observable<SoulResponse<ChatsRESP>> getAll(int offset, int limit, boolean showExpired, String status) {
        return sdk.request("GET /chats", true, ChatsRESP.class,
                (server, me) -> server.chats(me, offset, limit, showExpired, status));
    }

    /** The last count messages of the channel, oldest first. */
    public Observable<List<ChatMessage>> getMessageHistory(String channelName, int count) {
        return sdk.deliver(() -> sdk.direct("GET /chats/" + channelName + "/messages", true,
                (server, me) -> server.history(me, channelName, count)));
    }

    /**
     * The live messages of the channel, each one as the response; it never ends. The server knows
     * the participants, so the ids are not needed. Without a connection it stays silent.
     */
    public Observable<SoulResponse<ChatMessage>> connectToChat(String channelName, List<String> participantIds) {
        return Observable.create(subscriber -> sdk.mainHandler().post(() -> {
            if (subscriber.isUnsubscribed()) {
                return;
            }
            try {
                Runnable stop = sdk.direct("SUBSCRIBE /chats/" + channelName, true,
                        (server, me) -> server.listen(me, channelName, message -> sdk.mainHandler().post(() -> {
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(new SoulResponse<>(message));
                            }
                        })));
                subscriber.add(Subscriptions.create(stop::run));
            } catch (SoulError e) {
                Log.w(TAG, "Can't connect to " + channelName + ": " + e.getMessage());
            }
        }));
    }

    /** Sends at once and returns the message as sent (with its id, sender and time). */
    public ChatMessage sendMessage(String channelName, ChatMessage message) {
        return sdk.direct("POST /chats/" + channelName + "/messages", true,
                (server, me) -> server.publish(me, channelName, message));
    }

    /** The user's own status in the chat; "deleted" leaves it. */
    public Observable<SoulResponse<GeneralResponse>> patch(String chatId, String status) {
        return sdk.request("PATCH /chats/" + chatId, true, GeneralResponse.class,
                (server, me) -> server.setChatStatus(me, chatId, new MyStatus(status)));
    }

    /** Sets a private flag of the user; runs at once. */
    public void addFlagToPrivateUserParams(String key, boolean value) {
        run(sdk.userRequest("PATCH /users/me/parameters", (server, me) ->
                server.mergePrivateParams(me, Collections.singletonMap(key, value))));
    }

    /** Stores the push token, then the attribution ids; runs at once. */
    public void connectToFCMAndSendAppFlyerIds(String pushToken, String appsFlyerUID, String advertisingId) {
        NotificationTokens tokens = new NotificationTokens();
        tokens.setGCM(pushToken);
        run(sdk.request("PATCH /users/me/tokens", true, Object.class,
                (server, me) -> server.setNotificationTokens(me, tokens)));
        addAppsFlyerIds(appsFlyerUID, advertisingId);
    }

    /** Stores the attribution ids among the private parameters; runs at once. */
    public void addAppsFlyerIds(String appsFlyerUID, String advertisingId) {
        PrivateVisibleAppsFlyer ids = new PrivateVisibleAppsFlyer(new AppsFlyerParameters(appsFlyerUID, advertisingId));
        run(sdk.userRequest("PATCH /users/me/parameters", (server, me) -> server.mergePrivateParams(me, ids)));
    }

    private void run(Observable<? extends SoulResponse<?>> call) {
        call.subscribe(resp -> {
            if (resp.isErrorHappened()) {
                Log.w(TAG, "Update failed: " + resp.getError().getMessage());
            }
        }, e -> Log.w(TAG, "Update failed: " + e.getMessage()));
    }
}
