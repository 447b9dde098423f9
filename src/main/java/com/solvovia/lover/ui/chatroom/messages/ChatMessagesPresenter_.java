/*
 * Mediates between ChatRoomInteractor and the adapter that shows messages. setView and setCallable
 * must run before photo loads or calls are handled; the adapter does both in init. Loaded photos
 * are converted to PhotoUI and handed to the view. A dial request is routed either to a permission
 * request or to an actual call, depending on the current CALL_PHONE state.
 */
package com.solvovia.lover.ui.chatroom.messages;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.solvovia.lover.model.UIConverter;
import com.solvovia.lover.ui.chatroom.PhoneCallable;

import io.privivex.kit.businesslogic.interactors.ChatRoomInteractor;
import io.privivex.utils.logging.Log;

import javax.inject.Inject;

public class ChatMessagesPresenter_ {

    ChatRoomInteractor interactor;

    private Activity activity;
    private ChatMessagesView_ view;
    private PhoneCallable callable;

    @Inject
    public ChatMessagesPresenter_(ChatRoomInteractor interactor, Activity activity) {
        this.interactor = interactor;
        this.activity = activity;
    }

    public void setView(ChatMessagesView_ view) {
        this.view = view;
    }

    public void setCallable(PhoneCallable callable) {
        this.callable = callable;
    }

    public void loadPhoto(String userId, String albumId, String photoId) {
        interactor.loadPhoto(userId, albumId, photoId).subscribe(res -> {
            // A null result, or a view not set yet, is dropped silently; errors are only printed.
            if (res != null && view != null) {
                view.showPhoto(UIConverter.toUI(res));
            }
        }, Throwable::printStackTrace);
    }

    public String getChatPhotoUrl() {
        return interactor.getSelectedChatUrl();
    }

    public void callUser(String phoneNumber) {
        // A missing callable is only logged. With permission denied, the host is asked to request
        // it and nothing is dialed; otherwise the view must already be set, because makePhoneCall
        // is called on it directly.
        if(callable == null) {
            Log.e(ChatMessagesPresenter_.class.getSimpleName(), "callUser: Can't get PhoneCallable instance!");
        } else if(ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
            callable.requestPhoneCall();
        } else {
            view.makePhoneCall(phoneNumber);
        }
    }


}
