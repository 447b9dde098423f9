/*
 * Holds the analytics manager, injected through the constructor, in a package-visible field.
 */
package io.privivex.kit.businesslogic.interactors;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;

import javax.inject.Inject;

public class BaseInteractor {

    AnalyticsManager analyticsManager;

    @Inject
    public BaseInteractor(AnalyticsManager analyticsManager) {
        this.analyticsManager = analyticsManager;
    }
}
