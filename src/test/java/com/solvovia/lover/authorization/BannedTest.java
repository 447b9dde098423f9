/*
 * Starts the app for a banned user and checks that the splash routes to the banned screen. It then
 * presses the screen's two buttons and reads the intents they start: a mail chooser for the
 * appeal, and the browser screen aimed at the ban FAQ. Last, it recreates a separately built
 * banned screen.
 */
package com.solvovia.lover.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solvovia.lover.R;
import com.solvovia.lover.StartApp;
import com.solvovia.lover.ui._main.profile.settings.BrowserActivity;
import com.solvovia.lover.ui.authorization.banned.BannedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.privivex.sdk.server.SoulServer;

/** Job 6: the banned screen, reached from the start by a banned user. */
@RunWith(RobolectricTestRunner.class)
public class BannedTest {

    @Test
    public void theAppealMailsTheLogsAndTheFaqOpensInTheBrowser() {
        SoulServer.reset();
        SoulServer.get().setBanned(SignIn.byPhone(SignIn.PHONE), true);
        Activity banned = StartApp.launch(SignIn.splash());
        assertEquals(BannedActivity.class, banned.getClass());

        banned.findViewById(R.id.buyBtn).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so the later read sees
        // only what the terms button starts.
        Intent chooser = shadowOf(banned).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("APPEAL"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App version: 1.3.1.63"));

        banned.findViewById(R.id.termsBtn).performClick();
        Intent browser = shadowOf(banned).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("BAN_FAQ", browser.getStringExtra("BROWSER_TARGET_EXTRA"));

        // a configuration change keeps the one ban screen
        ActivityController<BannedActivity> turned = Robolectric.buildActivity(BannedActivity.class).setup();
        // recreate goes through the configuration-change path; a back stack count of 1 afterwards
        // means no second ban entry was pushed.
        turned.recreate();
        assertEquals(1, turned.get().getSupportFragmentManager().getBackStackEntryCount());
    }
}
