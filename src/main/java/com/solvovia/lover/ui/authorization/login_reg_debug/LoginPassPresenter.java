/*
 * Drives the debug login screen. setView subscribes to the interactor's login and chat subjects,
 * and login and register only start requests; the outcome returns to onLoginSuccess or onFail. A
 * 201 response checks old subscriptions, then opens main or gender depending on whether the user
 * has a gender. A 200 response checks subscriptions, reloads chats and opens main once chatsLoaded
 * fires.
 */
package com.solvovia.lover.ui.authorization.login_reg_debug;

import com.solvovia.lover.ui.authorization.code.VerifyCodeResponse;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.model.general.SoulError;
import io.privivex.util.SoulVariableUtil;
import io.privivex.utils.logging.Log;

import java.net.HttpURLConnection;

import javax.inject.Inject;

import rx.Subscription;

public class LoginPassPresenter {

    /**
     * Log entries carry the fragment's class name.
     */
    private static final String TAG = LoginPassFragment.class.getSimpleName();
    private AnalyticsManager analyticsManager;

    private LoginPassInteractor interactor;

    private LoginPassView mView;

    /**
     * Held so the chat subscription can be dropped before resubscribing and after the first chat
     * load.
     */
    private Subscription chatsSub;

    @Inject
    public LoginPassPresenter(AnalyticsManager analyticsManager, LoginPassInteractor interactor) {
        this.analyticsManager = analyticsManager;
        this.interactor = interactor;
    }

    public void setView(LoginPassView view) {
        mView = view;
        setSubscriptions();
    }

    public void login(String login, String pass){
        interactor.tryToLogin(login, pass);
    }

    public void register(String login, String pass){
        interactor.tryToRegister(login, pass);
    }

    public void setSubscriptions() {
        // An error ends this subscription, so onFail() subscribes again to the replacement
        // subject; the earlier chat subscription goes, so the main screen opens once.
        interactor.asLoginObservable()
                .subscribe(this::onLoginSuccess,
                        err-> onFail(new SoulError(err.getMessage(), 0)));

        if (chatsSub != null) chatsSub.unsubscribe();
        chatsSub = interactor.asChatsLoadedObservable()
                .subscribe(res -> chatsLoaded());
    }


    public void onLoginSuccess(VerifyCodeResponse response) {

        // A detached view skips the whole result, including analytics and the subscription check.
        // Any status other than 201 or 200 only hides the loader.
        if (mView != null) {
            mView.showLoader(false);
            if (response.httpStatus == HttpURLConnection.HTTP_CREATED) {
                analyticsManager.initUser();
                String gender = null;
                try {
                    // A failure to read the gender is logged and treated as no gender, which leads
                    // to the gender screen.
                    gender = SoulVariableUtil.getUsersGender(response.user);
                } catch (Exception e) {
                    Log.e(TAG, "getGCMToken(): " + e.getMessage());
                }

                if (gender != null) {

                    // On this Completable subscribe, the first argument handles errors and the
                    // second runs on completion.
                    interactor.handleOldSubscriptions()
                        .subscribe(
                            this::showError,
                            () -> {
                                mView.showMain();
                            });

                } else {
                    interactor.handleOldSubscriptions()
                        .subscribe(
                            this::showError,
                            () -> {
                                mView.showGender();
                            });

                }
            }
            else if (response.httpStatus == HttpURLConnection.HTTP_OK) {
                analyticsManager.initUser();
                interactor.handleOldSubscriptions()
                    .subscribe(
                        this::showError,
                        () -> {
                            // Main is not opened here; it waits for the chat list to arrive
                            // through chatsLoaded.
                            interactor.refreshChats();
                        });

            }
        }
    }

    public void showError(Throwable error){
        // Shows the throwable's message, whereas onFail shows the SoulError description.
        mView.showError(error.getMessage());
    }

    public void onFail(SoulError err) {

        if (mView != null) {
            mView.showLoader(false);
            mView.showError(err.getDescription());
            setSubscriptions();
        }
    }

    public void chatsLoaded() {
        // Dropping the chat subscription after the first list means later chat loads do not reopen
        // main.
        if (chatsSub != null)
            chatsSub.unsubscribe();

        if (mView != null) {
            mView.showLoader(false);
            mView.showMain();
        }
    }
}
