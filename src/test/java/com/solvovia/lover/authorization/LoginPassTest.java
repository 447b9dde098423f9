/*
 * Registers and logs in by login and password through LoginPassFragment, which is put into
 * AuthorizationActivity by hand. A new registration goes on to the gender screen. A login with the
 * same pair, from a second authorization screen, reaches the main screen. A wrong password shows
 * an error dialog and leaves the user on the authorization screen, and the right one then logs in.
 */
package com.solvovia.lover.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.solvovia.lover.R;
import com.solvovia.lover.StartApp;
import com.solvovia.lover.ui._main.activity.MainActivity_;
import com.solvovia.lover.ui.authorization.AuthorizationActivity;
import com.solvovia.lover.ui.authorization.gender.GenderActivity;
import com.solvovia.lover.ui.authorization.login_reg_debug.LoginPassFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import io.privivex.sdk.server.SoulServer;

/**
 * Job 7: registration and login by password. Nothing in the app shows LoginPassFragment, so the
 * test hosts it in AuthorizationActivity the way the navigator shows its other fragments.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPassTest {

    @Before
    public void newServer() {
        // Each test starts on an empty server, so the login anna is free for the registration
        // test.
        SoulServer.reset();
    }

    @Test
    public void aRegisteredUserLogsInWithTheSameLoginAndPassword() {
        Activity auth = StartApp.launch(SignIn.splash());
        showLoginPass(auth);
        type(auth, R.id.regLoginET, "anna");
        type(auth, R.id.regPassET, "secret-1");
        auth.findViewById(R.id.regPassBtn).performClick();
        assertEquals(GenderActivity.class, StartApp.follow(auth).getClass());

        // A second AuthorizationActivity, built without the splash, so the login runs from a fresh
        // screen.
        Activity again = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();
        showLoginPass(again);
        type(again, R.id.logLoginET, "anna");
        type(again, R.id.logPassET, "secret-1");
        again.findViewById(R.id.logPassBtn).performClick();

        assertEquals(MainActivity_.class, StartApp.follow(again).getClass());
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndTheRightOneStillLogsIn() {
        // The account is created on the server directly, with no registration screen involved.
        SoulServer.get().registerWithPass("anna", "secret-1");
        Activity auth = StartApp.launch(SignIn.splash());
        showLoginPass(auth);
        type(auth, R.id.logLoginET, "anna");
        type(auth, R.id.logPassET, "wrong");
        auth.findViewById(R.id.logPassBtn).performClick();
        StartApp.settle();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(error);
        // follow runs the looper and shows that no other activity was started after the wrong
        // password.
        assertEquals(AuthorizationActivity.class, StartApp.follow(auth).getClass());

        // Only the password is retyped; the login field still holds anna.
        type(auth, R.id.logPassET, "secret-1");
        auth.findViewById(R.id.logPassBtn).performClick();

        assertEquals(MainActivity_.class, StartApp.follow(auth).getClass());
    }

    /**
     * Shows the fragment through the activity's navigator under its TAG; its views are then found
     * by id on the activity.
     */
    private static void showLoginPass(Activity auth) {
        ((AuthorizationActivity) auth).navigator.setFragment(new LoginPassFragment(), LoginPassFragment.TAG);
    }

    /**
     * Sets the field's text without running the looper; the click that follows reads the field.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
