// Stand-in for the backend SDK's reactions API: like, dislike and block (for the lifetimes in
// SoulConfigs) and reports.
package io.privivex.sdk;

import io.privivex.model.general.GeneralResponse;
import io.privivex.model.general.SoulResponse;
import io.privivex.model.requests.ReportUserREQ;
import io.privivex.model.responses.UserRESP;

import rx.Observable;

public class SoulReactions {

    private final PriviVex sdk;

    SoulReactions(PriviVex sdk) {
        this.sdk = sdk;
    }

    /** A like answered by a like opens a chat, given as a CHAT event of the answer. */
    public Observable<SoulResponse<UserRESP>> likeUser(String userId) {
        return react(userId, "liked", sdk.getConfigs().getLikeReactionLifeTime());
    }

    public Observable<SoulResponse<UserRESP>> dislikeUser(String userId) {
        return react(userId, "dislike", sdk.getConfigs().getDislikeReactionLifeTime());
    }

    public Observable<SoulResponse<UserRESP>> blockUser(String userId) {
        return react(userId, "block", sdk.getConfigs().getBlockReactionLifeTime());
    }

    public Observable<SoulResponse<GeneralResponse>> reportUser(String userId, ReportUserREQ report) {
        return sdk.request("POST /users/" + userId + "/reports", true, GeneralResponse.class,
                (server, me) -> server.report(me, userId, report));
    }

    private Observable<SoulResponse<UserRESP>> react(String userId, String value, long lifetime) {
        return sdk.request("POST /users/" + userId + "/reactions", true, UserRESP.class,
                (server, me) -> server.react(me, userId, value, lifetime));
    }
}
