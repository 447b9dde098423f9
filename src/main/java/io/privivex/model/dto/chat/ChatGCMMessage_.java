package io.privivex.model.dto.chat;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * Builds an outgoing message that carries separate Android and iOS push payloads in the private
 * fields pn_gcm and pn_apns. Jackson serializes them because field visibility is set to ANY.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class ChatGCMMessage_ extends ChatMessage {
    private PushBody_Android pn_gcm;
    private PushBody_iOS pn_apns;

    public ChatGCMMessage_(PushBody_Android pn_gcm, PushBody_iOS pn_apns) {
        // The constructor clears id, userId and message through the inherited setters, leaving
        // only the push payloads set.
        setId(null);
        setUserId(null);
        setMessage(null);
        this.pn_gcm = pn_gcm;
        this.pn_apns = pn_apns;
    }
}
