package io.privivex.model.requests;

/**
 * Asks for a one-time code for a phone number. The type is the delivery: "sms" or "callout".
 */
public class PhoneRequestREQ {

    private String apiKey;
    private String type;
    private String phone;

    public PhoneRequestREQ(String apiKey, String type, String phone) {
        this.apiKey = apiKey;
        this.type = type;
        this.phone = phone;
    }
}
