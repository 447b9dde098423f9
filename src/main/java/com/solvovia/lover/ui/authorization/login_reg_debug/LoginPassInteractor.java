/*
 * Requests run on the io scheduler and results reach subscribers on the main thread. Login and
 * registration push into one shared subject, and chat loading pushes into a second. Both are
 * PublishSubjects, so the presenter must subscribe before starting a request or the result is
 * lost. Each accessor swaps in a fresh subject once the old one has terminated.
 */
package com.solvovia.lover.ui.authorization.login_reg_debug;

import com.solvovia.lover.ui.authorization.code.VerifyCodeResponse;
import com.solvovia.lover.ui.paygate.PayGateService;

import io.privivex.kit.businesslogic.database.model.Chat_DB;
import io.privivex.kit.businesslogic.services.MessagingService;
import io.privivex.model.general.SoulError;
import io.privivex.sdk.PriviVex;

import java.util.List;

import javax.inject.Inject;

import rx.Completable;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Runs password login and registration through PriviVex and publishes the results on subjects the
 * presenter subscribes to.
 */
public class LoginPassInteractor {

    private PriviVex priviVex;
    private PayGateService paygateService;
    private MessagingService service;

    /**
     * One subject serves login and registration alike, and it keeps no history, so a result
     * emitted with no subscriber is dropped.
     */
    private PublishSubject<VerifyCodeResponse> loginSubject = PublishSubject.create();
    private PublishSubject<List<Chat_DB>> chatsLoadedSubject = PublishSubject.create();

    @Inject
    public LoginPassInteractor(PriviVex priviVex, MessagingService service, PayGateService paygateService) {
        this.priviVex = priviVex;
        this.service = service;
        this.paygateService = paygateService;
    }

    public Observable<VerifyCodeResponse> asLoginObservable() {
        // A subject that has completed or failed ignores further events, so a fresh one is made.
        // Subscribers of the old one are not moved across and must call this again.
        if (loginSubject.hasCompleted() || loginSubject.hasThrowable())
            loginSubject = PublishSubject.create();

        return loginSubject;
    }

    public Observable<List<Chat_DB>> asChatsLoadedObservable() {
        if (chatsLoadedSubject.hasCompleted() || chatsLoadedSubject.hasThrowable())
            chatsLoadedSubject = PublishSubject.create();

        return chatsLoadedSubject;
    }

    /**
     * Returns null when no PayGateService was injected. Otherwise the check runs on the io
     * scheduler and reports completion or error on the main thread.
     */
    public Completable handleOldSubscriptions(){

        return paygateService != null ?
            paygateService.checkSubscriptions()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()) :
                null;
    }

    public void tryToLogin(final String login, final String pass) {
        priviVex.getAuth().loginWithPass(login, pass)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                res -> {
                    // A server-side error ends the login subject with that error, so later results
                    // need a renewed subject.
                    if (res.isErrorHappened()) {
                        loginSubject.onError(res.getError());
                    }
                    else {
                        // Success carries the returned user and HTTP status, which the presenter
                        // uses to choose the next screen.
                        loginSubject.onNext(new VerifyCodeResponse(res.getResponse().getMe(), res.getHttpStatus()));
                    }

                }, err -> {

                    err.printStackTrace();
                    // A thrown exception also ends the subject, wrapped into a SoulError with code
                    // 0 and the exception's message.
                    loginSubject.onError(new SoulError(err.getMessage(), 0));
                });
    }

    public void tryToRegister(final String login, final String pass){

        // Same flow as tryToLogin, emitting into the same login subject, so the presenter cannot
        // tell the two requests apart.
        priviVex.getAuth().registerWithPass(login, pass)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        res -> {
                            if (res.isErrorHappened()) {
                                loginSubject.onError(res.getError());
                            }
                            else {
                                loginSubject.onNext(new VerifyCodeResponse(res.getResponse().getMe(), res.getHttpStatus()));
                            }


                        }, err -> {
                            err.printStackTrace();
                            loginSubject.onError(new SoulError(err.getMessage(), 0));

                        });
    }


    public void refreshChats() {
            // The subject is subscribed directly as the observer, so when getChats completes or
            // fails the subject terminates too, and the next asChatsLoadedObservable call replaces
            // it. No scheduler is set here.
            service.getChats().subscribe(chatsLoadedSubject);
    }

}
