/*
 * Activity-level graph for the authorization flow. It exposes the splash presenter and navigator,
 * and fills fields of the intro, phone, code and LoginPassFragment screens.
 */
package com.solvovia.lover.di.components;

import com.solvovia.lover.ui.authorization.AuthorizationNavigator;
import com.solvovia.lover.ui.authorization.code.CodeFragment;
import com.solvovia.lover.ui.authorization.intro.IntroFragment;
import com.solvovia.lover.ui.authorization.login_reg_debug.LoginPassFragment;
import com.solvovia.lover.ui.authorization.phone.PhoneFragment;
import com.solvovia.lover.ui.authorization.splash.SplashPresenter;

public interface AuthComponent extends ActivityComponent {

    SplashPresenter provideSplashPresenter();

    /**
     * BanComponent exposes the same navigator type.
     */
    AuthorizationNavigator provideAuthorizationNavigator();

    void inject(IntroFragment fragment);

    void inject(PhoneFragment fragment);

    void inject(CodeFragment fragment);

    void inject(LoginPassFragment fragment);
}
