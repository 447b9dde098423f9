/*
 * Serves the code screen by wrapping the PriviVex SDK, MessagingService and PayGateService.
 * Verification and chat-loading results are not returned to the caller. Instead they are pushed
 * into PublishSubjects that callers get from asVerifyPhoneObservable and asChatsLoadedObservable.
 * verifyPhone and refreshChats then emit into whichever subject is current. A PublishSubject does
 * not replay, so callers must subscribe before triggering, or the results are lost. Once a subject
 * has completed or errored, the next accessor call replaces it, and the old subject's subscribers
 * get nothing more.
 */
package com.solvovia.lover.ui.authorization.code;

import android.util.Log;

import com.solvovia.lover.ui.paygate.PayGateService;

import io.privivex.kit.businesslogic.database.model.Chat_DB;
import io.privivex.kit.businesslogic.services.MessagingService;
import io.privivex.model.general.SoulError;
import io.privivex.model.general.SoulResponse;
import io.privivex.sdk.PriviVex;

import java.util.List;

import javax.inject.Inject;

import rx.Completable;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class CodeInteractor {

    public static final String TAG = CodeInteractor.class.getSimpleName();

    private PriviVex priviVex;

    private MessagingService messagingService;

    // подписка на событие ввода верификационного кода
    private PublishSubject<VerifyCodeResponse> verifyPhoneSubject = PublishSubject.create();

    // подписка на событие загрузки чатов
    private PublishSubject<List<Chat_DB>> chatsLoadedSubject = PublishSubject.create();

    private PayGateService paygateService;

    @Inject
    public CodeInteractor(PriviVex priviVex, MessagingService messagingService, PayGateService paygate) {
        this.priviVex = priviVex;
        this.messagingService = messagingService;
        this.paygateService = paygate;
    }

    /**
     * Walks the SDK chain to the current user's id. If any step throws, it logs the error and
     * returns the fixed text "cant get user id" instead.
     */
    public String getUserId() {
        String returnValue;
        try {
            returnValue = priviVex.getCurrentUser().getCurrentUser().getId();
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
            returnValue = "cant get user id";
        }
        return returnValue;
    }

    /**
     * The subscription check runs on the io scheduler and reports on the main thread. The result
     * is null when no PayGateService was injected, so callers need a null check.
     */
    public Completable handleOldSubscriptions() {
        if (paygateService != null) {
            return paygateService.checkSubscriptions()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io());
        } else {
            return null;
        }
    }

    public Observable<VerifyCodeResponse> asVerifyPhoneObservable() {
        // A terminated subject can never emit again, so a new one is created for later
        // subscribers.
        if (verifyPhoneSubject.hasCompleted() || verifyPhoneSubject.hasThrowable()) {
            verifyPhoneSubject = PublishSubject.create();
        }
        return verifyPhoneSubject;
    }

    public Observable<List<Chat_DB>> asChatsLoadedObservable() {
        if (chatsLoadedSubject.hasCompleted() || chatsLoadedSubject.hasThrowable()) {
            chatsLoadedSubject = PublishSubject.create();
        }
        return chatsLoadedSubject;
    }

    /**
     * The method string goes to the SDK unchanged.
     */
    public Observable<SoulResponse<Object>> requestPhoneNumber(String phoneNumber, String method) {
        return priviVex.getAuth().requestPhone(phoneNumber, method);
    }

    public void refreshChats() {
        // Subscribing the subject directly passes onNext, onError and onCompleted into it. Either
        // terminal event ends the subject until the next asChatsLoadedObservable call replaces it.
        messagingService.getChats().subscribe(chatsLoadedSubject);
    }

    public void verifyPhone(String verificationCode, String verificationMethod) {
        priviVex.getAuth().verifyPhone(verificationCode, verificationMethod).subscribe(
                res -> {
                    // An error reported inside the response becomes onError, which terminates the
                    // subject.
                    if(res.isErrorHappened()) verifyPhoneSubject.onError(res.getError());
                    else {
                        // On success, the user from the response is emitted together with the HTTP
                        // status.
                        verifyPhoneSubject.onNext(new VerifyCodeResponse(res.getResponse().getMe(), res.getHttpStatus()));
                    }
                }, err -> {
                    err.printStackTrace();
                    // Transport failures are wrapped in a SoulError with code 0 and the
                    // throwable's message.
                    verifyPhoneSubject.onError(new SoulError(err.getMessage(), 0));
                }
        );
    }


}
