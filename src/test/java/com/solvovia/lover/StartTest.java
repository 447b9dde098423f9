/*
 * Launches the app from the splash and checks where it ends up. With no login, it ends on the
 * intro screen. After a phone login through the SDK, by a user whose own gender and sought gender
 * are set, it ends on the main screen.
 */
package com.solvovia.lover;

import static com.solvovia.lover.StartApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.solvovia.lover.application.AndroidApplication;
import com.solvovia.lover.ui._main.activity.MainActivity_;
import com.solvovia.lover.ui.authorization.AuthorizationActivity;
import com.solvovia.lover.ui.authorization.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.privivex.sdk.PriviVex;
import io.privivex.sdk.server.SoulServer;

/** The app's start, as the README's start command runs it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static final String PHONE = "+4915112345678";

    @Before
    public void newServer() {
        // A fresh server for each test, so users and codes left by another test do not change the
        // routing.
        SoulServer.reset();
    }

    @Test
    public void withNothingStoredTheStartShowsTheIntro() {
        Activity shown = StartApp.launch(splash());

        assertEquals(AuthorizationActivity.class, shown.getClass());
        assertTrue(StartApp.texts(shown).contains(shown.getString(R.string.terms_of_use)));
    }

    @Test
    public void withCredentialsOfAnEarlierPhoneLoginTheStartGoesOnToTheMainScreen() {
        PriviVex sdk = AndroidApplication.graph.getPriviVex();
        await(sdk.getAuth().requestPhone(PHONE, "sms"));
        // The code is the server's record of the last code sent to that phone, so the login
        // completes without any screen.
        await(sdk.getAuth().verifyPhone(SoulServer.get().lastCode(PHONE), "sms"));
        // Giving the user a gender and a sought gender lets the splash route past the gender
        // screen.
        SoulServer.get().updateGenderCombo(SoulServer.get().userIdByPhone(PHONE), "m", "f");

        assertEquals(MainActivity_.class, StartApp.launch(splash()).getClass());
    }

    private static Intent splash() {
        return new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
    }
}
