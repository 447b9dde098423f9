/*
 * Logic behind the request screen. A new-request click loads the user's chats; if any exist it
 * asks the view to confirm, otherwise it removes the request at once. Removal logs an analytics
 * event, calls the interactor and resets the match count when the stream ends. The view is set by
 * setView() and cleared by destroy(), and both view callbacks check it for null, so results that
 * arrive after destroy are dropped. It also builds the confirmation dialog and the two-font
 * header.
 */
package com.solvovia.lover.ui._main.users.expired;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.solvovia.lover.R;
import com.solvovia.lover.custom.typeface.CustomTypefaceSpan;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.model.general.SoulError;
import io.privivex.utils.logging.Log;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

public class ExpiredPresenter {
    public static final String TAG = ExpiredPresenter.class.getSimpleName();

    private ExpiredView mView;
    private AnalyticsManager analyticsManager;
    private ExpiredInteractor interactor;

    @Inject
    public ExpiredPresenter(AnalyticsManager analyticsManager, ExpiredInteractor interactor) {
        this.analyticsManager = analyticsManager;
        this.interactor = interactor;
    }

    public void trackView(){

    }

    public void setView(ExpiredView view){
        mView = view;
        trackView();
    }

    public void newRequestClicked(){
        verifyExistingChats();
    }

    // asks for confirmation if the user still has chats, otherwise removes the request right away
    public void verifyExistingChats(){
        // A failed chat load is only logged, so the user gets neither the dialog nor a removal.
        interactor.refreshChats()
        .subscribe(
                res -> {
                    Log.i(TAG, "updateChats: Received chats response. size: " + res.size());
                    // Even a single chat leads to confirmation; an empty list goes straight to
                    // removal.
                    if(res.size() > 0){
                        Log.d(TAG,"user has chats");
                        showAlertAboutActiveChats();
                    }else{
                        Log.d(TAG,"user doesn't have chats, let's move on");
                        removeRequest();
                    }
                },
                err -> {
                    Log.e(TAG, "updateChats: Can't load chats!", err);
                });
    }

    public void removeRequest(){
        // The event is sent before the removal call, so it records every attempt, whether or not
        // removal succeeds.
        analyticsManager.myRequestBtnClicked("delete_request_accept");
        interactor.removeRequest()
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribeOn(AndroidSchedulers.mainThread())
                  .doAfterTerminate(() -> analyticsManager.resetMatchesCount())
                  .subscribe(this::parseError, this::requestRemoved);
    }

    public void requestRemoved(){
        if (mView != null){
            mView.showProfilePage();
        }
    }

    public void showAlertAboutActiveChats(){
        if (mView != null)
            mView.showRemovalConfirmation();
    }

    /**
     * Only a SoulError is reported to analytics, with its HTTP code turned into a string; other
     * throwables are just printed.
     */
    private void parseError(Throwable e) {
        Log.i(TAG, "parseError: Got error;");
        e.printStackTrace();
        if (e instanceof SoulError) {
            SoulError error = (SoulError) e;
            Log.e(TAG, "parseError: SoulError: " + error.getMessage() + " : " + error.getCode());
            analyticsManager.onError("" + error.getHttpCode(), error.getDescription(), error.getMessage());
        }
    }

    public void resume(){

    }

    /**
     * Confirming re-enters removeRequest(), the same path taken when no chats exist; cancelling
     * only dismisses the dialog.
     */
    public AlertDialog getRemovalDialog(Context context){
        return new AlertDialog.Builder(context)
                .setTitle(R.string.remove_request_title)
                .setMessage(R.string.remove_request_active_chats)
                .setPositiveButton(R.string.remove, (d,w)-> {removeRequest();})
                .setNegativeButton(R.string.cancel, (d,w) -> {d.dismiss();})
                .create();
    }

    /**
     * Example: first="Ab", second="cde", third="f", fourth="gh" gives "ABCDEFGH", with secondFont
     * on [0,2), firstFont on [2,5), secondFont on [5,6) and firstFont on [6,8).
     */
    public SpannableStringBuilder getHeaderSpannedString(String first, String second, String third, String fourth, String firstFont, String secondFont){
        SpannableStringBuilder spanString = new SpannableStringBuilder("" + first + second + third + fourth);
        spanString = new SpannableStringBuilder(spanString.toString().toUpperCase());
        // The offsets are sums of the original part lengths, which holds only while upper-casing
        // leaves each part's length unchanged.
        spanString.setSpan(new CustomTypefaceSpan("", secondFont), 0, first.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new CustomTypefaceSpan("", firstFont), first.length(), first.length() + second.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new CustomTypefaceSpan("", secondFont), first.length() + second.length(),first.length() + second.length() + third.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The last span is measured back from the end of the built string rather than from the
        // summed lengths.
        spanString.setSpan(new CustomTypefaceSpan("", firstFont), spanString.length() - fourth.length(), spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }


    public void pause(){
        // nothing to do
    }

    public void destroy(){
        mView = null;
    }
}
