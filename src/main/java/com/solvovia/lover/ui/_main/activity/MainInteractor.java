/*
 * Wraps the SDK services the main screen needs. It starts event polling and opens chats. It turns
 * service streams into values for display: remaining request time in minutes, new-message signals,
 * request state and not-viewed like counts. It also reports the push token and attribution IDs.
 * Most methods forward directly to one service; the like-count stream is shared through a
 * replaying subject that subscribes upstream at most once.
 */
package com.solvovia.lover.ui._main.activity;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;

import io.privivex.kit.businesslogic.EventPoller;
import io.privivex.kit.businesslogic.SoulStorage;
import io.privivex.kit.businesslogic.database.model.ChatMessage_DB;
import io.privivex.kit.businesslogic.database.model.Chat_DB;
import io.privivex.kit.businesslogic.services.MessagingService;
import io.privivex.kit.businesslogic.services.RequestService;
import io.privivex.kit.businesslogic.services.State;
import io.privivex.kit.businesslogic.services.UsersService;
import io.privivex.sdk.PriviVex;
import io.privivex.utils.logging.Log;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subjects.ReplaySubject;

public class MainInteractor {
    private static final String TAG = MainInteractor.class.getSimpleName();
    private PriviVex priviVex;
    private MessagingService messagingService;
    private RequestService requestService;
    private UsersService usersService;
    private EventPoller poller;
    private Subscription newLikesSub;
    /**
     * Replays every like count it has received to each new subscriber, so late subscribers also
     * get earlier values.
     */
    private ReplaySubject<Integer> newLikesPublisher = ReplaySubject.create();

    @Inject
    public MainInteractor(UsersService usersService, MessagingService service, RequestService requestService,
                         EventPoller poller, PriviVex priviVex) {
        this.priviVex = priviVex;
        this.messagingService = service;
        this.requestService = requestService;
        this.usersService = usersService;
        this.poller = poller;
    }

    /**
     * Starts polling for updates
     */
    public void start() {
        poller.startPolling();
    }

    /**
     * Opening chat of particular channel
     */
    public void openChat(String channelName) {
        Log.i(TAG, "openChat: Opened chat: " + channelName);
        messagingService.openChat(channelName);
    }

    public Observable<Long> getTimeLeft() {
        // Converts remaining seconds to displayed minutes. 125 s gives 125 / 60 + 1 = 3, and 60 s
        // gives 2. 45 s falls in 30-59 and gives 1, and 10 s gives 0. Zero or negative values give
        // 0 through the last branch.
        return requestService.getTimeLeft().map(sec -> {
                long result = sec / 60 + 1;           // rounding the displayed time.
                if (sec < 60 && sec > 29) {          // 30-59 seconds left are shown as one minute
                    result = 1;
                } else if (sec < 30 && sec > 0) {  // less than 30 seconds left are shown as zero
                    result = 0;
                } else if ((sec / 60) <= 0) {
                    result = 0;
                }
            return result;
        });
    }
    public Observable<Boolean> getChatIndicatorToggles() {
        // Emits only true. A message counts when it is not a SYSTEM message or when its id is
        // "-1"; the filter drops every other message, so subscribers never receive false.
        return messagingService.listenNewMessages()
                .map(new Func1<ChatMessage_DB, Boolean>() {
                    @Override
                    public Boolean call(ChatMessage_DB v) {
                        return v.getType() != ChatMessage_DB.Type.SYSTEM
                                || v.getId().equals("-1");
                    }
                })
                .filter(Boolean::valueOf);
    }

    public Observable<State> getRequestStatus() {
        return requestService.getRequestState();
    }

    /**
     * Subscribe on requests removing
     */
    public Observable<Boolean> subscribeRequestRemoved() {
        return requestService.subscribeRequestRemoved();
    }

    public void connectToFCMAndSendAppsFlyerIds(Context context) {
        try {
            // Any exception in this method is printed and swallowed, so a failure never reaches
            // the caller.
            String appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
            String advertisingId = AppsFlyerProperties.getInstance().getString("advertiserId");
            // Strips a leading "ID" prefix, so "IDabc" becomes "abc"; the startsWith check makes
            // the replaced occurrence the leading one.
            if (advertisingId != null && advertisingId.startsWith("ID")) {
                advertisingId = advertisingId.replaceFirst("ID", "");
            }
            Log.d(TAG, "APPS FLYER UID" + appsFlyerUID);
            Log.d(TAG, "APPS FLYER ADVERTISER ID" + advertisingId);

            String pushToken = SoulStorage.getString("FCM_TOKEN");
            // With a stored, non-empty push token the SDK is asked to connect and send the IDs;
            // without one, only the IDs are sent.
            if (pushToken != null && !pushToken.isEmpty()) {
                priviVex.getCommunication().connectToFCMAndSendAppFlyerIds(pushToken, appsFlyerUID, advertisingId);
            } else {
                priviVex.getCommunication().addAppsFlyerIds(appsFlyerUID, advertisingId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Observable<Integer> subscribeNewLikes() {
        // Subscribes to the service only on the first call; later calls return the same subject.
        // An upstream error is forwarded to that subject.
        if (newLikesSub == null) {
            newLikesSub = usersService.subscribeNotViewedLikesCount().subscribe(
                    newLikes -> {
                        newLikesPublisher.onNext(newLikes);
                    },
                    e -> newLikesPublisher.onError(e));
        }
        return newLikesPublisher;
    }

    public void refreshNotViewedLikesCount() {
        usersService.notifyNotViewedLikesCount();
    }

    public Observable<List<Chat_DB>> refreshChats() {
        return messagingService.getChats();
    }

    public void triggerChatListServerUpdate() {
        messagingService.addChats(new ArrayList<>());
    }

    public long getUnreadChatsCount() {
        return messagingService.getInitialUnreadChatsCount();
    }
}
