package io.privivex.model.responses;

import java.util.Map;

/**
 * Feature flags by name. A value is a Boolean or a nested map of flags.
 */
public class FeaturesRESP {

    private Map<String, Object> features;

    public Map<String, Object> getFeatures() {
        return features;
    }
}
