// Stand-in for the backend SDK's credentials hook: the app implements it (AuthCredentials) to keep
// the login state; the SDK reads the request bodies and saves what the server hands back.
package io.privivex.network.managers;

import io.privivex.model.general.SoulResponse;
import io.privivex.model.requests.PhoneRequestREQ;
import io.privivex.model.requests.PhoneVerifyLoginREQ;

public interface Credentials {

    /** The body of a phone verification with a code the user typed. */
    SoulResponse<PhoneVerifyLoginREQ> getPhoneVerifyREQ(String verificationCode, String authType);

    /** The body of a repeated login: the last code and the session token. */
    SoulResponse<PhoneVerifyLoginREQ> getPhoneVerifyREQ();

    SoulResponse<PhoneRequestREQ> getPhoneRequestREQ(String phone, String type);

    void saveSessionToken(String token);

    String getSessionToken();

    void saveTempLoginPass(String login, String pass);

    String getTempLogin();

    String getTempPass();

    void clearCredentials();

    String getUserId();

    void saveUserId(String userId);

    String getLastSuccessfulLoginSource();

    void saveLastSuccessfulLoginSource(String loginSource);
}
