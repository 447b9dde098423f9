/*
 * Walks a user with nothing stored from the intro, through the phone screen, to the code screen,
 * with the SIM country set to de before each launch. The authorization screens are fragments
 * stacked in one activity, each with views of the same ids, so every lookup goes through the
 * topmost fragment. Each click and each change of text runs the looper afterwards. The tests read
 * results from the views, the fragment stack, the intents the activity started and the server's
 * outbox of sent codes.
 */
package com.solvovia.lover.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvovia.lover.R;
import com.solvovia.lover.StartApp;
import com.solvovia.lover.ui._main.activity.MainActivity_;
import com.solvovia.lover.ui._main.profile.settings.BrowserActivity;
import com.solvovia.lover.ui.authorization.AuthorizationActivity;
import com.solvovia.lover.ui.authorization.code.CodeFragment;
import com.solvovia.lover.ui.authorization.gender.GenderActivity;
import com.solvovia.lover.ui.authorization.phone.PhoneCountriesDialog;
import com.solvovia.lover.ui.authorization.phone.PhoneFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import io.privivex.sdk.server.SoulServer;

/** Jobs 2-4: intro, phone entry and code entry, from the start with nothing stored. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private static final String PHONE = "+4915112345678";

    private Activity auth;

    @Before
    public void startTheApp() {
        SoulServer.reset();
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country decides which country the phone screen preselects, Germany in the
        // country test.
        shadowOf(telephony).setSimCountryIso("de");
        auth = StartApp.launch(SignIn.splash());
        assertEquals(AuthorizationActivity.class, auth.getClass());
    }

    @Test
    public void introNextOpensThePhoneScreenAndTermsTheBrowser() {
        click(R.id.termsBtn);
        Intent browser = shadowOf(auth).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("LINK_TERMS", browser.getStringExtra("BROWSER_TARGET_EXTRA"));

        click(R.id.nextBtn);

        assertTrue(top() instanceof PhoneFragment);
        // a configuration change keeps the phone screen on top of the intro
        ActivityController<AuthorizationActivity> turned = Robolectric.buildActivity(AuthorizationActivity.class).setup();
        turned.get().findViewById(R.id.nextBtn).performClick();
        turned.recreate();
        assertEquals(2, turned.get().getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(turned.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PhoneFragment);
    }

    @Test
    public void aValidNumberRequestsAnSmsCodeAndOpensTheCodeScreen() {
        toCodeScreen();

        assertTrue(top() instanceof CodeFragment);
        assertTrue(text(R.id.textTv).contains(PHONE));
        // The first outbox message is the code sent for the phone screen's request.
        assertEquals("sms", SoulServer.get().outbox().get(0).method);
    }

    @Test
    public void theSimsCountryIsPreselectedAndTheDialogSetsCountryAndPrefix() {
        click(R.id.nextBtn);
        // The label is the country name with its prefix in parentheses; the number field starts
        // with the matching + prefix.
        assertEquals("Germany (49)", text(R.id.countryCode));
        assertEquals("+49", text(R.id.editText));

        click(R.id.countryCode);
        StartApp.settle();
        PhoneCountriesDialog dialog = (PhoneCountriesDialog) ((FragmentActivity) auth).getSupportFragmentManager()
                .findFragmentByTag(PhoneCountriesDialog.TAG);
        ListView countries = ((android.support.v7.app.AlertDialog) dialog.getDialog()).getListView();
        // Finds the entry whose text begins with France and clicks it at position i.
        for (int i = 0; i < countries.getCount(); i++) {
            if (countries.getItemAtPosition(i).toString().startsWith("France (")) {
                countries.performItemClick(countries.getChildAt(0), i, i);
            }
        }
        StartApp.settle();
        assertEquals("France (33)", text(R.id.countryCode));
        assertEquals("+33", text(R.id.editText));

        type(R.id.editText, PHONE);
        // Typing a full +49 number sets the country back from the number's prefix; the label now
        // shows the prefix with its plus sign.
        assertEquals("Germany (+49)", text(R.id.countryCode));
    }

    @Test
    public void anEmptyOrInvalidNumberShowsItsErrorAndRequestsNoCode() {
        click(R.id.nextBtn);
        // First the empty number, then a too-short +49 number; each sets its own error on the
        // field.
        type(R.id.editText, "");
        click(R.id.nextBtn);
        assertEquals(auth.getString(R.string.error_empty), error(R.id.editText));

        type(R.id.editText, "+49123");
        click(R.id.nextBtn);
        StartApp.settle();

        assertEquals(auth.getString(R.string.phone_screen_error_invalid_number), error(R.id.editText));
        // An empty outbox shows that no code was asked for, and the phone screen stays on top.
        assertTrue(SoulServer.get().outbox().isEmpty());
        assertTrue(top() instanceof PhoneFragment);
    }

    @Test
    public void theRightCodeTakesANewUserToTheGenderScreen() {
        toCodeScreen();

        // No button is pressed: typing the code is enough for the screen to act on it.
        type(R.id.editText, SoulServer.get().lastCode(PHONE));

        assertEquals(GenderActivity.class, StartApp.follow(auth).getClass());
    }

    @Test
    public void aWrongCodeShowsTheErrorAndTheRightOneTakesAKnownUserToTheMainScreen() {
        // Creating the user with a gender beforehand makes this a known user, so the right code
        // leads to the main screen rather than the gender screen.
        SoulServer.get().updateGenderCombo(SoulServer.get().createUser(PHONE), "m", "f");
        toCodeScreen();

        // 00000 is taken as the wrong code; the check reads the field's error text.
        type(R.id.editText, "00000");
        StartApp.settle();
        assertEquals(auth.getString(R.string.error_wrong_code), error(R.id.editText));

        type(R.id.editText, SoulServer.get().lastCode(PHONE));

        // Twenty settle rounds rather than follow, so started activities stay queued: the first
        // read is the main screen and the second is null, meaning it was started once.
        for (int i = 0; i < 20; i++) {
            StartApp.settle();
        }
        assertEquals(MainActivity_.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(auth).getNextStartedActivity());
    }

    @Test
    public void theCodeIsSentAgainBySmsAfterTheFirstCountdownAndByVoiceAfterTheSecond() {
        toCodeScreen();
        // The retry button starts disabled while the first countdown runs.
        assertFalse(view(R.id.retryBtn).isEnabled());

        // Advancing the main looper's clock by 41 seconds runs past the first countdown, so retry
        // can be clicked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        click(R.id.retryBtn);
        StartApp.settle();
        // After the SMS retry the voice button stays invisible; a second wait of 46 seconds brings
        // it up.
        assertEquals(View.INVISIBLE, view(R.id.voiceBtn).getVisibility());

        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(46));
        assertEquals(View.VISIBLE, view(R.id.voiceBtn).getVisibility());
        click(R.id.voiceBtn);
        StartApp.settle();

        List<SoulServer.OutboxMessage> outbox = SoulServer.get().outbox();
        // Three messages: index 0 from toCodeScreen, 1 the SMS retry, 2 the voice callout.
        assertEquals(3, outbox.size());
        assertEquals("sms", outbox.get(1).method);
        assertEquals("callout", outbox.get(2).method);
    }

    /**
     * Next on the intro, then the number, then next on the phone screen; settle lets the code
     * request reach the server.
     */
    private void toCodeScreen() {
        click(R.id.nextBtn);
        type(R.id.editText, PHONE);
        click(R.id.nextBtn);
        StartApp.settle();
    }

    private Fragment top() {
        // The last of the manager's fragments is taken as the screen on top; with no fragments
        // this throws.
        List<Fragment> fragments = ((FragmentActivity) auth).getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /** A view of the screen on top: the fragments are stacked, each with its own views of these ids. */
    private View view(int id) {
        return top().getView().findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        StartApp.settle();
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
        StartApp.settle();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String error(int id) {
        CharSequence error = ((TextView) view(id)).getError();
        // Null when the field has no error, else its text.
        return error == null ? null : error.toString();
    }
}
