/*
 * Backs a single chat room screen: it reads the current user's profile fields, loads and sends
 * messages, counts down the chat's remaining time and measures distance to the partner. Most
 * public methods first call verifyChat, which asks the messaging service which channel is open and
 * reloads that chat from the database into selectedChat. Their results therefore follow whatever
 * channel the service last reported as open. Sent text, photo and location messages all end in the
 * private sendMessage, which sends through the SDK communication layer, converts the reply with
 * the current user's id and stores it in the database.
 */
package io.privivex.kit.businesslogic.interactors;

import android.location.Location;

import io.privivex.kit.businesslogic.database.Database;
import io.privivex.kit.businesslogic.database.model.ChatMessage_DB;
import io.privivex.kit.businesslogic.database.model.Chat_DB;
import io.privivex.kit.businesslogic.database.model.Photo_DB;
import io.privivex.kit.businesslogic.database.model.User_DB;
import io.privivex.kit.businesslogic.model.EntityConverter_;
import io.privivex.kit.businesslogic.services.EventService;
import io.privivex.kit.businesslogic.services.LocationService;
import io.privivex.kit.businesslogic.services.MessagingService;
import io.privivex.kit.businesslogic.services.ReactionsService;
import io.privivex.kit.businesslogic.services.RequestService;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.model.dto.Chat;
import io.privivex.model.dto.Photo;
import io.privivex.model.dto.chat.ChatLocationMessage;
import io.privivex.model.dto.chat.ChatMessage;
import io.privivex.model.dto.chat.ChatPhotoMessage;
import io.privivex.model.general.SoulResponse;
import io.privivex.model.requests.CreateNewAlbumREQ;
import io.privivex.sdk.SoulCurrentUser;
import io.privivex.sdk.PriviVex;
import io.privivex.sdk.SoulSystem;
import io.privivex.utils.logging.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatRoomInteractor extends BaseChatsInteractor {
    private static final String TAG = ChatRoomInteractor.class.getSimpleName();

    private PriviVex priviVex;
    private Database database;
    private MessagingService service;

    private LocationService locationService;

    /**
     * Chat last resolved by verifyChat; it is null until a lookup succeeds, and when no channel is
     * open it keeps its earlier value.
     */
    private Chat_DB selectedChat;

    @Inject
    public ChatRoomInteractor(PriviVex priviVex,
                              Database database,
                              AnalyticsManager analyticsManager,
                              MessagingService service,
                              LocationService locationService,
                              EventService eventService,
                              RequestService requestService,
                              ReactionsService reactionsService) {
        super(priviVex, database, service, analyticsManager, eventService, requestService, reactionsService);
        this.priviVex = priviVex;
        this.database = database;
        this.service = service;
        this.locationService = locationService;
    }

    public SoulCurrentUser getCurrentUser() {
        return priviVex.getCurrentUser();
    }

    public void patchFieldToPrivateUserParams(String key, boolean value) {
        priviVex.getCommunication().addFlagToPrivateUserParams(key, value);
    }

    /**
     * Any exception while reading the current user is logged and turns into null; getRequestId,
     * getLookingFor and getRequestCreatedTimestamp follow the same pattern, the last one returning
     * -1 instead.
     */
    public String getSelfGender() {
        String selfGender = null;
        try {
            selfGender = priviVex.getCurrentUser().getSelfGender();
        } catch (Exception e) {
            Log.e(TAG, "Error getting selfGender");
        }

        return selfGender;
    }

    public String getRequestId() {
        String requestId = null;
        try {
            requestId = priviVex.getCurrentUser().getRequestId();
        } catch (Exception e) {
            Log.e(TAG, "Error getting request id");
        }

        return requestId;
    }

    /**
     * Device clock in seconds minus the stored creation time: now 1000 and created 940 give 60. If
     * the timestamp can't be read it is -1, so the result becomes now + 1.
     */
    public long getSecondsFromRequest() {
        long now = System.currentTimeMillis() / 1000;
        long requestCreated = getRequestCreatedTimestamp();

        long result = now - requestCreated;
        Log.e(TAG, "seconds since request created: " + result);
        return result;
    }

    public long getRequestCreatedTimestamp() {
        long requestCreated = -1;
        try {
            requestCreated = priviVex.getCurrentUser().getRequestCreatedTimestamp();
        } catch (Exception e) {
            Log.e(TAG, "Error getting request created timestamp");
        }
        return requestCreated;
    }

    public String getLookingFor() {
        String lookingFor = null;
        try {
            lookingFor = priviVex.getCurrentUser().getTargetGender();
        } catch (Exception e) {
            Log.e(TAG, "Error getting lookingFor");
        }

        return lookingFor;
    }

    /**
     * Emits one list: the open chat's history fetched with a count of 200 (the position
     * getMessageHistory fills with its count), or an empty list when no chat resolves. The
     * database read runs when this method is called, not on subscription, because just takes an
     * already computed value.
     */
    public Observable<List<ChatMessage_DB>> loadMessageHistory() {
        verifyChat();

        if (selectedChat == null) {
            Log.e(TAG, "loadMessageHistory: Can't load history!");
            return Observable.just(new ArrayList<>());
        } else {
            return Observable.just(database.getMessageHistory(selectedChat.getChannelName(), -1, 200));
        }

    }

    public List<ChatMessage_DB> getMessageHistory(String channelName, int count) {
        return database.getMessageHistory(channelName, -1, count);
    }

    /**
     * Starting from just(true).flatMap defers the SDK request until subscription; the response's
     * photo is converted into a database entity.
     */
    public Observable<Photo_DB> loadPhoto(String userId, String albumId, String photoId) {
        return Observable.just(true)
                .flatMap(b -> priviVex.getMedia().getUsersPhoto(userId, albumId, photoId))
                .map(SoulResponse::getResponse)
                .map(it -> EntityConverter_.convertToDAO(it.getPhoto()));
    }

    /**
     * Emits the seconds left until the chat expires, once per second. Server time is divided by
     * 1000 to compare with the expiry: expiry 100 and server time 95000 give 5, so six ticks are
     * taken, emitting about 5, 4, 3, 2, 1, 0. A missing or already expired chat emits a single 0.
     */
    public Observable<Double> tickChatSeconds() {
        verifyChat();

        if (selectedChat == null) {
            return Observable.just(0d);
        }

        long timesToRepeat = (long) (selectedChat.getExpiresTime() - SoulSystem.getServerTime() / 1000);
        if (timesToRepeat < 1) {
            return Observable.just(0d);
        }

        // Each tick recomputes the value from server time, so the countdown follows the server
        // clock rather than counting ticks. It ends with the tick at expiry.
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take((int) timesToRepeat + 1)
                .map(num -> selectedChat.getExpiresTime() - SoulSystem.getServerTime() / 1000);
    }

    /**
     * Each delivered message is paired with the latest value of getMyId() and both go to
     * checkAllStats; withLatestFrom drops messages that arrive before getMyId() has emitted
     * anything.
     */
    public Observable<ChatMessage_DB> listenDeliveredMessages() {
        return service.listenDeliveredMessages()
                .withLatestFrom(getMyId(), this::checkAllStats);
    }

    public Chat_DB getSelectedChat() {
        verifyChat();
        return selectedChat;
    }

    public Observable<List<Chat_DB>> getDeletedChats() { return service.getDeletedChats(); }

    /**
     * The partner is the first entry of the chat's partners; any exception, such as no selected
     * chat or an empty partner list, gives null.
     */
    public User_DB getSelectedUser() {
        verifyChat();

        User_DB user;
        try {
            String userId = selectedChat.getPartners().get(0).getUserId();
            user = database.findUserById(userId);
        } catch (Exception e) {
            e.printStackTrace();
            user = null;
        }

        return user;
    }

    /**
     * Gets the device location, then computes the straight-line distance to the user's stored
     * location with Location.distanceTo, which returns metres, so dividing by 1000 gives
     * kilometres: 2500 m becomes 2.5. A user without a stored location yields 0.
     */
    public Observable<Double> getDistanceToUser(String userId) {
        return Observable.just(true)
                .flatMap(b -> locationService.getLocation())
                .map(EntityConverter_::convertToDAO)
                .map(loc -> {
                    User_DB user = database.findUserById(userId);
                    double val = 0;

                    if (user.getLocation() != null) {
                        Location androidMineLocation = new Location("test");
                        Location androidUserLocation = new Location("test");

                        androidMineLocation.setLatitude(loc.getLat());
                        androidMineLocation.setLongitude(loc.getLng());

                        androidUserLocation.setLatitude(user.getLocation().getLat());
                        androidUserLocation.setLongitude(user.getLocation().getLng());

                        val = androidMineLocation.distanceTo(androidUserLocation) / 1000;
                    }

                    return val;
                });
    }

    /**
     * When no chat resolves, returns an empty Observable that completes without emitting; the
     * photo and location variants do the same.
     */
    public Observable<ChatMessage_DB> sendMessage(String text) {
        verifyChat();
        if (selectedChat == null) {
            Log.i(TAG, "sendMessage: Can't send message!");
            return Observable.empty();
        }

        ChatMessage message = new ChatMessage(selectedChat.getChannelName(), text);
        return sendMessage(message);

    }

    /**
     * Uploads the file to the album named by the chat id, then sends a photo message that
     * references the uploaded photo's id. Because the chain starts from just(true), retry
     * resubscribes from the top and repeats the upload. selectedFrom equal to STORAGE logs the
     * analytics event photo; any other value logs live_photo.
     */
    public Observable<ChatMessage_DB> sendMessage(File file, String caption, String selectedFrom) {
        verifyChat();
        if (selectedChat == null) {
            Log.i(TAG, "sendMessage: Can't send message!");
            return Observable.empty();
        }

        return Observable.just(true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(b -> priviVex.getMedia().addPhotoToMyAlbum(selectedChat.getId(), file))
                .flatMap(res -> {
                    android.util.Log.i(TAG, "sendMessage: Error? " + res.isErrorHappened());
                    android.util.Log.i(TAG, "sendMessage: Error obj: " + res.getError());
                    // Upload failed: create the album, then always emit an error so that retry
                    // starts the upload again, up to three times; then the error goes on.
                    if (res.isErrorHappened()) {
                        // Upload failed: create the chat's album, then emit an error so retry uploads again
                        CreateNewAlbumREQ req = new CreateNewAlbumREQ();
                        // The album takes the chat id as its name, the same id the upload above
                        // targets.
                        req.setName(selectedChat.getId());
                        req.setPrivacy("unlisted");

                        return priviVex.getMedia().createNewAlbum(req).flatMap(album -> {
                            Log.i(TAG, "sendMessage: New album: " + album.getResponse());
                            if (album.isErrorHappened()) {
                                return Observable.error(album.getError());
                            } else {
                                return Observable.error(res.getError());
                            }
                        });
                    } else {
                        return Observable.just(res.getResponse());
                    }
                })
                .retry(3)
                .flatMap(resp -> {
                    Photo photo = resp.getPhoto();
                    ChatPhotoMessage msg = new ChatPhotoMessage(selectedChat.getChannelName(),
                            caption,
                            photo.getId(),
                            selectedChat.getId());

                    final String chatTypeEvent;
                    if(selectedFrom.equals("STORAGE")){
                        chatTypeEvent = "photo";
                    } else {
                        chatTypeEvent = "live_photo";
                    }
                    analyticsManager.chatConversation(chatTypeEvent);
                    return sendMessage(msg);
                });
    }

    /**
     * Each location the service emits becomes one location message and one analytics event;
     * concatMap sends them one at a time, in the order they were emitted.
     */
    public Observable<ChatMessage_DB> sendLocation(String label) {
        verifyChat();
        if (selectedChat == null) {
            Log.i(TAG, "sendMessage: Can't send message!");
            return Observable.empty();
        }

        return locationService.getLocation()
                .map(location -> {
                    analyticsManager.chatConversation("location");
                    return new ChatLocationMessage(selectedChat.getChannelName(),
                                label,
                                location.getLat(),
                                location.getLng());
                })
                .concatMap(this::sendMessage);
    }

    /**
     * Gives an empty string rather than null when no chat resolves.
     */
    public String getSelectedChatUrl() {
        verifyChat();

        if (selectedChat == null) {
            Log.i(TAG, "getSelectedChatUrl: Can't get chat URL!");
            return "";
        }

        Log.i(TAG, "getSelectedChatUrl: URL: " + selectedChat.getImageURL());
        return selectedChat.getImageURL();
    }

    /**
     * Tells the service to open the channel first, which is what later verifyChat calls read. The
     * cached selectedChat is returned if it already has this channel name; otherwise the chat is
     * read from the database. selectedChat itself is only replaced on the next verifyChat.
     */
    public Chat_DB openChat(String channelName) {
        service.openChat(channelName);
        if (selectedChat != null && selectedChat.getChannelName().equals(channelName)) {
            return selectedChat;
        }

        return database.getChat(channelName);
    }

    /**
     * Sending happens inside map, so it runs on subscription on the subscribing thread. The SDK
     * result is combined with the latest getMyId() value to build the database entity, which is
     * saved with the current server time and emitted. It reads selectedChat's channel name, so
     * callers resolve a chat before calling it.
     */
    private Observable<ChatMessage_DB> sendMessage(ChatMessage message) {
        return Observable.just(true)
                .map(b -> priviVex.getCommunication().sendMessage(selectedChat.getChannelName(), message))
                .withLatestFrom(getMyId(), EntityConverter_::convertToDAO)
                .map(it -> database.saveMessage(it, SoulSystem.getServerTime()));
    }

    /**
     * Reloads selectedChat from the database whenever the service reports an open channel; an
     * empty name leaves the previous value in place. Either way, a log line is written if no chat
     * results.
     */
    private void verifyChat() {
        String channelName = service.getOpenedChatName();
        if (channelName.isEmpty()) {
            Log.e(TAG, "loadMessageHistory: Chat isn't opened!");
        } else {
            selectedChat = database.getChat(channelName);
        }

        if (selectedChat == null) {
            Log.e(TAG, "verifyChat: Can't find chat with channelName=" + channelName);
        }
    }

    public Chat getLastChatCached() {
        return service.getLastChatCached();
    }

}
