// Stand-in for the backend SDK's helper that reads well-known user parameters.
package io.privivex.util;

import com.google.gson.JsonObject;

import io.privivex.model.dto.User;

public class SoulVariableUtil {

    /**
     * The user's own gender ("m"/"f"), or null when none is set. Throws for a null user.
     */
    public static String getUsersGender(User user) {
        JsonObject filterable = user.getParameters() != null ? user.getParameters().getFilterableAsJson() : null;
        if (filterable == null || !filterable.has("gender") || filterable.get("gender").isJsonNull()) {
            return null;
        }
        return filterable.get("gender").getAsString();
    }
}
