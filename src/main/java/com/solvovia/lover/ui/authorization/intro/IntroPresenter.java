/*
 * Presenter behind the intro screen. It records analytics when a view attaches and when next is
 * pressed, forwards navigation requests to the attached IntroView, and builds the header text with
 * alternating fonts. setView sets mView and destroy clears it. The call methods use it without a
 * null check, so they belong between those two calls.
 */
package com.solvovia.lover.ui.authorization.intro;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.solvovia.lover.custom.typeface.CustomTypefaceSpan;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import javax.inject.Inject;

public class IntroPresenter {

    private AnalyticsManager analyticsManager;

    private IntroView mView;

    @Inject
    public IntroPresenter(AnalyticsManager analyticsManager){
        this.analyticsManager = analyticsManager;
    }

    /**
     * Each attach logs the screen name, a creation time and a shown event, so recreating the
     * fragment logs them again.
     */
    public void setView(IntroView view) {
        mView = view;
        analyticsManager.setScreenName("Hi");
        analyticsManager.setCreatedAt();
        analyticsManager.introScreenShown();
    }

    public void callShowAuth() {
        analyticsManager.introBtnClicked("next");
        mView.showAuthorization();
    }

    public void callShowLinkInBrowser(String link) {
        mView.showLinkInBrowser(link);
    }

    public void resume() { }
    public void pause() { }
    public void destroy() { mView = null; }


    /**
     * The offsets index the upper-cased join of firstBlock, secondBlock, thirdBlock and
     * fourthBlock. toUpperCase must keep the length, or the spans drift. The third span ends three
     * characters past the first three blocks, so setSpan requires fourthBlock to be at least three
     * characters long.
     */
    public SpannableStringBuilder getHeaderSpannedString(String firstBlock, String secondBlock, String thirdBlock, String fourthBlock, String firstFont, String secondFont){
        // Worked example: blocks of length 4, 6, 5 and 8 give 23 characters. The spans come out as
        // first font over 0–4, second font over 4–11, first font over 12–18 and second font over
        // 15–23. The third and fourth spans overlap on 15–18, and index 11 gets none.
        SpannableStringBuilder spanString = new SpannableStringBuilder((firstBlock + secondBlock + thirdBlock + fourthBlock).toUpperCase());

        spanString.setSpan(new CustomTypefaceSpan("", firstFont), 0, firstBlock.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new CustomTypefaceSpan("", secondFont), firstBlock.length(), firstBlock.length()+secondBlock.length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new CustomTypefaceSpan("", firstFont), firstBlock.length() + secondBlock.length() + 2, firstBlock.length() + secondBlock.length() + thirdBlock.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new CustomTypefaceSpan("", secondFont), spanString.length() - fourthBlock.length(), spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }

}
