/*
 * Presenter for a single chat room that sits between the interactor, which supplies chat data,
 * message streams and sending, and a ChatRoomView_, which it drives with new messages, time left,
 * chat-left or expired states, and photo and location progress. The usual order is as follows: the
 * injected constructor runs, then setView, then chatOpened fixes selectedChat, then initChatRoom
 * loads history, opens the long-lived subscriptions and shows the time left. unsubscribe later
 * drops those subscriptions. selectedChat is shared state read by the status checks, message
 * routing and analytics calls, and verifySelectedChat lazily fills it from the interactor when it
 * is still null. Analytics events are sent once per channel or once per user, guarded by boolean
 * flags read and written through MainNavigator.
 */
package com.solvovia.lover.ui.chatroom;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.solvovia.lover.R;
import com.solvovia.lover.model.ChatUI;
import com.solvovia.lover.model.MessageUI;
import com.solvovia.lover.model.UIConverter;
import com.solvovia.lover.ui._main.activity.MainNavigator;

import io.privivex.kit.businesslogic.database.model.ChatMessage_DB;
import io.privivex.kit.businesslogic.database.model.Chat_DB;
import io.privivex.kit.businesslogic.interactors.ChatRoomInteractor;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.model.dto.Chat;
import io.privivex.model.dto.UserStatus;
import io.privivex.model.general.SoulError;
import io.privivex.sdk.SoulSystem;
import io.privivex.utils.logging.Log;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

@SuppressWarnings("ConstantConditions")
public class ChatRoomPresenter_ {
    /**
     * Holds the long-lived subscriptions opened by loadMessageHistory and subscribe, so that
     * unsubscribe can drop them together.
     */
    private CompositeSubscription allSubs;
    private ChatRoomInteractor interactor;
    private ChatRoomView_ view;
    /**
     * Chat currently shown. The status checks, message routing and the filter for deleted chats
     * all compare against its channel name.
     */
    private ChatUI selectedChat;
    private static final String TAG = ChatRoomPresenter_.class.getSimpleName();
    private MainNavigator navigator;
    /**
     * Retry counter for openLastChatCached. It stays between calls because the retries are
     * scheduled on the main looper.
     */
    private int chatTriesCount = 0;
    private Pattern phonePattern;
    private Pattern urlPattern;

    private AnalyticsManager analyticsManager;

    public void setView(ChatRoomView_ view) {
        this.view = view;
        // Runs with the new view in place, so the gender check can reach it straight away.
        initGenderTargetView();
    }

    public void initGenderTargetView() {
        String requestID = interactor.getRequestId();
        Log.e(TAG, "request id: " + requestID);
        long requestCreatedTimestamp = interactor.getRequestCreatedTimestamp();
        Log.e(TAG, "request created timestamp: " + requestCreatedTimestamp);

        String gender = interactor.getSelfGender();
        String targetGender = interactor.getLookingFor();
        Log.e(TAG, "self gender: " + gender);
        Log.e(TAG, "self target: " + targetGender);
        // The lips are shown only when the user is female looking for male, compared without
        // regard to case, as in "F" and "m". Every other combination leaves the view untouched
        // rather than hiding them.
        if (gender != null && targetGender != null) {
            if (gender.equalsIgnoreCase("f") && targetGender.equalsIgnoreCase("m")) {
                if (view != null)
                    view.showWomanLips(true);
            }
        }
    }

    @Inject
    public ChatRoomPresenter_(ChatRoomInteractor interactor, MainNavigator navigator,
                              AnalyticsManager analyticsManager) {
        allSubs = new CompositeSubscription();
        this.interactor = interactor;
        this.navigator = navigator;
        this.analyticsManager = analyticsManager;
        // Used with String.matches, so the whole text must fit. It allows an optional leading '+'
        // followed by 6 to 11 digits, spaces or dashes. For example, "+1 555-1234" is '+' plus 10
        // characters, so it matches.
        phonePattern = Pattern.compile("\\+?[\\d -]{6,11}");
        urlPattern = Pattern.compile("^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$");
    }

