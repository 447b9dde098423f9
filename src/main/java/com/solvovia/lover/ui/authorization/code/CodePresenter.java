/*
 * Drives the screen where the user types the code sent to a phone number: typed text is checked,
 * passed to the interactor for verification, and the result sends the user to the gender screen or
 * the main screen. After init, a SecondsTimer ticks into callSetTimerLeft. When a countdown
 * reaches zero, or the user taps a retry button, the CodeState machine advances, which enables or
 * disables the retry controls and restarts the timer. Verification and chat-loading results arrive
 * through interactor observables subscribed in setSubscriptions, not as return values of
 * verifyPhone. The view is attached by setView and cleared by destroy, and the null checks in the
 * callbacks drop results that arrive without a view.
 */
package com.solvovia.lover.ui.authorization.code;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.solvovia.lover.R;
import com.solvovia.lover.custom.typeface.CustomTypefaceSpan;
import com.solvovia.lover.ui.authorization.helpers.SecondsTimer;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.model.general.SoulError;
import io.privivex.util.SoulVariableUtil;
import io.privivex.utils.logging.Log;

import java.net.HttpURLConnection;

import javax.inject.Inject;

import rx.Completable;
import rx.Subscription;

public class CodePresenter {

    /**
     * Used as the log tag, as the "screen" attribute in Answers events and as the key of the timer
     * listener.
     */
    public static final String TAG = CodePresenter.class.getSimpleName();

    /**
     * Null until setView and again after destroy.
     */
    private CodeView mView;

    private AnalyticsManager analyticsManager;
    private String phoneNumber;
    /**
     * Label of the retry control; while counting, the remaining value is appended in brackets.
     */
    private String retrySmsString;
    private CodeInteractor interactor;
    /**
     * Holds the latest retry request only; each retry replaces it, and it is unsubscribed on
     * success and in unsubscribeAll.
     */
    private Subscription requestPhoneSubscription;
    private SecondsTimer secondsTimer;
    /**
     * Set to FIRST_WAITING by init and moved only by nextState.
     */
    private CodeState codeState;
    /**
     * Kept so a repeated setSubscriptions or a finished load can drop the previous chats
     * subscription.
     */
    private Subscription chatsSub;

    // Reports the outcome of a retry request to retrySuccess / retryFail
    final Completable.CompletableSubscriber retrySubscriber = new Completable.CompletableSubscriber() {
        @Override
        public void onCompleted() {
            retrySuccess();
        }

        @Override
        public void onError(Throwable e) {
            // A stream error has no SoulError of its own, so its message is wrapped with code 0
            // for retryFail to show.
            retryFail(new SoulError(e.getMessage(), 0));
        }

        @Override
        public void onSubscribe(Subscription d) {
        }
    };


    /**
     * Steps run FIRST_WAITING, FIRST_FAIL, SECOND_WAITING, ALL_AVAILABLE, then ALL_AVAILABLE loops
     * back to SECOND_WAITING; the two waiting states keep retry disabled.
     */
    public enum CodeState{
        FIRST_WAITING,
        FIRST_FAIL,
        SECOND_WAITING,
        ALL_AVAILABLE
    }
    @Inject
    public CodePresenter(AnalyticsManager analyticsManager, CodeInteractor interactor) {
        this.analyticsManager = analyticsManager;
        this.interactor = interactor;
    }
    /**
     * Each call starts a fresh timer and state, so a second init restarts the flow from the first
     * wait.
     */
    public void init(String phoneNumber, String retrySmsString){
        this.phoneNumber = phoneNumber;
        this.retrySmsString = retrySmsString;
        codeState = CodeState.FIRST_WAITING;
        secondsTimer = new SecondsTimer();
        secondsTimer.addListener(TAG, this::callSetTimerLeft);
        secondsTimer.startTimer();
        updateStates();
        setSubscriptions();
    }

