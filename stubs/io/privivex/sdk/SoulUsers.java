// Stand-in for the backend SDK's users API: recommendations paged by token, the "likes" search,
// one user, and the filter of the recommendations.
package io.privivex.sdk;

import com.google.gson.JsonObject;

import io.privivex.model.general.SoulResponse;
import io.privivex.model.responses.UserCustomSearchRESP;
import io.privivex.model.responses.UserRESP;
import io.privivex.model.responses.UsersSearchRESP;

import rx.Observable;

public class SoulUsers {

    private final PriviVex sdk;

    SoulUsers(PriviVex sdk) {
        this.sdk = sdk;
    }

    /** A new page token gives the next page of the viewing session. */
    public Observable<SoulResponse<UsersSearchRESP>> getNextSearchResult(String pageToken, String viewingSession) {
        return sdk.request("GET /users/search", true, UsersSearchRESP.class,
                (server, me) -> server.recommendations(me, pageToken, viewingSession));
    }

    public Observable<SoulResponse<UserCustomSearchRESP>> getNextCustomSearchResult(String type, int offset, int limit) {
        return sdk.request("GET /users/search/" + type, true, UserCustomSearchRESP.class,
                (server, me) -> server.customSearch(me, type, offset, limit));
    }

    public Observable<SoulResponse<UserRESP>> getUser(String userId) {
        return sdk.request("GET /users/" + userId, true, UserRESP.class, (server, me) -> server.user(me, userId));
    }

    /** Body {"filter": {"gender": ..., "lookingFor": ...}}. */
    public Observable<SoulResponse<Object>> patchRecommendationsFilter(JsonObject filters) {
        return sdk.request("PATCH /users/me/recommendations", true, Object.class,
                (server, me) -> server.patchRecommendationsFilter(me, filters));
    }
}
