package com.solvovia.lover.authorization;

import static com.solvovia.lover.StartApp.await;

import android.content.Intent;

import com.solvovia.lover.StartApp;
import com.solvovia.lover.application.AndroidApplication;
import com.solvovia.lover.ui.authorization.splash.SplashActivity;

import org.robolectric.RuntimeEnvironment;

import io.privivex.sdk.PriviVex;
import io.privivex.sdk.server.SoulServer;

/** Puts the app into a state before a test starts it: credentials stored by an earlier phone login. */
final class SignIn {
    static final String PHONE = "+4915112345678";

    private SignIn() {
    }

    /** Logs in through the SDK with the code from the outbox; gives the user's id. */
    static String byPhone(String phone) {
        PriviVex sdk = AndroidApplication.graph.getPriviVex();
        await(sdk.getAuth().requestPhone(phone, "sms"));
        await(sdk.getAuth().verifyPhone(SoulServer.get().lastCode(phone), "sms"));
        return SoulServer.get().userIdByPhone(phone);
    }

    /** The launcher's intent, as Android starts the app. */
    static Intent splash() {
        return new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
    }
}