    public void setSubscriptions() {
        // The error is cast to SoulError, so the verify stream must fail only with SoulError or
        // the cast throws.
        interactor.asVerifyPhoneObservable().subscribe(this::onLoginSuccess, err ->{
            onFail((SoulError) err);
        });
        // The chat subscription of an earlier attempt goes, so the main screen opens once.
        if (chatsSub != null) chatsSub.unsubscribe();
        chatsSub = interactor.asChatsLoadedObservable().subscribe(res ->{
            chatsLoaded();
        }, this::chatsLoadedError);
    }

    /**
     * A failed chat load is reported only when it carries a message, and then still falls through
     * to chatsLoaded, so the user reaches the main screen either way.
     */
    public void chatsLoadedError(Throwable error){
            if (error != null && error.getMessage() != null) {

                analyticsManager.onError("", "CHAT_LOAD_ERROR", error.getMessage());
                CustomEvent getChatsErrorEvent = new CustomEvent("CHAT_LOAD_ERROR")
                        .putCustomAttribute("screen", TAG)
                        .putCustomAttribute("user_id", interactor.getUserId())
                        .putCustomAttribute("error_msg", error.getMessage());
                Answers.getInstance().logCustom(getChatsErrorEvent);
        }
        chatsLoaded();
    }
    /**
     * The tick value is decremented before display, e.g. a tick of 3 shows "label (2)" and a tick
     * of 1 shows the bare label and advances the state.
     */
    public void callSetTimerLeft(int value){
        if(mView != null) {
            value--;
            Log.d(TAG, "callSetTimerLeft: " + codeState + " : "+ value);
            if (value != 0) {
                mView.setTimerLeft(retrySmsString + " (" + value + ")");
            } else {
                mView.setTimerLeft(retrySmsString);
                nextState();
            }
        }
    }
    /**
     * Called both when a countdown ends and when a retry is tapped, so each tap also moves the
     * cycle one step.
     */
    public void nextState(){
        switch (codeState){
            case FIRST_WAITING:
                codeState = CodeState.FIRST_FAIL;
                break;
            case FIRST_FAIL:
                codeState = CodeState.SECOND_WAITING;
                break;
            case SECOND_WAITING:
                codeState = CodeState.ALL_AVAILABLE;
                break;
            case ALL_AVAILABLE:
                codeState = CodeState.SECOND_WAITING;
                break;
            default:
                codeState = CodeState.ALL_AVAILABLE;
                break;
        }
        Log.d(TAG, "nextState: " + codeState.toString());
        updateStates();
    }
    public int getColorId(boolean enabled){
        return enabled ? R.color.dark_gray_clickable_text : R.color.gray_clickable_text;
    }
    /**
     * Touches mView without a null check; if no view is attached, the NullPointerException is
     * caught and logged and the state is left as is.
     */
    public void updateStates(){
        Log.d(TAG, "updateStates: " + codeState.toString());
        try {
            switch (codeState) {
                case FIRST_WAITING:
                    mView.setRetryEnabled(false, getColorId(false));
                    secondsTimer.restartCounter();
                    break;
                case FIRST_FAIL:
                    mView.setRetryEnabled(true, getColorId(true));
                    break;
                case SECOND_WAITING:
                    mView.setRetryEnabled(false, getColorId(false));
                    // 45 * 1000 = 45000 is set before restartCounter so the restarted count uses
                    // the new length.
                    secondsTimer.setTimeToCount(45 * 1000l);
                    secondsTimer.restartCounter();
                    break;
                case ALL_AVAILABLE:
                    mView.setRetryEnabled(true, getColorId(true));
                    // Only the ALL_AVAILABLE state reveals the voice option.
                    mView.showVoice(true);
                    break;
            }
        }catch(NullPointerException ex) {
            Log.e(TAG, "updateStates: " + ex.getMessage() );
        }
    }

    public void trackView() {
        analyticsManager.setScreenName("Code");
        analyticsManager.codeScreenShown();
    }

