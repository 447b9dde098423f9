/*
 * Supplies the other-profile screen with data from ChatRoomInteractor: the selected user with a
 * freshly fetched distance, the seconds left before the selected chat expires, chat deletion and
 * user reports. setView must run before loadUser and setTime, because they call the view without
 * checking it. Errors from the reactive calls go to showError, which prints them and sends
 * SoulError details to analytics.
 */
package com.solvovia.lover.ui.chatroom.others;

import com.solvovia.lover.model.UIConverter;
import com.solvovia.lover.model.UserUI;

import io.privivex.kit.businesslogic.database.model.Chat_DB;
import io.privivex.kit.businesslogic.database.model.User_DB;
import io.privivex.kit.businesslogic.interactors.ChatRoomInteractor;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.model.general.SoulError;
import io.privivex.sdk.SoulSystem;
import io.privivex.utils.logging.Log;

import java.util.Locale;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OthersProfilePresenter {

    private ChatRoomInteractor interactor;

    private OthersProfileView view;
    private AnalyticsManager analyticsManager;

    @Inject
    public OthersProfilePresenter(ChatRoomInteractor interactor, AnalyticsManager analyticsManager) {
        this.interactor = interactor;
        this.analyticsManager = analyticsManager;
    }

    public void setView(OthersProfileView view){
        this.view = view;
    }

    /**
     * Nothing happens when no user is selected, so the spinner is not shown either. The distance
     * is fetched on the io scheduler and handled on the main thread.
     */
    public void loadUser() {
        User_DB user = interactor.getSelectedUser();
        if (user != null) {
            Log.i("OthersProfilePresenter", "loadUser: loading user, id=" + user.getId());
            view.showLoading();
            // If the distance call fails, setUser is never called, so the spinner shown just above
            // stays visible.
            interactor.getDistanceToUser(user.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(dist -> {
                        UserUI ui = UIConverter.toUI(user, null);
                        // Produces text such as "3.5 km"; OthersProfileFragment.setUser parses the
                        // number back out of it.
                        ui.setDistance(String.format(Locale.US, "%.01f km", dist));
                        view.setUser(ui);
                    }, this::showError);
        }
    }

    public void setTime(){
        try {
            double expiresTime = interactor.getSelectedChat().getExpiresTime();
            // expiresTime and the result are in seconds, and the server time is divided by 1000,
            // so it is treated as milliseconds. Example: an expiry of 1000 with a server time of
            // 940000 ms leaves 60 seconds.
            double timeLeft = expiresTime - (SoulSystem.getServerTime() / 1000);
            if (timeLeft <= 0) timeLeft = 0;
            view.setTime(timeLeft);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void deleteChat(){
        analyticsManager.profileTapped("delete_chat");
        // The channel name is read before deletion and copied into a final local so the callback
        // can pass it on; it stays null when there is no chat or no name.
        Chat_DB removedChat = interactor.getSelectedChat();
        String removedChannelName = null;
        if (removedChat != null && removedChat.getChannelName() != null) {
            removedChannelName = removedChat.getChannelName();
        }
        final String deletedChannelName = removedChannelName;
        interactor.deleteChat()
                .subscribe(res -> {
                    // The view is told only when the interactor reports success and a view is
                    // attached.
                    if (res && view != null) view.chatDeleted(deletedChannelName);
                }, this::showError);
    }

    public void reportUser(String comment) {
        interactor.reportUser(comment);
    }

    /**
     * Only SoulError carries HTTP details for analytics; any other error is just printed.
     */
    private void showError(Throwable error) {
        error.printStackTrace();
        if (error instanceof SoulError) {
            SoulError err = (SoulError) error;
            analyticsManager.onError("" + err.getHttpCode(), err.getDescription(), err.getMessage());
        }
    }
}
