/*
 * Connects the likes list view to LikesInteractor. init records the screen view and opens five
 * interactor streams, for user pages, reactions, user updates, new-like counts and request
 * removal, each delivered to the view on the main thread. Taps from the list arrive through the
 * UserInteractionCallbacks methods and become reactions, reports or blocks sent through the
 * interactor. A reaction whose send fails is kept for replay, and errors pass through parseError,
 * which can ask the view for payment or show the ban screen. setView must be called before init,
 * and destroy drops the view and closes every stream.
 */
package com.solvovia.lover.ui._main.users.feed_likes.likes;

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
import com.solvovia.lover.ui._main.users.LikesInteractor;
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

public class LikesPresenter_ implements UserInteractionCallbacks {

    public static final String TAG = LikesPresenter_.class.getSimpleName();
    private LikesView_ mView;
    private AnalyticsManager analyticsManager;
    private LikesInteractor interactor;

    private Subscription usersSubscription;
    private Subscription reactionsSubscription;
    private Subscription userUpdatesSubscription;
    private Subscription newLikesSubscription;
    private Subscription requestRemovedSubscription;

    /**
     * Set when a page is requested, and cleared only when a page reaches a non-null view in
     * sendUsersToUI, so at most one page request is outstanding.
     */
    private boolean loadingNextResults = false;
    /**
     * Makes showBanned run at most once per presenter, however many 403 errors arrive.
     */
    private boolean bannedShown = false;

    /**
     * The last reaction or block that failed to send, kept so resendRemainingReaction can replay
     * it after a purchase; each new failure replaces it.
     */
    private RemainingReaction remainingReaction;

    @Inject
    public LikesPresenter_(AnalyticsManager analyticsManager, LikesInteractor interactor) {
        this.analyticsManager = analyticsManager;
        this.interactor = interactor;
    }

    public void init() {
        trackView();
        subscribeNews();
    }