    /**
     * Returns a new watcher on every call; only onTextChanged acts, passing the whole current text
     * on.
     */
    public TextWatcher getTextChangedListener(){
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textChanged(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
    }
    /**
     * Releases the finished request and hides the loader; the state was already advanced when the
     * retry was tapped.
     */
    public void retrySuccess(){
        if (requestPhoneSubscription != null && !requestPhoneSubscription.isUnsubscribed()) {
            requestPhoneSubscription.unsubscribe();
        }
        if(mView != null) mView.showLoader(false);
    }

    /**
     * Expects a non-null error, since its description is read whenever a view is attached.
     */
    public void retryFail(SoulError error){
        if(mView != null) {
            mView.showLoader(false);
            mView.showError(error.getDescription());
        }
    }

    /**
     * Advancing first disables retry while the request runs, e.g. FIRST_FAIL goes to
     * SECOND_WAITING and starts the 45-count wait.
     */
    public void callRetrySms() {
        if (mView != null) {
            nextState();
            mView.showLoader(true);
            analyticsManager.codeBtnClicked("repeat_sms");
            // A response flagged as an error and a stream error both end in retryFail; only a
            // clean response hides the loader without a message.
            requestPhoneSubscription = interactor.requestPhoneNumber(phoneNumber, "sms").subscribe(res ->{
                if (res.isErrorHappened()) {
                    retryFail(res.getError());
                } else {
                    retrySuccess();
                }
            }, err ->{
                retryFail(new SoulError(err.getMessage(), 0));
            });
        }
    }

    /**
     * Same flow as callRetrySms but asks for the "callout" channel.
     */
    public void callRetryVoice() {
        if (mView != null) {
            nextState();
            mView.showLoader(true);
            analyticsManager.codeBtnClicked("repeat_voice");
            requestPhoneSubscription = interactor.requestPhoneNumber(phoneNumber, "callout").subscribe(res ->{
                if (res.isErrorHappened()) {
                    retryFail(res.getError());
                } else {
                    retrySuccess();
                }
            }, err ->{
                retryFail(new SoulError(err.getMessage(), 0));
            });
        }
    }

    public void textChanged(String text) {
        if (mView != null) {
            // Five or more characters count as a full code, e.g. "1234" keeps Next disabled while
            // "12345" enables it and submits at once.
            boolean enabled = text.length() > 4;
            mView.setNextEnabled(enabled, getNextButtonImage(enabled));
            if (enabled) {
                mView.hideKeyboard();
                nextPerformed(text);
            }
        }
    }

    public int getNextButtonImage(boolean enabled){
            return enabled ? R.drawable.btn_arrow : R.mipmap.ic_arrow_no_active;
    }

    public void callShowPhone() {
        if (mView != null) {
            mView.showPhone();
        }
    }

    /**
     * Null text is ignored; empty text shows the empty-code error instead of contacting the
     * server.
     */
    public void nextPerformed(String enteredText) {
        if (mView != null && enteredText != null) {
            if (enteredText.isEmpty()) {
                mView.showEmptyCodeError();
            } else {
                performCodeCall(enteredText);
            }
        }
    }

    /**
     * Reads mView without a check, so a view must be attached, as nextPerformed ensures; the
     * outcome returns through the verify subscription, not here.
     */
    public void performCodeCall(String code) {
        analyticsManager.codeBtnClicked("next");
        mView.showLoader(true);
        interactor.verifyPhone(code, "sms");
    }

    public void setView(CodeView mView) {
        this.mView = mView;
        // Attaching a view also records the screen in analytics.
        trackView();
    }

    public ColorFilter getProgressBarColorFilter() {
        // MULTIPLY with opaque black sets every colour channel to zero and keeps the drawable's
        // own alpha, so the bar is drawn black in its original shape.
        return new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
    }

    public void unsubscribeAll() {
        // Releases only the retry request; the verify and chats subscriptions are not touched
        // here.
        if (requestPhoneSubscription != null && !requestPhoneSubscription.isUnsubscribed()) {
            requestPhoneSubscription.unsubscribe();
        }
    }

    public void resume() {

    }

    public void pause() {

    }

    public void destroy() {
        unsubscribeAll();
        // Clearing the view makes later callbacks skip their screen updates.
        mView = null;
    }


    public void onLoginSuccess(VerifyCodeResponse response) {
        if(mView != null) {
            mView.showLoader(false);
            mView.showLoading(true);
            // Stays null if the gender lookup throws, which later sends the user to the gender
            // screen.
            String sex = null;
            try {
                sex = SoulVariableUtil.getUsersGender(response.user);
            } catch (Exception e) {
                Log.e(TAG, "getUsersGender: " + e.getMessage() );
            }
            final String userSex = sex;
            // 201: newly registered user, 200: existing user
            switch (response.httpStatus) {
                case HttpURLConnection.HTTP_CREATED:
                    analyticsManager.registerUser();
                    // An error from handleOldSubscriptions is logged but still opens the next
                    // screen, the same as completion.
                    interactor.handleOldSubscriptions().subscribe(err->{
                        logError(err);
                        openNextScreen(userSex);
                    }, ()-> openNextScreen(userSex));
                    break;
                case HttpURLConnection.HTTP_OK:
                    analyticsManager.initUser();
                    // With a known gender, the main screen is opened later by chatsLoaded once
                    // refreshed chats come through chatsSub.
                    if (userSex != null) {
                        interactor.handleOldSubscriptions().subscribe(err->{
                            logError(err);
                            interactor.refreshChats();
                        }, ()-> interactor.refreshChats());
                    } else {
                        openNextScreen(userSex);
                    }
                    break;
            }
        }
    }

    /**
     * Returns early without a view; a null gender leads to the gender screen, any value to the
     * main screen.
     */
    private void openNextScreen(String userSex) {
        if (mView == null) return;
        mView.showLoading(false);
        if (userSex != null) mView.showMain();
        else mView.showGender();
    }

    public void onFail(SoulError err){
        if(mView != null) {
            mView.showLoader(false);
            mView.showWrongCodeError();
            // A stream that has errored delivers nothing more, so it is subscribed again to
            // receive the next attempt.
            setSubscriptions();
        }
    }

    public void chatsLoaded(){
        // Unsubscribing here stops later chat emissions from opening the main screen again.
        if(chatsSub != null){
            chatsSub.unsubscribe();
        }

        if(mView != null) {
            mView.showLoader(false);
            mView.showMain();
        }
    }

    private void logError(Throwable err) {
        if (err != null && err.getMessage() != null) {
            // Only errors with a message reach Crashlytics; others are dropped silently.
            Crashlytics.getInstance().core.log("ERROR: " + err.getMessage());
        }
    }

    public SpannableStringBuilder getHeaderSpannedString(String first, String second, String third, String fourth, String fontFirst, String fontSecond) {
        // Offsets come from each part's original length, so they line up as long as uppercasing
        // keeps lengths; e.g. "ab","c","de","f" gives ranges 0-2, 2-3, 3-5 and 5-6, with the outer
        // parts in fontSecond and the inner parts in fontFirst.
        SpannableStringBuilder spanString = new SpannableStringBuilder((first + second + third + fourth).toUpperCase());
        spanString.setSpan(new CustomTypefaceSpan("", fontSecond), 0, first.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // span on the first part
        spanString.setSpan(new CustomTypefaceSpan("", fontFirst), first.length(), first.length() + second.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // span on the second part
        spanString.setSpan(new CustomTypefaceSpan("",fontFirst), first.length() + second.length(), first.length() + second.length() + third.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // span on the third part
        spanString.setSpan(new CustomTypefaceSpan("", fontSecond), spanString.length() - fourth.length(), spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // span on the last part
        return spanString;
    }

}
