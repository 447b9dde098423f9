/*
 * Hosts the sign-in screens as fragments. onCreate sets the layout, builds the auth component,
 * hands itself to the navigator that component provides and, on a fresh start, shows the intro.
 * Back presses go through that navigator, and fragments can reach the component through
 * getComponent.
 */
package com.solvovia.lover.ui.authorization;

import android.app.AlertDialog;
import android.os.Bundle;

import com.solvovia.lover.R;
import com.solvovia.lover.di.HasComponent;
import com.solvovia.lover.di.components.AuthComponent;
import com.solvovia.lover.di.components.DaggerAuthComponent;
import com.solvovia.lover.ui._base.BaseActivity;

public class AuthorizationActivity extends BaseActivity implements HasComponent<AuthComponent> {

    public AuthorizationNavigator navigator;
    private AuthComponent component;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        // Must precede setActivity, since the navigator field is only assigned inside inject.
        inject();
        navigator.setActivity(this);
        // The intro becomes the first back stack entry, which the navigator's onBackPressed
        // finishes on instead of popping. A recreated activity keeps its restored back stack.
        if (savedInstanceState == null) navigator.showIntro();
    }

    @Override
    public void showError(String errorText) {
        // Cancelable and without buttons, so it is dismissed with back.
        new AlertDialog.Builder(this)
                .setMessage(errorText)
                .setCancelable(true)
                .show();
    }

    public void inject() {
        component = DaggerAuthComponent.builder()
                .applicationComponent(getAppComponent())
                .activityModule(getActivityModule())
                .build();
        navigator = component.provideAuthorizationNavigator();
    }

    @Override
    public AuthComponent getComponent() {
        return component;
    }


    @Override
    public void onBackPressed() {
        navigator.onBackPressed();
    }
}
