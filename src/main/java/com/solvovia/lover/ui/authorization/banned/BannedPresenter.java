/*
 * Backs the banned screen. setView stores the view and logs the screen to analytics, and appeal
 * records the click and sends logs by email. callShowBrowser asks the view to open the browser at
 * the fixed target that getBrowserTarget returns. destroy drops the view, so callShowBrowser must
 * not run after it until setView is called again.
 */
package com.solvovia.lover.ui.authorization.banned;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.solvovia.lover.custom.typeface.CustomTypefaceSpan;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.utils.logging.Log;
import io.privivex.utils.logging.LogUtils;

import javax.inject.Inject;

public class BannedPresenter {

    public static final String TAG = BannedPresenter.class.getSimpleName();
    private AnalyticsManager analyticsManager;
    private BannedView mView;

    @Inject
    public BannedPresenter(AnalyticsManager analyticsManager) {
        this.analyticsManager = analyticsManager;
    }

    public void trackView() {
        // Each call sets the screen name before logging the shown event.
        analyticsManager.setScreenName("Ban");
        analyticsManager.bannedScreenShown();
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        mView = null;
    }

    public void callShowBrowser() {
        mView.showBrowser();
    }

    public void appeal(Context context) {
        analyticsManager.bannedBtnClicked("send_email");
        // A failure to send logs is logged and reported to analytics rather than thrown to the
        // click handler.
        try {
            LogUtils.sendLogs(context, LogUtils.EMAIL_REASON.APPEAL, "1.3.1.63");
        } catch (Exception e) {
            Log.e(TAG, "appeal", e);
            analyticsManager.onError("LOG SEND", "LogSentException", e.getMessage());
        }
    }

    public void setView(BannedView mView) {
        this.mView = mView;
        trackView();
    }

    public String getBrowserTarget() {
        return "BAN_FAQ";
    }

    /**
     * Spans are placed by the blocks' original lengths. Example: blocks of lengths 2, 3, 1 and 2
     * give text of length 8, with firstFont on 0 to 2 and 5 to 6 and secondFont on 2 to 5 and 6 to
     * 8.
     */
    public SpannableStringBuilder getHeaderSpannedString(String firstBlock, String secondBlock, String thirdBlock, String fourthBlock, String firstFont, String secondFont) {
        SpannableStringBuilder spanString = new SpannableStringBuilder((firstBlock + secondBlock + thirdBlock + fourthBlock).toUpperCase());
        spanString.setSpan(new CustomTypefaceSpan("", firstFont), 0, firstBlock.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new CustomTypefaceSpan("", secondFont), firstBlock.length(), firstBlock.length() + secondBlock.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //Font 1
        spanString.setSpan(new CustomTypefaceSpan("", firstFont), firstBlock.length() + secondBlock.length(), firstBlock.length() + secondBlock.length() + thirdBlock.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new CustomTypefaceSpan("", secondFont), spanString.length() - fourthBlock.length(), spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

}
