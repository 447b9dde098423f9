package com.solvovia.lover.ui.chatlist;

import com.solvovia.lover.model.UIConverter;
import com.solvovia.lover.ui._main.activity.MainNavigator;

import io.privivex.kit.businesslogic.database.model.ChatMessage_DB;
import io.privivex.kit.businesslogic.interactors.ChatListInteractor;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.utils.logging.Log;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the chat list. The streams live between subscribe() and unsubscribe(), i.e.
 * while the list is on screen: the stored chats (again after each reload), new messages, and a
 * one-second tick that refreshes the time left.
 */
public class ChatListPresenter_ {
    private static final String TAG = ChatListPresenter_.class.getSimpleName();

    private ChatListInteractor interactor;
    private MainNavigator navigator;
    private AnalyticsManager analyticsManager;
    private ChatListFragment_ view;
    private CompositeSubscription allSubs = new CompositeSubscription();

    @Inject
    public ChatListPresenter_(ChatListInteractor interactor, MainNavigator navigator,
                              AnalyticsManager analyticsManager) {
        this.interactor = interactor;
        this.navigator = navigator;
        this.analyticsManager = analyticsManager;
    }

    public void setView(ChatListFragment_ view) {
        this.view = view;
    }

    public void trackView() {
        analyticsManager.setScreenName("Chatlist");
        analyticsManager.chatlistScreenShown(interactor.getRequestId(), interactor.getSecondsFromRequest());
    }

    public void subscribe() {
        allSubs.add(interactor.loadChats()
                .map(UIConverter::toChatUIList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chats -> view.showChats(chats), this::showError));

        // A system message neither counts as unread nor moves its chat up, as in the database.
        allSubs.add(interactor.listenNewMessages()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(msg -> view.showNewMessage(msg.getChannelName(), UIConverter.toUI(msg),
                        msg.getType() != ChatMessage_DB.Type.SYSTEM), this::showError));

        allSubs.add(Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> view.refreshTimers(), this::showError));
    }

    public void unsubscribe() {
        allSubs.clear();
    }

    public void openChat(String channelName) {
        navigator.openChatRoom(channelName);
    }

    /**
     * The adapter has already removed the row; the result is only logged.
     */
    public void deleteChat(String channelName) {
        interactor.deleteChat(channelName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deleted -> Log.i(TAG, "deleteChat: " + channelName + " deleted: " + deleted),
                        this::showError);
    }

    private void showError(Throwable error) {
        Log.e(TAG, "Error: " + error.getMessage(), error);
    }
}
