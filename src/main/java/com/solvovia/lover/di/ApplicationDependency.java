/*
 * Builds the application-wide Dagger component around an ApplicationDIModule that holds the given
 * application.
 */
package com.solvovia.lover.di;

import com.solvovia.lover.application.AndroidApplication;
import com.solvovia.lover.di.components.ApplicationComponent;
import com.solvovia.lover.di.components.DaggerApplicationComponent;
import com.solvovia.lover.di.modules.ApplicationDIModule;

public class ApplicationDependency {
    private ApplicationComponent applicationComponent;

    public ApplicationComponent getApplicationComponent(AndroidApplication application) {
        // Each call builds a fresh graph and overwrites the field, so callers should keep the
        // returned instance.
        this.applicationComponent = DaggerApplicationComponent.builder()
                .applicationDIModule(new ApplicationDIModule(application))
                .build();
        return this.applicationComponent;
    }
}
