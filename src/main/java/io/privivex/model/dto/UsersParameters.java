package io.privivex.model.dto;

import com.google.gson.JsonObject;

import io.privivex.model.general.SoulParameterObject;

/**
 * A user's parameters: filterable ones that others see and search by (gender, lookingFor,
 * location, availableTill), and private ones that only the user sees.
 */
public class UsersParameters {

    private Filterable filterable;
    private SoulParameterObject privateVisible;

    /**
     * Null when the user has no filterable parameters.
     */
    public JsonObject getFilterableAsJson() {
        return filterable != null ? filterable.asJson() : null;
    }

    public SoulParameterObject getPrivateVisible() {
        return privateVisible;
    }

    public void setPrivateVisible(SoulParameterObject privateVisible) {
        this.privateVisible = privateVisible;
    }
}
