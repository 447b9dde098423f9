package io.privivex.model.general;

import retrofit2.Response;

/**
 * Receives the result of a callback-style SDK call.
 */
public interface SoulCallback<T> {

    void onSuccess(Response<T> response);

    void onError(SoulError error);
}
