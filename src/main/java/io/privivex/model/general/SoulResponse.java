package io.privivex.model.general;

/**
 * The answer to one SDK call: either a response with its HTTP status, or an error. For an error
 * the status is the error's HTTP code.
 */
public class SoulResponse<T> {

    private T response;
    private SoulError error;
    private int httpStatus;

    public SoulResponse(T response) {
        this(response, 200);
    }

    public SoulResponse(T response, int httpStatus) {
        this.response = response;
        this.httpStatus = httpStatus;
    }

    public SoulResponse(SoulError error) {
        this.error = error;
        this.httpStatus = error.getHttpCode();
    }

    public boolean isErrorHappened() {
        return error != null;
    }

    public T getResponse() {
        return response;
    }

    public SoulError getError() {
        return error;
    }

    public int getHttpStatus() {
        return httpStatus;
    }
}
