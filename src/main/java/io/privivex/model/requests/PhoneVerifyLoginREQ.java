package io.privivex.model.requests;

/**
 * Verifies a phone number with its code. With a session token it logs in again with the code of
 * the last verification.
 */
public class PhoneVerifyLoginREQ {

    private String apiKey;
    private String code;
    private String phone;
    private String verifyType;
    private String sessionToken;

    public PhoneVerifyLoginREQ(String apiKey, String code, String phone, String verifyType) {
        this.apiKey = apiKey;
        this.code = code;
        this.phone = phone;
        this.verifyType = verifyType;
    }

    public PhoneVerifyLoginREQ(String apiKey, String code, String phone, String verifyType, String sessionToken) {
        this(apiKey, code, phone, verifyType);
        this.sessionToken = sessionToken;
    }
}
