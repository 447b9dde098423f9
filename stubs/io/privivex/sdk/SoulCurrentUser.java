// Stand-in for the backend SDK's view of the logged-in user (kept in TmpStorage): its parameters,
// its search request, and the calls that change them.
package io.privivex.sdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.privivex.model.dto.User;
import io.privivex.model.dto.UsersLocation;
import io.privivex.model.dto.UsersParameters;
import io.privivex.model.general.SoulParameterObject;
import io.privivex.model.general.SoulResponse;
import io.privivex.model.responses.UserRESP;
import io.privivex.util.storage.TmpStorage;

import rx.Observable;

public class SoulCurrentUser {

    private final PriviVex sdk;

    SoulCurrentUser(PriviVex sdk) {
        this.sdk = sdk;
    }

    /** Null when nobody is logged in. */
    public User getCurrentUser() {
        return TmpStorage.getCurrentUser();
    }

    /** Seconds of the server clock until the search request ends; -1 without a request. */
    public long getAvailableTill() {
        JsonElement value = filterable("availableTill");
        return value != null ? value.getAsLong() : -1;
    }

    /** Ms left of the search request: -1 without a request, 0 once it has ended. */
    public long getTimeLeft() {
        long till = getAvailableTill();
        return till == -1 ? -1 : Math.max(0, till * 1000 - SoulSystem.getServerTime());
    }

    public String getRequestId() {
        JsonElement value = filterable("requestId");
        return value != null ? value.getAsString() : null;
    }

    /** Seconds; -1 without a request. */
    public long getRequestCreatedTimestamp() {
        JsonElement value = filterable("requestCreatedAt");
        return value != null ? value.getAsLong() : -1;
    }

    public String getSelfGender() {
        JsonElement value = filterable("gender");
        return value != null ? value.getAsString() : null;
    }

    public String getTargetGender() {
        JsonElement value = filterable("lookingFor");
        return value != null ? value.getAsString() : null;
    }

    /** Where the last search request was made, or null. */
    public UsersLocation getLastLocalLocation() {
        JsonElement value = filterable("location");
        return value != null ? sdk.gson.fromJson(value, UsersLocation.class) : null;
    }

    /** A private flag of the user; false when it is not set. */
    public boolean getPrivateFieldInUserParams(String key) {
        User user = getCurrentUser();
        SoulParameterObject params = user != null && user.getParameters() != null ? user.getParameters().getPrivateVisible() : null;
        Boolean value = params != null ? params.getBoolean(key) : null;
        return value != null && value;
    }

    /** Opens a search request here for the configured lifetime; HTTP 402 without a purchase. */
    public Observable<SoulResponse<UserRESP>> turnSearchOnWithLocation(UsersLocation location) {
        long lifetime = sdk.getConfigs().getSearchLifeTimeValue();
        return sdk.userRequest("POST /users/me/request", (server, me) -> server.startRequest(me, location, lifetime));
    }

    public Observable<SoulResponse<UserRESP>> turnSearchOff() {
        return sdk.userRequest("DELETE /users/me/request", (server, me) -> server.stopRequest(me));
    }

    public Observable<SoulResponse<UserRESP>> updateUserParameters(UsersParameters parameters) {
        return sdk.userRequest("PATCH /users/me/parameters", (server, me) -> server.updateParameters(me, parameters));
    }

    public Observable<SoulResponse<UserRESP>> updateGenderCombo(String selfGender, String targetGender) {
        return sdk.userRequest("PATCH /users/me/gender", (server, me) -> server.updateGenderCombo(me, selfGender, targetGender));
    }

    public Observable<SoulResponse<UserRESP>> updateTargetGender(String targetGender) {
        return sdk.userRequest("PATCH /users/me/gender", (server, me) -> server.updateTargetGender(me, targetGender));
    }

    private JsonElement filterable(String key) {
        User user = getCurrentUser();
        JsonObject filterable = user != null && user.getParameters() != null ? user.getParameters().getFilterableAsJson() : null;
        return filterable != null && filterable.has(key) && !filterable.get(key).isJsonNull() ? filterable.get(key) : null;
    }
}
