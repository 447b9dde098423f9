package io.privivex.model.general;

/**
 * An error from the SDK or the server. It is a Throwable, so it can travel through Rx onError. The
 * code tells the kind of error; the HTTP code is 0 when no server answer is behind it. Server
 * errors carry code = HTTP code * 10, so a ban (HTTP 403) has code 4030.
 */
public class SoulError extends RuntimeException {

    public static final int PHONE_NO_AUTH_CREDENTIALS = 1001;
    public static final int PHONE_WRONG_NUMBER = 1002;
    public static final int SDK_IS_NOT_INITIALIZED = 1003;
    public static final int NETWORK_ERROR = 1004;
    public static final int LOCATION_NO_PERMISSIONS = 2001;
    public static final int LOCATION_CANT_CONNECT = 2002;
    public static final int APP_PERMISSIONS_DENIED_FOREVER = 2003;
    public static final int NO_SUBSCRIPTIONS_FOUND = 3001;

    private final int code;
    private final int httpCode;

    public SoulError(String message, int code) {
        this(message, code, 0);
    }

    public SoulError(String message, int code, int httpCode) {
        super(message);
        this.code = code;
        this.httpCode = httpCode;
    }

    public int getCode() {
        return code;
    }

    public int getHttpCode() {
        return httpCode;
    }

    /**
     * The readable text of the error, shown to the user.
     */
    public String getDescription() {
        return getMessage();
    }
}
