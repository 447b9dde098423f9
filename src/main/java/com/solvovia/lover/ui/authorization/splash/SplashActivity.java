/*
 * Hosts the loading screen. onCreate builds the Dagger auth component, takes the navigator and
 * presenter from it, and attaches itself to both. It then lets the presenter read the launch
 * intent and start login. The presenter answers through the SplashView methods, which this
 * activity turns into navigator moves or alert dialogs. Injection must run before the navigator or
 * presenter is touched, and verifyIntent must run before init so the routing flags are set before
 * login can finish.
 */
package com.solvovia.lover.ui.authorization.splash;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvovia.lover.R;
import com.solvovia.lover.di.HasComponent;
import com.solvovia.lover.di.components.AuthComponent;
import com.solvovia.lover.di.components.DaggerAuthComponent;
import com.solvovia.lover.ui._base.BaseActivity;
import com.solvovia.lover.ui.authorization.AuthorizationNavigator;

import io.privivex.model.responses.FeaturesRESP;

public class SplashActivity extends BaseActivity implements HasComponent<AuthComponent>, SplashView {

    public static final String TAG = SplashActivity.class.getSimpleName();
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    public AuthorizationNavigator navigator;
    private AuthComponent component;
    private SplashPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Binding fills progressBar, which must happen before the color filter is applied at the
        // end of onCreate; otherwise progressBar is still null there.
        ButterKnife.bind(this, this);

        initializeInjector();

        navigator.setActivity(this);
        presenter.setView(this);

        presenter.verifyIntent(getIntent());
        presenter.init(this);

        progressBar.getIndeterminateDrawable().setColorFilter(presenter.getProgressBarColorFilter());
    }

    /**
     * Builds the component from the application component and activity module supplied by
     * BaseActivity, and keeps it so getComponent can return the same instance.
     */
    private void initializeInjector() {
        this.component = DaggerAuthComponent.builder()
                .applicationComponent(getAppComponent())
                .activityModule(getActivityModule())
                .build();
        this.navigator = component.provideAuthorizationNavigator();
        this.presenter = component.provideSplashPresenter();
    }

    @Override
    public void showError(String errorText) {
        new AlertDialog.Builder(this)
                .setMessage(errorText)
                .setCancelable(true)
                .show();
    }

    @Override
    public void onBanned() {
        navigator.showBanned();
    }

    @Override
    public void onLoginFailed() {
        navigator.showAuth();
    }

    @Override
    public void showChats() {
        navigator.goToChats();
    }


    @Override
    public void showIncomingLikes() {
        navigator.goToIncomingLikes();
    }

    @Override
    public void showMain() {
        navigator.showMain();
    }

    @Override
    public void showGender() {
        navigator.showGender();
    }

    /**
     * Passes the feature toggles response to the presenter to be stored.
     *
     * @param response - service response
     */
    @Override
    public void updateFeatureToggles(FeaturesRESP response) {
        // The activity itself is passed so the presenter has a context for storing the toggles.
        presenter.handleFeatureTogglesResponse(this, response);
    }

    @Override
    public void onConnectionError() {
        // The dialog's repeat button calls the presenter's login again, so a connection failure
        // can be retried from this screen.
        AlertDialog alertDialog = presenter.createDialog(this);
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        // The presenter is destroyed before the superclass, which detaches the view so late stream
        // results no longer reach this activity.
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public AuthComponent getComponent() {
        return component;
    }
}
