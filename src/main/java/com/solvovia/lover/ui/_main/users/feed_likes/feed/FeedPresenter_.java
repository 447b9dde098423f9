/*
 * Drives the feed screen. init records the screen view and opens five Rx streams from the
 * interactor, each delivered on the main thread to a handler that updates the attached view, while
 * user actions such as reactions and reports go back through the interactor. setView should come
 * before init, because newLikesReceived, parseReactions and requestRemoved use the view without
 * checking it, and destroy drops the view and unsubscribes the streams. Failed reactions and
 * blocks share one slot that resendRemainingReaction retries, and HTTP errors become view prompts
 * and analytics events.
 */
package com.solvovia.lover.ui._main.users.feed_likes.feed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solvovia.lover.R;
import com.solvovia.lover.model.UserUI;
import com.solvovia.lover.ui._main.users.FeedInteractor;
import com.solvovia.lover.ui._main.users.adapter.UserInteractionCallbacks;
import com.solvovia.lover.ui._main.users.feed_likes.RemainingReaction;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.model.dto.event.EventReaction;
import io.privivex.model.general.SoulError;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedPresenter_ implements UserInteractionCallbacks {

    public static final String TAG = FeedPresenter_.class.getSimpleName();

    private AnalyticsManager analyticsManager;

    private FeedView mView;

    /**
     * Handles for the five streams opened in subscribeNews. A null or unsubscribed handle makes
     * the next subscribeNews call reopen that stream, and destroy unsubscribes each non-null one.
     */
    private Subscription newLikesSubscription;
    private Subscription usersSubscription;
    private Subscription reactionsSubscription;
    private Subscription userUpdatesSubscription;
    private Subscription requestRemovedSubscription;

    /**
     * Set when a page is requested and cleared only when a users list reaches an attached view, so
     * paging requests in between are dropped.
     */
    private boolean loadingNextResults = false;
    private FeedInteractor interactor;
    /**
     * Holds the most recent failed reaction or block. Each new failure overwrites it, and
     * resending clears it.
     */
    private RemainingReaction remainingReaction;
    /**
     * Makes the banned prompt show at most once per presenter, on the first 403 that finds a view
     * attached.
     */
    private boolean bannedShown = false;

    @Inject
    public FeedPresenter_(AnalyticsManager analyticsManager, FeedInteractor interactor) {
        this.analyticsManager = analyticsManager;
        this.interactor = interactor;
    }

    public void init() {
        trackView();
        subscribeNews();
    }

    /**
     * Each stream is opened only when its handle is null or already unsubscribed, so calling this
     * again leaves live streams alone.
     */
    public void subscribeNews() {
        if (usersSubscription == null || usersSubscription.isUnsubscribed()) {
            usersSubscription = interactor.subscribeUsers()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::sendUsersToUI, this::parseError, this::onComplete);
            // Called only when the users stream is freshly opened, so a repeat call with a live
            // stream does not start the flow again.
            interactor.startReceivingUsers();
        }

        if (reactionsSubscription == null || reactionsSubscription.isUnsubscribed()) {
            reactionsSubscription = interactor.subscribeReactionsEvents()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::parseReactions, this::onError, this::onComplete);
        }

        if (userUpdatesSubscription == null || userUpdatesSubscription.isUnsubscribed()) {
            // Updated lists go through the same handler as the first list and replace the adapter
            // contents.
            userUpdatesSubscription = interactor.subscribeUsersUpdates()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::sendUsersToUI, this::parseError, this::onComplete);
        }

        if (newLikesSubscription == null || newLikesSubscription.isUnsubscribed()) {
            newLikesSubscription = interactor.subscribeNewLikes()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::newLikesReceived, this::onError, this::onComplete);
        }

        if(requestRemovedSubscription == null || requestRemovedSubscription.isUnsubscribed()) {
            requestRemovedSubscription = interactor.subscribeRequestRemoved()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::requestRemoved, this::onError, this::onComplete);
        }
    }

    public void newLikesReceived(int likesNumber) {
        Log.d(TAG, "NEW LIKES RECEIVED: " + likesNumber);
        mView.showToggleLikes(likesNumber);
    }

    public void onComplete() {
        Log.d(TAG, "Completed");
    }

    /**
     * Reports the list size to analytics even with no view attached. With a view, it stops the
     * loading indicator, swaps in the list and unlocks paging, and in both cases it refreshes the
     * unread-likes count.
     */
    public void sendUsersToUI(List<UserUI> listWithUsers) {
        Log.d(TAG, "Users list size: " + listWithUsers.size());
        checkMatchAnalytics(listWithUsers.size());
        if (mView != null) {
            mView.setLoadingResults(false);
            mView.setAdapterList(listWithUsers);
            loadingNextResults = false;
        } else {
            Log.e(TAG, "The VIEW is NULL ");
        }
        interactor.refreshNotViewedLikesCount();
    }

    /**
     * Three quick calls trigger one getNextPage, because the flag stays true until sendUsersToUI
     * delivers a list to a view.
     */
    public void requestNextResults() {
        if (!loadingNextResults) {
            interactor.getNextPage();
            loadingNextResults = true;
        } else {
            Log.d(TAG, "ALREADY LOADING RESULTS - DOING NOTHING");
        }
    }

    private void parseReactions(List<EventReaction> reactions) {
        Log.d(TAG, "parseReactions");
        mView.updateReactions(reactions);
    }

    /**
     * Handler for the reactions, likes and removal streams. It logs, sends a SoulError to
     * analytics with its HTTP code as a string, and never prompts the view, unlike parseError.
     */
    public void onError(Throwable throwable) {
        Log.e(TAG, "Error: ", throwable);

        if (throwable instanceof SoulError) {
            SoulError err = (SoulError) throwable;

            analyticsManager.onError(err.getHttpCode()+"", err.getDescription(), err.getMessage());
        }
    }

    public void trackView() {
        analyticsManager.setScreenName("Feed");
        analyticsManager.feedScreenShown(interactor.getRequestId(), interactor.getSecondsFromRequest());
    }

    public void setView(FeedView view) {
        this.mView = view;
    }

    //MISC
    public ColorFilter getProgressBarColorFilter() {
        // Multiplying by opaque black keeps the drawable's alpha and turns its colours black.
        return new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
    }

    public void resume() {

    }

    public void pause() {

    }

    /**
     * Clears the view first so late results find it null in the checked handlers. The handles stay
     * set but read as unsubscribed, so a later subscribeNews reopens them.
     */
    public void destroy() {
        this.mView = null;
        if(usersSubscription != null)
            this.usersSubscription.unsubscribe();
        if(reactionsSubscription != null)
            this.reactionsSubscription.unsubscribe();
        if(userUpdatesSubscription != null)
            this.userUpdatesSubscription.unsubscribe();
        if(newLikesSubscription != null)
            this.newLikesSubscription.unsubscribe();
        if(requestRemovedSubscription != null)
            this.requestRemovedSubscription.unsubscribe();
        interactor.unsubscribe();
    }

    /**
     * Builds the dialog without showing it. Only a Send tap reports the user, with a fixed reason
     * and the typed comment.
     */
    public AlertDialog createReportDialog(Context context, final UserUI userUI) {
        io.privivex.utils.logging.Log.i(TAG, "showReport: Showing report...");

        final FrameLayout frameLayout = new FrameLayout(context);

        AlertDialog.Builder alert = new AlertDialog.Builder(context)
                .setTitle("Report")
                .setView(frameLayout)
                .setCancelable(true);

        // Inflating with a parent attaches the layout to the frame and returns the frame, so
        // findViewById on it finds the comment field.
        View dialog = LayoutInflater.from(context).inflate(R.layout.view_report,
                frameLayout);
        EditText inputReportComment = dialog.findViewById(R.id.reportComment);

        alert.setView(dialog).setPositiveButton("Send", (dialogInterface, which) -> {
            String reason = "abuse0";
            String comment = inputReportComment.getText().toString();
            reportUser(userUI, reason, comment);
        });

        return alert.create();
    }

    /**
     * A stored block is retried as a full report and block with its saved reason and comment. Any
     * other type goes back through sendReaction, which runs analytics and removes the card again.
     */
    public void resendRemainingReaction() {
        if(remainingReaction != null) {
            if (remainingReaction.reactionType.equals("block")) {
                reportUser(remainingReaction.userUI, remainingReaction.reason, remainingReaction.comment);
            } else {
                // The stored type is already mapped, so a failed START_CHAT resends as liked and
                // does not open the chat again.
                sendReaction(remainingReaction.reactionType, remainingReaction.userUI);
            }
            // Sent: a resend that fails again stores it anew, from its result on the main thread.
            remainingReaction = null;
        }
    }

    // Reports the user, then blocks them; a failed block is kept for a later resend
    public void reportUser(UserUI userUI, String reason, String comment) {
        // The chain runs on the io scheduler; removeUser and parseError run on the main thread.
        Observable.just(true).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(ok -> interactor.reportUserObs(userUI.getId(), reason, comment))
                .flatMap(response -> {
                    // A response that flags an error and carries one becomes an error signal,
                    // which skips the block and goes to parseError. A flagged response with no
                    // error object passes as success.
                    if (response.isErrorHappened() && response.getError() != null) {
                        return Observable.error(response.getError());
                    } else {
                        return Observable.just(response);
                    }
                })
                .flatMap(response -> interactor.blockUserObs(userUI.getId()))
                .flatMap(response -> {
                    if (response.isErrorHappened() && response.getError() != null) {
                        // Only a failed block is stored for resend, because a failed report stops
                        // the chain before this step.
                        remainingReaction = new RemainingReaction("block", userUI, reason, comment);
                        return Observable.error(response.getError());
                    } else {
                        return Observable.just(response);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((res) -> {
                    // The card goes only after both the report and the block succeed.
                    if (mView != null) {
                        mView.removeUser(userUI);
                    }
                }, this::parseError);
    }

    @Override
    public void sendReaction(String reactionType, UserUI userUI) {
        checkReactionAnalytics(reactionType, userUI);

        if (reactionType.equals("block")) {
            mView.showReportDialog(userUI);
        } else {
            mView.removeUser(userUI);

            String reaction;
            // START_CHAT is sent as liked; dislike, for example, is sent unchanged.
            if (reactionType.equals("START_CHAT")){
                reaction = "liked";
            } else {
                reaction = reactionType;
            }

            interactor.sendReaction(userUI.getId(), reaction)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((res) -> {
                    // A flagged error response and a stream error both store the mapped reaction
                    // for resend, overwriting any earlier one.
                    if(res.isErrorHappened() && res.getError() != null) {
                        remainingReaction = new RemainingReaction(reaction, userUI);
                        parseError(res.getError());
                    } else {
                        reactionSentWithSuccess(userUI);
                    }
                }, (err) -> {
                    remainingReaction = new RemainingReaction(reaction, userUI);
                    parseError(err);
                });

            // The chat opens as soon as the request is fired, without waiting for its result.
            if(reactionType.equals("START_CHAT")) {
                mView.startChat(userUI.getId());
            }
        }
    }

    /**
     * After a successful reaction, it marks that user's like as viewed and refreshes events and
     * the unread-likes count.
     */
    private void reactionSentWithSuccess(UserUI userUI) {
        interactor.updateLikeAsViewed(userUI.getId());
        interactor.refreshEvents();
        interactor.refreshNotViewedLikesCount();
    }

    /**
     * Handles errors from the users streams and user actions. A 402 asks the view for payment, a
     * 403 shows the ban once and a 404 only logs. Every SoulError also goes to analytics, while
     * other throwables are only logged.
     */
    private void parseError(Throwable t) {

        io.privivex.utils.logging.Log.i(TAG, "parseError: Got error");
        t.printStackTrace();

        if (t instanceof SoulError) {
            final SoulError e = (SoulError) t;
            io.privivex.utils.logging.Log.e(TAG, "parseError: SoulError: " + e.getMessage() + " : " + e.getCode());

            if(e.getHttpCode() == 402 && mView != null) {
                mView.paymentRequired();
            }

            if(e.getHttpCode() == 404) {
                Log.e(TAG, "Error 404 at sending reaction");
            }

            // bannedShown stays false when no view was attached, so a later 403 can still show the
            // ban.
            if(e.getHttpCode() == 403 && mView != null && !bannedShown) {
                mView.showBanned();
                bannedShown = true;
            }

            analyticsManager.onError(e.getHttpCode()+"", e.getDescription(), e.getMessage());
        } else {
            Log.e(TAG, "Error is not SoulError "+t.getMessage());
        }
    }

    /**
     * Reports billing failures under a fixed code and category, with the given message as detail.
     */
    public void paymentError(String error) {
        analyticsManager.onError("Google Billing", "paygate", error);
    }

    @Override
    public void setLikeViewed(String userId) {

    }

    @Override
    public void animateCard(ImageView imageView) {
        // Ignores the request when either the view or the image is missing.
        if(mView != null && imageView != null) {
            mView.animateCard(imageView);
        }
    }

    /**
     * The boolean payload is not read: any emission calls the interactor's unsubscribe and empties
     * the shown list.
     */
    public void requestRemoved(boolean ok) {
        Log.d(TAG, "REQUEST REMOVED");
        interactor.unsubscribe();
        mView.clearListOfUsers();
    }

    private void checkMatchAnalytics(int count) {
        analyticsManager.matchesCount(count);
    }

    /**
     * Tracks only users flagged as liking us, with the request id and its age in seconds. liked is
     * sent as doublelike and dislike as dislike_on_like. Other types send nothing, including
     * START_CHAT, which arrives here unmapped.
     */
    private void checkReactionAnalytics(String reaction, UserUI userUI) {

        String requestId = interactor.getRequestId();
        long secondsFromSubmit = interactor.getSecondsFromRequest();

        if(userUI.isLikesMe()) {
            Log.d(TAG, "checkReactionAnalytics: User likes us, our case!");
            if(reaction.equals("liked")) {
                analyticsManager.reactionSent("doublelike", "off", requestId, secondsFromSubmit);
            } else if(reaction.equals("dislike")) {
                analyticsManager.reactionSent("dislike_on_like", "off", requestId, secondsFromSubmit);
            }
        }
    }

}