    public void chatOpened(String channelName) {
        Chat_DB chat = interactor.openChat(channelName);
        // An unknown channel still gets an empty ChatUI, so selectedChat is non-null and
        // verifySelectedChat will not later replace it with the interactor's selected chat.
        if (chat == null) {
            Log.e(TAG, "chatOpened: No chat with channelName==" + channelName + " exists!");
            selectedChat = new ChatUI();
        } else {
            selectedChat = UIConverter.toUI(chat);
        }
    }

    void initToolbar(AppCompatActivity parent, Toolbar toolbar) {
        parent.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_36dp);
        // The back arrow behaves like the system back button.
        toolbar.setNavigationOnClickListener(v -> parent.onBackPressed());

        ActionBar actionBar = parent.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            // Only the chat room activity swaps the home-as-up arrow for a cross icon.
            if (parent instanceof ChatRoomActivity) {
                Drawable cross = parent.getResources().getDrawable(R.mipmap.button_cross);
                actionBar.setHomeAsUpIndicator(cross);
            }
        }
    }

    public void subscribe() {
        // Incoming messages are routed to the view and tracked. No schedulers are set, so this
        // work runs on whatever thread the interactor emits on.
        Subscription newMessagesSub = interactor.listenNewMessages()
                .flatMap(msg -> {

                    checkTrackings(msg);
                    return processMessage(msg);
                })
                .subscribe(m -> {
                }, this::showError);
        allSubs.add(newMessagesSub);

        Subscription timerSub = interactor.tickChatSeconds()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(time -> {
                    if (view != null) {
                        view.showTimeLeft(time);
                        checkChatStatus();
                    }
                }, this::showError);
        allSubs.add(timerSub);

        Subscription statusSub = interactor.listenDeliveredMessages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::checkTrackings, this::showError);
        allSubs.add(statusSub);

        // Deleted chats arrive as lists and are flattened into single chats. Only the one matching
        // the open channel replaces selectedChat, so that checkChatStatus sees its left or expired
        // state.
        Subscription deletedChatsSub = interactor.getDeletedChats()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(Observable::from)
                .filter(it -> selectedChat.getChannelName().equals(it.getChannelName()))
                .subscribe(it -> {
                    Log.i(TAG, "subscribe: This chat is deleted: " + it);
                    selectedChat = UIConverter.toUI(it);
                    checkChatStatus();
                }, this::showError);
        allSubs.add(deletedChatsSub);

        checkChatStatus();
    }


    public void checkTrackings(ChatMessage_DB messageDb) {
        try {
            // Messages from other channels, or arriving with no view attached, are ignored. Any
            // exception in tracking is printed and swallowed, so it never breaks the message
            // stream.
            if (view == null || !messageDb.getChannelName().equals(selectedChat.getChannelName()))
                return;

            if (interactor.isActiveChat(messageDb)) {
                if (view != null)
                    view.trackChatActiveIfNeeded(messageDb);
            }

            // Initiated tracking is handed to the view for every message of this channel. Active
            // tracking is handed over only when the interactor deems the chat active.
            view.trackChatInitiatedIfNeeded(messageDb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkChatInitiated(Context context, ChatMessage_DB messageDb) {
        try {
            // A per-channel flag keyed as channelName + ".init" makes this event fire at most once
            // per channel.
            boolean initAlreadyTracked = MainNavigator.getBooleanValue(context,messageDb.getChannelName() + ".init", false);

            Log.d(TAG, "TRACKING CHAT INITIATED " + messageDb.getChannelName());
            if (initAlreadyTracked)
                return;

            boolean willTrack = false;
            String initiator = "me";

            // The loop over the last 12 messages only decides whether any non-system message
            // exists. The initiator label comes from whether messageDb itself is the user's own
            // message.
            List<ChatMessage_DB> messages = interactor.getMessageHistory(messageDb.getChannelName(), 12);
            for (ChatMessage_DB item : messages) {
                if (item.getType() == ChatMessage_DB.Type.SYSTEM)
                    continue;

                if (messageDb.isMyMessage())
                    initiator = "me";
                else
                    initiator = "partner";

                willTrack = true;
                Log.d(TAG, "SET INITIATOR " + initiator);

                break;
            }

            if (willTrack) {
                // A text that fully matches phonePattern is retyped as PHONE before the content
                // label is chosen. Any type not listed in the switch, including plain text, is
                // reported as "text".
                if (messageDb.getMessage().matches(phonePattern.pattern()))
                    messageDb.setType(ChatMessage_DB.Type.PHONE);


                String content = "text";
                switch (messageDb.getType()) {
                    case PHOTO:
                        content = "photo";
                        break;
                    case LOCATION:
                        content = "location";
                        break;
                    case PHONE:
                        content = "phone_number";
                        break;
                }

                analyticsManager.trackChatInitiated(initiator, interactor.getRequestId(), interactor.getSecondsFromRequest(),
                        selectedChat.getChatId(), content);

                // The flag is stored only after the event is sent, so a failure thrown before this
                // point lets a later call try again.
                MainNavigator.storeBooleanValue(context,messageDb.getChannelName() + ".init", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * url is null when called from verifyAppsFlyerActiveTracked, and holds the message text when
     * sendMessage sees that text matching urlPattern.
     */
    public void trackChatConversation(ChatMessage_DB messageDb, @Nullable String url) {
        String initiator = "me";

        List<ChatMessage_DB> messages = interactor.getMessageHistory(messageDb.getChannelName(), 12);
        for (ChatMessage_DB item : messages) {
            if (item.getType() == ChatMessage_DB.Type.SYSTEM)
                continue;

            if (messageDb.isMyMessage())
                initiator = "me";
            else
                initiator = "partner";

            Log.d(TAG, "SET INITIATOR " + initiator);
            break;
        }

        analyticsManager.chatConversation(initiator, url, interactor.getRequestId(), selectedChat.getChatId(), interactor.getSecondsFromRequest());
    }


    public void verifyAppsFlyerActiveTracked(Context context, ChatMessage_DB messageDb) {
        // The two try blocks are independent, so a failure in the per-channel conversation event
        // does not skip the once-per-user event below.
        try {
            boolean channelAlreadyTracked = MainNavigator.getBooleanValue(context,messageDb.getChannelName() +".chat_conv", false);
            if (!channelAlreadyTracked)
            {
                trackChatConversation(messageDb, null);

                MainNavigator.storeBooleanValue(context,messageDb.getChannelName() + ".chat_conv", true);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }



        try {
            // The once-per-user event fires only if both the local flag and the private user
            // parameter "af_chatTracked" are false. A failure reading the parameter leaves it
            // false.
            boolean alreadyTracked = MainNavigator.getBooleanValue(context,"active_chat_tracked", false);

            boolean chatsTrackedSoul = false;

            try {
                chatsTrackedSoul = interactor.getCurrentUser().getPrivateFieldInUserParams("af_chatTracked");
            }
            catch (Exception e) { e.printStackTrace(); }

            String gender = interactor.getSelfGender();
            String lookingFor = interactor.getLookingFor();

            if (!alreadyTracked && !chatsTrackedSoul)
            {
                Map<String, Object> map = new HashMap<>();

                if (gender != null && lookingFor != null)
                {
                    // Any value other than "f" maps to "male", so "m" and unknown codes are
                    // reported alike.
                    map.put("gender", gender.equalsIgnoreCase("f")? "female" : "male");
                    map.put("looking_for", lookingFor.equalsIgnoreCase("f")? "female" : "male");

                    analyticsManager.trackAppsFlyerCustom(
                            context,
                            "",
                            "active_chat_conversation",
                            map);
                    Log.d(TAG, "TRACKING CHAT ACTIVE");

                    // Both flags are set only after the event is sent, and only when both genders
                    // were known.
                    MainNavigator.storeBooleanValue(context,"active_chat_tracked", true);
                    interactor.patchFieldToPrivateUserParams("af_chatTracked", true);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This subscription is not added to allSubs, so unsubscribe does not cancel it.
     */
    public void markAllRead() {
        verifySelectedChat();
        //Subscribing to mark as read should suffice
        interactor.markChannelAsRead(selectedChat.getChannelName()).subscribe(r -> {
        }, this::showError);
    }

    /**
     * The order matters: history is loaded first, then the live streams are opened, then the
     * current time left is shown once before the first tick arrives.
     */
    public void initChatRoom() {
        loadMessageHistory();
        subscribe();
        initToolbar();
    }

    public void unsubscribe() {
        // clear() unsubscribes every held subscription but leaves the CompositeSubscription
        // reusable, so subscribe can be called again afterwards.
        allSubs.clear();
    }

    /**
     * The send pipeline is not added to allSubs, so it keeps running after unsubscribe. The sent
     * message is routed to the view through processMessage like an incoming one.
     */
    public void sendMessage(String text) {
        interactor.sendMessage(text)
                .flatMap(msg -> {
                    if (text.matches(urlPattern.pattern())) {
                        trackChatConversation(msg, text);
                    }

                    return processMessage(msg);
                })
                .subscribe(m -> {
                }, this::showError);
    }

    public void sendPhoto(File photo, String name, String path) {
        view.showPhotoUploading();
        // The upload-complete callback fires after the message has been converted and shown. On
        // error only showError runs, so the view is not told the upload finished.
        interactor.sendMessage(photo, name, path)
                .flatMap(this::processMessage)
                .doOnNext(msg -> view.photoUploadComplete())
                .subscribe(m -> {
                }, this::showError);
    }

    public void sendMyLocation(String url) {
        view.showLocationDetermining();
        interactor.sendLocation(url)
                .flatMap(this::processMessage)
                .doOnNext(msg -> view.locationDeterminationComplete())
                .subscribe(m -> {
                }, this::showError);
    }

    public void loadMessageHistory() {
        Subscription load = interactor.loadMessageHistory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(UIConverter::toUI)
                .subscribe(this::viewMessageHistoryLoaded, this::showError);
        allSubs.add(load);
    }

    void getSendBtnListener(View view, TextView messageText) {
        // The text is trimmed and the field is always cleared, but only non-empty text is sent.
        // For example, "  hi " sends "hi", while "   " sends nothing.
        String text = ("" + messageText.getText()).trim();
        messageText.setText("");
        if (!text.isEmpty()) {
            sendMessage(text);
        }
    }

    void getOnAttachTypeClickListener(DialogInterface dialog, int which) {
        // Index 0 picks a photo, and any other index sends the location.
        if(which == 0) {
            view.selectPhotoToUpload();
        } else {
            view.sendMyLocation();
        }
    }

    void getOnPhotoSourceClickListener(DialogInterface dialog, int which) {
        // The camera source needs both camera and storage permissions, and the gallery source
        // needs storage only. Indexes other than 0 and 1 do nothing.
        if (which == 0)
            askPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, "CAMERA");
        if (which == 1)
            askPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, "GALLERY");
    }

    TextWatcher getTextChangedListener(View sendBtn) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is fully opaque when there is text and dimmed to 0.35 when the
                // field is empty.
                if (s.length() > 0)
                    sendBtn.setAlpha(1.0f);
                else
                    sendBtn.setAlpha(0.35f);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    /**
     * Polls every 500 ms until the cached chat contains userId. Calls with count 0 to 4 check, so
     * there are at most 5 checks over about 2.5 s. The counter resets on success and on giving up.
     */
    public void openLastChatCached(String userId) {
        Chat chat = interactor.getLastChatCached();

        if (chatTriesCount < 5)
        {
            try {
                for (UserStatus item : chat.getUsers())
                {
                    if (item.getUserId().equals(userId)) {
                        chatTriesCount = 0;
                        view.openChat(chat.getChannelName());
                        return;
                    }
                }
            }
            catch (NullPointerException ex) {
                Log.e(TAG, "error trying to get last cached chat");
            }

            new Handler(Looper.getMainLooper()).postDelayed(() -> openLastChatCached(userId), 500L);

            chatTriesCount++;
        } else {
            Log.e(TAG, "Tried 5 times to get last cached chat. Giving up");
            chatTriesCount = 0;
        }
    }

    public void verifyChatRemoved(String removedChannelName) {
        try {
            // The match is case-insensitive. A null selectedChat or channel name lands in the
            // NullPointerException handler and is only logged.
            if (selectedChat.getChannelName().equalsIgnoreCase(removedChannelName)) {
                view.chatRemoved();
            }
        }
        catch (NullPointerException ex) {
            Log.e(TAG, "error verifying if chat was removed");
        }
    }

    public void showError(Throwable error) {
        error.printStackTrace();

        // Every error is printed, but only SoulError is reported to analytics, with its HTTP code
        // turned into a string.
        if (error instanceof SoulError) {
            SoulError err = (SoulError) error;
            analyticsManager.onError(err.getHttpCode() + "", err.getDescription(), err.getMessage());
        }
    }

    private void askPermissions(String[] permissions, String btn) {
        // A one-element array lets the lambdas update the result. Each permission result is ANDed
        // in, so a single denial blocks opening.
        final boolean[] allOk = {true};
        if (view != null) {
            view.requestPermissions(permissions)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(res -> {
                        allOk[0] = allOk[0] && (res.getSecond() == PackageManager.PERMISSION_GRANTED);
                        Log.i(TAG, "askPermissions: Got result: " + res.getFirst() + ": " + res.getSecond());
                    }, this::parseError, () -> {
                        if (allOk[0] && view != null) {
                            if (btn.equals("CAMERA")) {
                                view.openCamera();
                            } else {
                                view.openGallery();
                            }
                        }
                    });
        }
    }

    private void verifySelectedChat() {
        if (selectedChat == null) {
            selectedChat = UIConverter.toUI(interactor.getSelectedChat());
        }
    }

    private void checkChatStatus() {
        verifySelectedChat();
        // Partner-left takes priority over expiry. expiresTime is scaled by 1000 to compare with
        // server time, for example 1000 becomes 1,000,000.
        if (selectedChat.isPartnerLeft()) {
            view.showChatLeft();
        } else if (SoulSystem.getServerTime() > selectedChat.getExpiresTime() * 1000.0) {
            view.showChatExpired();
        }
    }

    private void initToolbar() {
        verifySelectedChat();
        // The same scaling gives milliseconds left, clamped at 0 and then divided back. For
        // example, expiry 100 with server time 40,000 gives 60,000 and so shows 60.
        double timeLeft = selectedChat.getExpiresTime() * 1000.0 - SoulSystem.getServerTime();
        if (timeLeft < 0)
            timeLeft = 0;
        view.showTimeLeft(timeLeft / 1000);
    }

    private Observable<MessageUI> processMessage(ChatMessage_DB db) {
        // The view is updated as a side effect inside map, so nothing is shown until the returned
        // Observable is subscribed.
        return Observable.just(db)
                .map(msg -> {
                    MessageUI ui = UIConverter.toUI(msg);
                    viewOnMessageReceived(msg.getChannelName(), ui);
                    return ui;
                });
    }

    private void viewOnMessageReceived(String channelName, MessageUI ui) {
        if (view != null && selectedChat != null) {
            // A message for another channel does not enter this chat's list. The view only gets an
            // indication that another chat has activity.
            if (channelName.equals(selectedChat.getChannelName())) {
                view.showNewMessage(ui);
            } else {
                view.showOtherChannelMessage();
            }
        }
    }

    private void viewMessageHistoryLoaded(List<MessageUI> messages) {
        if (view != null) {
            view.onMessageHistoryLoaded(messages);
        }
    }


    private void parseError(Throwable throwable) {
        //TODO parse throwable from RX permission
    }

    public String getChatPhotoUrl()
    {
        return interactor.getSelectedChatUrl();
    }


    public void trackDirectChat() {
        analyticsManager.directChatShown(interactor.getRequestId(),interactor.getSecondsFromRequest());
    }
}
