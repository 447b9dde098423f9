/*
 * Debug screen with separate login and registration forms. Each button sends the typed login and
 * password to LoginPassPresenter. The presenter reports back through LoginPassView to toggle the
 * loader, or to move to the gender or main screen via AuthorizationNavigator.
 */
package com.solvovia.lover.ui.authorization.login_reg_debug;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.solvovia.lover.R;
import com.solvovia.lover.di.components.AuthComponent;
import com.solvovia.lover.ui._base.BaseFragment;
import com.solvovia.lover.ui.authorization.AuthorizationNavigator;

import javax.inject.Inject;

public class LoginPassFragment extends BaseFragment
    implements LoginPassView {

    public static final String TAG =
        LoginPassFragment.class.getSimpleName();

    @Inject
    public LoginPassPresenter presenter;
    @Inject
    public AuthorizationNavigator navigator;

    @BindView(R.id.regLoginET)
    TextView regLoginTxt;
    @BindView(R.id.regPassET)
    TextView regPassTxt;
    @BindView(R.id.regPassBtn)
    Button registerBtn;

    @BindView(R.id.logLoginET)
    EditText logLoginTxt;
    @BindView(R.id.logPassET)
    EditText logPassTxt;
    @BindView(R.id.logPassBtn)
    Button loginBtn;

    @Override
    public int getLayoutId() {
        return R.layout.auth_activity;
    }

    @Override
    public void injectComponents() {
        // Uses the AuthComponent looked up by class. Injection must run before init, which reads
        // presenter.
        getComponent(AuthComponent.class).inject(this);
    }

    @Override
    public void init() {
        // Setting the view also subscribes the presenter to the interactor's results, so it must
        // precede any click.
        presenter.setView(this);

        registerBtn.setOnClickListener(v -> {
            // Text is read at click time, and empty fields are sent as empty strings with no check
            // here.
            presenter.register(regLoginTxt.getText().toString(),
                regPassTxt.getText().toString());
        });

        loginBtn.setOnClickListener(v -> {
            presenter.login(logLoginTxt.getText().toString(),
                logPassTxt.getText().toString());
        });

    }

    @Override
    public void showLoader(boolean show) {
        if (show)
            showLoading("Loading");
        else
            loadComplete();

    }

    @Override
    public void showGender() {
        navigator.showGender();
    }

    @Override
    public void showMain() {
        navigator.showMain();
    }

}
