/*
 * Covers the settings screen opened from the profile page: the shown phone number, saving the
 * target gender, the help pages, restoring purchases, and the cases where a gender change is
 * blocked or fails. Each test resets the SoulServer before it and the billing service after it.
 * openSettings reaches the screen through targetText from a fresh start, while the other tests
 * come in through settingsBtn with a request running or launch the activity directly. The saved
 * gender is read back with lookingFor from the user's filterable parameters on the server, where
 * these tests expect "f" until the man button is saved.
 */
package com.solvovia.lover.profile;

import static com.solvovia.lover.profile.ProfileApp.click;
import static com.solvovia.lover.profile.ProfileApp.next;
import static com.solvovia.lover.profile.ProfileApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.android.vending.billing.InAppBillingStandInService;
import com.google.gson.JsonObject;
import com.solvovia.lover.R;
import com.solvovia.lover.StartApp;
import com.solvovia.lover.ui._main.activity.MainNavigator;
import com.solvovia.lover.ui._main.profile.settings.BrowserActivity;
import com.solvovia.lover.ui._main.profile.settings.updated.SettingsActivityUpd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.privivex.kit.businesslogic.features.FeatureToggles;
import io.privivex.sdk.server.SoulServer;

/** The settings screen opened from the profile page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void newServer() {
        SoulServer.reset();
    }

    @After
    public void unpaid() {
        InAppBillingStandInService.reset();
    }

    @Test
    public void settingsShowThePhoneSaveTheTargetGenderAndOpenTheHelpPages() {
        String me = ProfileApp.logIn();
        SettingsActivityUpd settings = openSettings(ProfileApp.start());
        assertTrue(StartApp.texts(settings).toString(),
                StartApp.texts(settings).contains(settings.getString(R.string.settings_your_account, ProfileApp.PHONE)));
        // A new user starts looking for women, so the woman button is checked; the server holds
        // "f".
        assertTrue(((RadioButton) settings.findViewById(R.id.womanRadioBtn)).isChecked());

        settings.findViewById(R.id.manRadioBtn).performClick();
        // Clicking the man button alone saves "m" on the server, with no separate save step.
        until(() -> "m".equals(lookingFor(me)));

        click(settings, R.id.settingsFaqTxt);
        assertEquals("FAQ", next(settings, BrowserActivity.class).getIntent().getStringExtra("BROWSER_TARGET_EXTRA"));
        click(settings, R.id.settingsTermsBtn);
        assertEquals("LINK_TERMS", next(settings, BrowserActivity.class).getIntent().getStringExtra("BROWSER_TARGET_EXTRA"));
        click(settings, R.id.settingsWriteTxt);
        // The write action starts a chooser whose wrapped EXTRA_INTENT is the mail send intent.
        Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
    }

    @Test
    public void restoringSendsTheStoresSubscriptionsToTheServer() {
        String me = ProfileApp.logIn();
        SettingsActivityUpd settings = openSettings(ProfileApp.start());
        // The first restore, with nothing owned, must show no_subs_found.
        click(settings, R.id.settingsRestoreBtn);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(settings.getString(R.string.no_subs_found), ShadowToast.getTextOfLatestToast());
        // Clearing the toast makes the next wait see only the second restore's message.
        ShadowToast.reset();

        InAppBillingStandInService.payForTests = true;
        // With WEEK owned, the second restore must send it to the server, which then holds one
        // purchase.
        InAppBillingStandInService.ownForTests(ProfileApp.WEEK);

        click(settings, R.id.settingsRestoreBtn);

        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(settings.getString(R.string.updated_subscriptions), ShadowToast.getTextOfLatestToast());
        assertEquals(1, SoulServer.get().purchases(me).getAsJsonObject().getAsJsonArray("items").size());
    }

    @Test
    public void whileARequestIsActiveTheTargetGenderCannotChange() {
        String me = ProfileApp.logIn();
        // A running 3600 s request is what locks the target gender here.
        ProfileApp.requestRunning(me, 3600);
        // This install made its first request earlier: the profile page shows its settings button.
        MainNavigator.storeBooleanValue(RuntimeEnvironment.getApplication(),
                FeatureToggles.Companion.getFEAT_FIRST_REQUEST_USED(), true);
        Activity main = ProfileApp.start();
        ProfileApp.tab(main, 2).performClick();
        StartApp.settle();
        click(main, R.id.settingsBtn);
        SettingsActivityUpd settings = next(main, SettingsActivityUpd.class);

        // The man button is disabled, and even a forced click saves nothing: the server keeps "f".
        assertFalse(settings.findViewById(R.id.manRadioBtn).isEnabled());
        settings.findViewById(R.id.manRadioBtn).performClick();
        StartApp.settle();
        assertEquals("f", lookingFor(me));
    }

    @Test
    public void openedBeforeAnyRequestStateSettingsTellThatAGenderWasNotSaved() {
        String me = ProfileApp.logIn();
        ProfileApp.start();
        // Launched straight from an intent instead of the profile page, and the server is then
        // made unreachable so that saving the gender fails.
        SettingsActivityUpd settings = Robolectric.buildActivity(SettingsActivityUpd.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivityUpd.class)).setup().get();
        SoulServer.get().setReachable(false);

        settings.findViewById(R.id.manRadioBtn).performClick();

        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The server is out of reach", ShadowToast.getTextOfLatestToast());
        assertEquals("f", lookingFor(me));
    }

    private static SettingsActivityUpd openSettings(Activity main) {
        click(main, R.id.targetText);
        return next(main, SettingsActivityUpd.class);
    }

    private static String lookingFor(String me) {
        // Reads lookingFor from the user's filterable parameters as the server stores them.
        JsonObject filter = SoulServer.get().user(me, me).getAsJsonObject().getAsJsonObject("user")
                .getAsJsonObject("parameters").getAsJsonObject("filterable");
        return filter.get("lookingFor").getAsString();
    }
}
