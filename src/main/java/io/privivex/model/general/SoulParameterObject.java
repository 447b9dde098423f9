package io.privivex.model.general;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * A free set of named parameters. Gson reads and writes it as a plain JSON object, so the keys are
 * the names sent out. Numbers read from JSON come back as Double.
 */
public class SoulParameterObject extends HashMap<String, Object> {

    private static final Gson GSON = new Gson();

    public void setProperty(String key, Object value) {
        put(key, value);
    }

    public Integer getInt(String key) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).intValue() : null;
    }

    public Boolean getBoolean(String key) {
        Object value = get(key);
        return value instanceof Boolean ? (Boolean) value : null;
    }

    public String getString(String key) {
        Object value = get(key);
        return value != null ? value.toString() : null;
    }

    public JsonObject asJson() {
        return GSON.toJsonTree(this).getAsJsonObject();
    }
}
