/*
 * Hosts the gender-selection step. onCreate sets the auth layout, builds the dependency component
 * from the application component and activity module, gives the activity to the navigator, and
 * asks it to show the gender view. Fragments reach the component through getComponent.
 */
package com.solvovia.lover.ui.authorization.gender;

import android.os.Bundle;

import com.newrelic.agent.android.instrumentation.Trace;
import com.solvovia.lover.R;
import com.solvovia.lover.di.HasComponent;
import com.solvovia.lover.di.components.DaggerGenderComponent;
import com.solvovia.lover.di.components.GenderComponent;
import com.solvovia.lover.ui._base.BaseActivity;
import com.solvovia.lover.ui.authorization.AuthorizationNavigator;

public class GenderActivity extends BaseActivity implements HasComponent<GenderComponent> {
    public static final String TAG = GenderActivity.class.getSimpleName();

    private GenderComponent component;

    /**
     * Null until initializeInjector runs in onCreate.
     */
    public AuthorizationNavigator navigator;

    @Trace
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        // Must come before the navigator calls, because navigator is only assigned during
        // injection.
        initializeInjector();
        navigator.setActivity(this);
        navigator.showGenderView();
    }

    @Override
    public void showError(String errorText) {
        // The platform dialog has no buttons; the user dismisses it with back or by tapping
        // outside it.
        new android.app.AlertDialog.Builder(this)
                .setMessage(errorText)
                .setCancelable(true)
                .show();
    }

    public void initializeInjector() {
        component = DaggerGenderComponent.builder()
                .applicationComponent(getAppComponent())
                .activityModule(getActivityModule())
                .build();

        navigator = component.provideAuthorizationNavigator();
    }

    @Override
    public GenderComponent getComponent() {
        return component;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the navigator alone decides what back does.
        navigator.onBackPressed();
    }
}
