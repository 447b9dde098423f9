/*
 * Sends user reactions and reports through the SDK and mirrors them in the local Database.
 * sendReaction feeds the SDK reply into a ReplaySubject and records the reaction with an expiry
 * time as each reply is mapped. report and reportUser both mark the user as blocked locally and
 * build the same request. report subscribes itself and logs errors, while reportUser hands the
 * Observable to the caller. blockUserObs passes straight through to the SDK with no local write.
 */
package io.privivex.kit.businesslogic.services;

import io.privivex.kit.businesslogic.database.Database;
import io.privivex.model.general.GeneralResponse;
import io.privivex.model.general.SoulResponse;
import io.privivex.model.requests.ReportUserREQ;
import io.privivex.model.responses.UserRESP;
import io.privivex.sdk.PriviVex;
import io.privivex.sdk.SoulSystem;
import io.privivex.utils.logging.Log;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;

public class ReactionsService {
    Database database;
    PriviVex sdk;

    @Inject
    public ReactionsService(Database database, PriviVex sdk) {
        this.database = database;
        this.sdk = sdk;
    }

    public Observable<SoulResponse<UserRESP>> sendReaction(String userID, String reactionType) {
        // A replaying subject keeps a reply that comes before the caller subscribes.
        ReplaySubject<SoulResponse<UserRESP>> react = ReplaySubject.create();
        long reactionTime = 0L;
        // Only the exact strings "liked" and "dislike" send anything. Any other type leaves the
        // subject empty and never terminated, so the returned Observable emits nothing.
        switch (reactionType) {
            case "liked":
                sdk.getReactions().likeUser(userID).subscribe(react);
                // Expiry is the server time divided by 1000 plus the configured lifetime; for
                // example, server time 1,700,000,000,000 and a lifetime of 86400 give
                // 1,700,086,400.
                reactionTime = sdk.getConfigs().getLikeReactionLifeTime() + (SoulSystem.getServerTime() / 1000);
                break;
            case "dislike":
                sdk.getReactions().dislikeUser(userID).subscribe(react);
                reactionTime = sdk.getConfigs().getDislikeReactionLifeTime() + (SoulSystem.getServerTime() / 1000);
                break;
        }
        // Copied into an effectively final local because the lambda below cannot capture
        // reactionTime, which is reassigned inside the switch.
        long finalReactionTime = reactionTime;
        // The database write runs inside map, once per reply for each subscriber; because the
        // subject replays, every new subscriber repeats the write.
        return react.observeOn(Schedulers.io()).map(response -> {
            database.updateMyReactionToUser(userID, reactionType.toLowerCase(), null, finalReactionTime);
            return response;
        }).subscribeOn(Schedulers.io());
    }

    public void report(String userId, String reason, String comment) {
        System.out.println("Reporting user with id=" + userId + "; Reason: " + reason);
        // The user is blocked locally before the network request, so the block stays in place even
        // if the report fails.
        database.setUserBlocked(userId, sdk.getConfigs().getBlockReactionLifeTime());
        ReportUserREQ req = new ReportUserREQ();
        req.setReason(reason);
        req.setComment(comment);
        // The reply is ignored; failures go only to onError, which logs them.
        sdk.getReactions().reportUser(userId, req).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(response -> {
            //Do nothing
        }, this::onError);
    }

    public Observable<SoulResponse<GeneralResponse>> reportUser(String userId, String reason, String comment) {
        System.out.println("Reporting user with id=" + userId + "; Reason: " + reason);
        // Same local block and request as report, but the caller subscribes, chooses the
        // schedulers and handles replies and errors.
        database.setUserBlocked(userId, sdk.getConfigs().getBlockReactionLifeTime());
        ReportUserREQ req = new ReportUserREQ();
        req.setReason(reason);
        req.setComment(comment);
       return sdk.getReactions().reportUser(userId, req);
    }

    public Observable<SoulResponse<UserRESP>> blockUserObs(String userId) {
        return sdk.getReactions().blockUser(userId);
    }

    private void onError(Throwable err) {
        Log.e("ReactionsService", "ERROR: " + err);
    }
}
