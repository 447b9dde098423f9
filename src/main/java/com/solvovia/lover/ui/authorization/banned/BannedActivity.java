/*
 * Hosts the banned screen. onCreate sets its layout, builds the ban component, gives the provided
 * navigator this activity and, on a fresh start, adds the banned fragment. The component is
 * exposed through getComponent.
 */
package com.solvovia.lover.ui.authorization.banned;

import android.os.Bundle;

import com.solvovia.lover.R;
import com.solvovia.lover.di.HasComponent;
import com.solvovia.lover.di.components.BanComponent;
import com.solvovia.lover.di.components.DaggerBanComponent;
import com.solvovia.lover.ui._base.BaseActivity;
import com.solvovia.lover.ui.authorization.AuthorizationNavigator;

public class BannedActivity extends BaseActivity implements HasComponent<BanComponent> {

    private static final String TAG = BannedActivity.class.getSimpleName();
    private BanComponent component;

    public AuthorizationNavigator navigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banned);
        // Runs before setActivity because the navigator field is assigned inside inject.
        inject();
        navigator.setActivity(this);
        // The banned fragment goes into the container of activity_banned, once: a recreated
        // activity gets it back from its saved state.
        if (savedInstanceState == null) navigator.showBannedView();
    }


    /**
     * Takes the navigator from the same component it keeps, so fragments asking getComponent use
     * that component too.
     */
    public void inject() {
        component = DaggerBanComponent.builder()
                .applicationComponent(getAppComponent())
                .activityModule(getActivityModule())
                .build();
        navigator = component.provideAuthorizationNavigator();
    }

    @Override
    public BanComponent getComponent() {
        return component;
    }
}
