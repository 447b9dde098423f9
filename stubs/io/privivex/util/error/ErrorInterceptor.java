// Stand-in for the backend SDK's error hook: the SDK reports every failed request to it.
package io.privivex.util.error;

public interface ErrorInterceptor {

    /**
     * level is an upper-case level name such as "ERROR".
     */
    void captureError(String message, String errorCode, String requestId, String level, String method,
                      String requestURL, String responseURL, String parameters, String responseBody);
}
