// Stand-in for the backend SDK's application API: the feature flags, before and after login.
package io.privivex.sdk;

import io.privivex.model.general.SoulCallback;
import io.privivex.model.general.SoulError;
import io.privivex.model.general.SoulResponse;
import io.privivex.model.responses.FeaturesRESP;

import retrofit2.Response;
import rx.Observable;

public class SoulApplication {

    private final PriviVex sdk;

    SoulApplication(PriviVex sdk) {
        this.sdk = sdk;
    }

    /** The flags of a device, before login. */
    public Observable<SoulResponse<FeaturesRESP>> getFeatures(String deviceId) {
        return sdk.request("GET /features/" + deviceId, false, FeaturesRESP.class, (server, none) -> server.features());
    }

    public Observable<SoulResponse<FeaturesRESP>> getFeaturesLogged() {
        return sdk.request("GET /users/me/features", true, FeaturesRESP.class, (server, me) -> server.features());
    }

    /** The flags of the logged-in user, handed to the callback on the main thread. */
    public void getFeatures(SoulCallback<FeaturesRESP> callback) {
        getFeaturesLogged().subscribe(resp -> {
            if (resp.isErrorHappened()) {
                callback.onError(resp.getError());
            } else {
                callback.onSuccess(Response.success(resp.getResponse()));
            }
        }, e -> callback.onError(e instanceof SoulError ? (SoulError) e : new SoulError(e.getMessage(), 0)));
    }
}