    public void subscribeNews() {
        // Each stream is opened only if it has no live subscription, so calling this again, as
        // onError does, reopens only the streams that have ended.
        if (usersSubscription == null || usersSubscription.isUnsubscribed()) {
            usersSubscription = interactor.subscribeUsers().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::sendUsersToUI, this::parseError, this::onComplete);
            // Asks the interactor to start loading only once the users stream has a subscriber.
            interactor.startReceivingUsers();
        }
        if (reactionsSubscription == null || reactionsSubscription.isUnsubscribed()) {
            reactionsSubscription = interactor.subscribeReactionsEvents()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::parseReactions, this::onError, this::onComplete);
        }

        if (userUpdatesSubscription == null || userUpdatesSubscription.isUnsubscribed()) {
            userUpdatesSubscription =
                    interactor.subscribeUsersUpdates()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::updateUsersInUI, this::parseError, this::onComplete);
        }

        if (newLikesSubscription == null || newLikesSubscription.isUnsubscribed()) {
            newLikesSubscription =
                    interactor.subscribeNewLikes()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::newLikesReceived, this::onError, this::onComplete);
        }

        if (requestRemovedSubscription == null || requestRemovedSubscription.isUnsubscribed()) {
            requestRemovedSubscription =
                    interactor.subscribeRequestRemoved()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::requestRemoved, this::onError, this::onComplete);
        }
    }

    public void newLikesReceived(int count) {
        Log.d(TAG, "NEW LIKES RECEIVED: " + count);
        mView.showToggleLikes(count);
    }

    public void onComplete() {
        Log.d(TAG, "Completed");
    }

    public void sendUsersToUI(List<UserUI> users) {
        Log.d(TAG, "Users list size: " + users.size());
        if (mView != null) {
            // Clears the scroll listener's loading flag before the page is added;
            // loadingNextResults is reset only on this path.
            mView.setLoadingResults(false);
            mView.setAdapterList(users);
            loadingNextResults = false;
        } else {
            Log.e(TAG, "The VIEW is NULL ");
        }
    }

    public void updateUsersInUI(List<UserUI> users) {
        Log.d(TAG, "Users list size: " + users.size());
        if (mView != null) {
            mView.updateAdapterList(users);
        }
    }

    public void requestNextResults() {
        // Example: a second scroll to the end while a page is pending only logs, and getNextPage
        // runs again only after sendUsersToUI has delivered a page.
        if (!loadingNextResults) {
            interactor.getNextPage();
            loadingNextResults = true;
        } else {
            Log.d(TAG, "ALREADY LOADING RESULTS - DOING NOTHING");
        }
    }

    public void resume() {
    }

    private void parseReactions(List<EventReaction> reactions) {
        mView.updateReactions(reactions);
    }

    public void pause() {
    }

    public void onError(Throwable error) {
        Log.e(TAG, "Error: " + error.getMessage());
        // An Rx subscription ended by an error reports as unsubscribed, so this call reopens it. A
        // SoulError is then sent to analytics with its HTTP code as a string.
        subscribeNews();
        if (error instanceof SoulError) {
            SoulError err = (SoulError) error;
            analyticsManager.onError("" + err.getHttpCode(), err.getDescription(), err.getMessage());

        }
    }

    public void trackView() {
        analyticsManager.setScreenName("Feed");
    }

    public void setView(LikesView_ view) {
        mView = view;
    }

    public ColorFilter getProgressBarColorFilter() {
        // Returns a new filter on each call; MULTIPLY with black tints the progress drawables
        // black.
        return new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
    }

    public void destroy() {
        // The view is dropped first, so callbacks already queued on the main thread skip their
        // null-checked UI calls. The five streams and the interactor are then released.
        mView = null;
        if (usersSubscription != null) {
            usersSubscription.unsubscribe();
        }
        if (reactionsSubscription != null) {
            reactionsSubscription.unsubscribe();
        }

        if (userUpdatesSubscription != null) {
            userUpdatesSubscription.unsubscribe();
        }
        if (newLikesSubscription != null) {
            newLikesSubscription.unsubscribe();
        }
        if (requestRemovedSubscription != null) {
            requestRemovedSubscription.unsubscribe();
        }

        interactor.unsubscribe();
    }

    //region REPORT DIALOG
    public AlertDialog createReportDialog(Context context, UserUI userUI) {

        io.privivex.utils.logging.Log.i(TAG, "showReport: Showing report...");
        FrameLayout layout = new FrameLayout(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("Report")
                .setView(layout)

                .setCancelable(true);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with a root attaches view_report to the frame and returns the frame itself, so
        // the second setView passes the same view. Send reports with the fixed reason "abuse0" and
        // the typed comment; cancelling sends nothing.
        View reportDialog = layoutInflater.inflate(R.layout.view_report, layout);
        EditText comment = reportDialog.findViewById(R.id.reportComment);

        builder.setView(reportDialog).setPositiveButton("Send", (dialogInterface, i) -> {
            String reasonTxt = "abuse0";
            String commentTxt = comment.getText().toString();
            reportUser(userUI, reasonTxt, commentTxt);
        });
        return builder.create();
    }

    public void resendRemainingReaction() {
        if (remainingReaction != null) {
            // A stored block is replayed through reportUser, so the report step runs again before
            // the block. Other types go back through sendReaction, which removes the user and
            // records analytics again.
            if (remainingReaction.reactionType.equals("block")) {
                reportUser(
                        remainingReaction.userUI,
                        remainingReaction.reason,
                        remainingReaction.comment);
            } else {
                sendReaction(remainingReaction.reactionType, remainingReaction.userUI);
            }
            // Sent: a resend that fails again stores it anew, from its result on the main thread.
            remainingReaction = null;
        }
    }

    public void reportUser(UserUI user, String reason, String comment) {
        // Report, then block, both on io. An error result from either step ends the chain. Only a
        // failed block is stored for replay, and on success the user is removed from the list on
        // the main thread.
        Observable.just(true)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(b -> interactor.reportUserObs(user.getId(), reason, comment))
                .flatMap(
                        res -> {
                            if (res.isErrorHappened() && res.getError() != null) {
                                return Observable.error(res.getError());
                            } else {
                                return Observable.just(res);
                            }
                        })
                .flatMap(res -> interactor.blockUserObs(user.getId()))
                .flatMap(
                        res -> {
                            if (res.isErrorHappened() && res.getError() != null) {
                                // Set on the io thread; the error then reaches parseError, where a
                                // 402 opens the paygate whose purchase can replay this block.
                                remainingReaction =
                                        new RemainingReaction(
                                                "block",
                                                user,
                                                reason,
                                                comment);
                                return Observable.error(res.getError());
                            } else {
                                return Observable.just(res);
                            }
                        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                                res -> {
                                    // The view may have been destroyed while the requests ran.
                                    if (mView != null) {
                                        mView.removeUser(user);
                                    }
                                }, this::parseError);
    }

    //endregion

    //region UserInteractionCallbacks interface implementation

    @Override
    public void sendReaction(String reactionType, UserUI userUI) {
        // Analytics gets the type as passed, before START_CHAT is mapped to "liked".
        checkReactionAnalytics(reactionType, userUI);
        if (reactionType.equals("block")) {
            // A block only opens the report dialog; the report and the block are sent from its
            // Send button through reportUser.
            mView.showReportDialog(userUI);
        } else {
            // The user leaves the list before the request is sent. On failure, the type that was
            // sent is stored for replay and the error goes to parseError.
            mView.removeUser(userUI);
            String reactionTypeToSend =
                    reactionType.equals("START_CHAT")
                            ? "liked"
                            : reactionType;
            interactor.sendReaction(userUI.getId(), reactionTypeToSend)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(res -> {
                        if (res.isErrorHappened() && res.getError() != null) {
                            remainingReaction = new RemainingReaction(
                                    reactionTypeToSend, userUI);
                            parseError(res.getError());
                        } else {
                            reactionSentWithSuccess(userUI);
                        }
                    }, err -> {
                        remainingReaction = new RemainingReaction(
                                reactionTypeToSend, userUI);
                        parseError(err);
                    });
            // The chat opens right after the request starts, without waiting for its result.
            if ("START_CHAT".equals(reactionType)) {
                mView.startChat(userUI.getId());
            }
        }
    }

    private void reactionSentWithSuccess(UserUI userUI) {
        if (mView != null) mView.removeUser(userUI);
    }

    private void parseError(Throwable error) {
        io.privivex.utils.logging.Log.i(TAG, "parseError: Got error");
        error.printStackTrace();
        if (error instanceof SoulError) {
            SoulError err = (SoulError) error;
            io.privivex.utils.logging.Log.e(TAG, "parseError: SoulError: " + err.getMessage() + " : " + err.getCode());
            // A 402 asks the view for payment, which opens the paygate, and a purchase there leads
            // back to resendRemainingReaction. A 403 shows the banned screen only once, guarded by
            // bannedShown.
            if (err.getHttpCode() == 402 && mView != null) {
                mView.paymentRequired();
            }
            if (err.getHttpCode() == 404) {
                Log.e(TAG, "Error 404 at sending reaction");
            }
            if (err.getHttpCode() == 403 && mView != null && !bannedShown) {
                mView.showBanned();
                bannedShown = true;
            }
            // Every SoulError reaches analytics, whatever its code.
            analyticsManager.onError("" + err.getHttpCode(), err.getDescription(), err.getMessage());
        } else {
            Log.e(TAG, "Error is not SoulError " + error.getMessage());
        }
    }

    public void paymentError(String msg) {
        // Records a purchase failure reason from the paygate under fixed labels.
        analyticsManager.onError("Google Billing", "paygate", msg);
    }

    @Override
    public void setLikeViewed(String userId) {
        interactor.updateLikeAsViewed(userId);
    }

    @Override
    public void animateCard(ImageView cardContent) {
        // Forwards only when both the view and the image exist.
        if (mView != null) {
            if (cardContent != null) {
                mView.animateCard(cardContent);
            }
        }
    }

    //endregion

    public void requestRemoved(boolean b) {
        Log.d(TAG, "REQUEST REMOVED");
        // Stops the interactor and empties the list, while the presenter's own five subscriptions
        // stay open.
        interactor.unsubscribe();
        mView.clearListOfUsers();
    }

    private void checkReactionAnalytics(String reactionTypeToSend, UserUI userUI) {

        String requestId = interactor.getRequestId();
        long secondsFromSubmit = interactor.getSecondsFromRequest();

        // Records analytics only for users whose isLikesMe is true: "liked" is counted as
        // doublelike and "dislike" as dislike_on_like, and other types record nothing.
        if (userUI.isLikesMe()) {
            Log.d(TAG, "checkReactionAnalytics: User likes us, our case!");
            if (reactionTypeToSend.equals("liked")) {
                analyticsManager.reactionSent(
                        "doublelike", "off", requestId, secondsFromSubmit);
            } else if (reactionTypeToSend.equals("dislike")) {
                analyticsManager.reactionSent(
                        "dislike_on_like", "off", requestId, secondsFromSubmit);
            }
        }
    }
}
