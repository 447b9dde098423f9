// Stand-in for the backend SDK's login API: one-time phone codes, verification, repeated login
// with the stored session, and login/registration by password. Each login stores the session
// and the user through the app's Credentials and authorization hook.
package io.privivex.sdk;

import com.google.gson.JsonObject;

import io.privivex.model.dto.Authorization;
import io.privivex.model.general.SoulError;
import io.privivex.model.general.SoulResponse;
import io.privivex.model.requests.PhoneRequestREQ;
import io.privivex.model.requests.PhoneVerifyLoginREQ;
import io.privivex.model.responses.AuthorizationResponse;
import io.privivex.network.managers.Credentials;

import rx.Observable;

public class SoulAuth {

    private static final String SOURCE_PHONE = "phone";
    private static final String SOURCE_PASS = "pass";

    private final PriviVex sdk;

    SoulAuth(PriviVex sdk) {
        this.sdk = sdk;
    }

    /** Sends a one-time code to the phone, by "sms" or by voice "callout". */
    public Observable<SoulResponse<Object>> requestPhone(String phone, String method) {
        return sdk.deliver(() -> {
            SoulResponse<PhoneRequestREQ> req = credentials().getPhoneRequestREQ(phone, method);
            if (req.isErrorHappened()) {
                return new SoulResponse<>(req.getError());
            }
            return sdk.exchange("POST /auth/phone/request", false, Object.class,
                    (server, none) -> server.requestCode(req.getResponse()));
        });
    }

    /** HTTP 201 when the user is new, 200 when known. */
    public Observable<SoulResponse<AuthorizationResponse>> verifyPhone(String code, String method) {
        return sdk.deliver(() -> {
            SoulResponse<PhoneVerifyLoginREQ> req = credentials().getPhoneVerifyREQ(code, method);
            if (req.isErrorHappened()) {
                return new SoulResponse<>(req.getError());
            }
            return loggedIn(sdk.exchange("POST /auth/phone/verify", false, JsonObject.class,
                    (server, none) -> server.verifyPhone(req.getResponse())), SOURCE_PHONE, null, null);
        });
    }

    /** Logs in again the way the last login was made. */
    public Observable<SoulResponse<AuthorizationResponse>> login() {
        return sdk.deliver(() -> {
            Credentials credentials = credentials();
            String login = credentials.getTempLogin();
            if (SOURCE_PASS.equals(credentials.getLastSuccessfulLoginSource()) && login != null && !login.isEmpty()) {
                String pass = credentials.getTempPass();
                return loggedIn(sdk.exchange("POST /auth/password/login", false, JsonObject.class,
                        (server, none) -> server.loginWithPass(login, pass)), SOURCE_PASS, login, pass);
            }
            SoulResponse<PhoneVerifyLoginREQ> req = credentials.getPhoneVerifyREQ();
            if (req.isErrorHappened()) {
                return new SoulResponse<>(req.getError());
            }
            return loggedIn(sdk.exchange("POST /auth/phone/login", false, JsonObject.class,
                    (server, none) -> server.login(req.getResponse())), SOURCE_PHONE, null, null);
        });
    }

    public Observable<SoulResponse<AuthorizationResponse>> loginWithPass(String login, String pass) {
        return sdk.deliver(() -> loggedIn(sdk.exchange("POST /auth/password/login", false, JsonObject.class,
                (server, none) -> server.loginWithPass(login, pass)), SOURCE_PASS, login, pass));
    }

    public Observable<SoulResponse<AuthorizationResponse>> registerWithPass(String login, String pass) {
        return sdk.deliver(() -> loggedIn(sdk.exchange("POST /auth/password/register", false, JsonObject.class,
                (server, none) -> server.registerWithPass(login, pass)), SOURCE_PASS, login, pass));
    }

    private Credentials credentials() {
        if (sdk.credentials == null) {
            throw new SoulError("SDK is not initialized", SoulError.SDK_IS_NOT_INITIALIZED);
        }
        return sdk.credentials;
    }

    private SoulResponse<AuthorizationResponse> loggedIn(SoulResponse<JsonObject> answer, String source, String login, String pass) {
        if (answer.isErrorHappened()) {
            return new SoulResponse<>(answer.getError());
        }
        Authorization authorization = sdk.gson.fromJson(answer.getResponse(), Authorization.class);
        AuthorizationResponse response = sdk.gson.fromJson(answer.getResponse(), AuthorizationResponse.class);
        Credentials credentials = sdk.credentials;
        credentials.saveSessionToken(authorization.getSessionToken());
        credentials.saveUserId(response.getMe().getId());
        credentials.saveLastSuccessfulLoginSource(source);
        if (login != null) {
            credentials.saveTempLoginPass(login, pass);
        }
        if (sdk.authorizationHook != null) {
            sdk.authorizationHook.call(authorization);
        }
        sdk.setMe(response.getMe());
        return new SoulResponse<>(response, answer.getHttpStatus());
    }
}
