/*
 * Presenter for the no soul screen: setView subscribes to the interactor's endpoint events, and
 * the first event delivered unsubscribes everything and tells the view to leave. Errors are
 * logged, SoulError details go to analytics, and the subscription is restarted. mView and
 * eventSubscription are the shared state; destroy clears both, and writeEmailClicked tolerates a
 * null view. It also builds the two-font header text.
 */
package com.solvovia.lover.ui._main.users.no_soul;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;

import com.solvovia.lover.custom.typeface.CustomTypefaceSpan;
import com.solvovia.lover.ui._main.users.NoSoulInteractor;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.model.general.SoulError;

import javax.inject.Inject;

import rx.Subscription;

public class NoSoulPresenter {
    public static final String TAG = NoSoulPresenter.class.getSimpleName();

    private NoSoulInteractor interactor;

    private NoSoulView mView;
    private AnalyticsManager analyticsManager;
    private Subscription eventSubscription;

    @Inject
    public NoSoulPresenter(NoSoulInteractor noSoulInteractor, AnalyticsManager analyticsManager) {
        this.interactor = noSoulInteractor;
        this.analyticsManager = analyticsManager;
    }

    public void setView(NoSoulView view) {
        this.mView = view;
        trackView();
        subscribeNews();
    }

    public void subscribeNews() {
        // Both setView and onError call this, so the guard keeps subscriptions from stacking: a
        // new one is made only when none exists or the previous one is unsubscribed.
        if(eventSubscription == null || eventSubscription.isUnsubscribed()) {
            eventSubscription = interactor.subscribeEndpointEvents()
                    .subscribe(this::usersReceived,
                            this::onError,
                            this::onComplete);
        }
    }

    public void trackView() {
    }

    /**
     * The boolean is ignored, so any event, true or false, ends the screen. Unsubscribing first
     * keeps a later event from navigating a second time.
     */
    public void usersReceived(boolean success) {
        Log.e(TAG, "EUsers received. Leaving No Soul state");
        unsubscribeAll();
        mView.usersReceived();
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        mView = null;

        unsubscribeAll();
    }

    public void unsubscribeAll() {
        if(eventSubscription != null) eventSubscription.unsubscribe();
        interactor.unsubscribe();
    }

    public void writeEmailClicked() {
        if (mView != null) mView.writeEmailToSupport();
    }

    public void onComplete() {
        Log.d(TAG, "Completed");
    }

    public void onError(Throwable e) {
        Log.e(TAG, "Error: " + e.getMessage());
        subscribeNews();
        if (e instanceof SoulError) {
            SoulError soulError = (SoulError) e;
            // The HTTP code is turned into text by concatenation, so 404 becomes "404".
            analyticsManager.onError("" + soulError.getHttpCode(), soulError.getDescription(), soulError.getMessage());
        }
    }

    public SpannableStringBuilder getHeaderSpannedString(String subjectSpan,
                                                         String actionSpan,
                                                         String subjectFont,
                                                         String actionFont) {
        // The two parts are joined and then uppercased. With "no " and "soul" the text is "NO
        // SOUL", the first font covers 0 to 3 and the second covers 3 to 7. EXCLUSIVE_EXCLUSIVE
        // keeps text inserted at either edge of a span out of that span's font.
        String full = (subjectSpan + actionSpan).toUpperCase();

        SpannableStringBuilder spanString = new SpannableStringBuilder(full);

        spanString.setSpan(
                new CustomTypefaceSpan("", subjectFont),
                0, subjectSpan.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanString.setSpan(
                new CustomTypefaceSpan("", actionFont),
                subjectSpan.length(), subjectSpan.length() + actionSpan.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }
}
