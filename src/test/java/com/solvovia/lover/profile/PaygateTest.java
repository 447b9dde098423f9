/*
 * Checks the paygate reached when the server refuses the one-hour request unpaid: the pre-paygate
 * starts the paygate, whose page depends on a server feature flag, and an unpaid purchase leaves
 * nothing bought. Results are handed back by hand from paygate to pre-paygate to the main
 * activity, in that order, and ProfileApp.deliverResult fails unless the finished activity is
 * finishing.
 */
package com.solvovia.lover.profile;

import static com.solvovia.lover.profile.ProfileApp.click;
import static com.solvovia.lover.profile.ProfileApp.deliverResult;
import static com.solvovia.lover.profile.ProfileApp.next;
import static com.solvovia.lover.profile.ProfileApp.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.solvovia.lover.R;
import com.solvovia.lover.StartApp;
import com.solvovia.lover.ui.paygate.PayGateActivity;
import com.solvovia.lover.ui.paygate.PrePaygateActivity;
import com.solvovia.lover.ui.paygate.fragments.BasePayGateFragment;
import com.solvovia.lover.ui.paygate.fragments.HoldOnPayGateFragment;
import com.solvovia.lover.ui.paygate.fragments.TrialPayGateFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.privivex.sdk.server.SoulServer;

/** The paygate the 402 of a one-hour request opens, with the billing stand-in answering unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PaygateTest {

    @Before
    public void newServer() {
        SoulServer.reset();
    }

    @Test
    public void withoutHistoryTheTrialShowsAndAnUnpaidPurchaseReturnsItsReasonToTheCaller() {
        String me = ProfileApp.logIn();
        Activity main = ProfileApp.start();
        // Without a receipt on the server the request is refused and the pre-paygate starts.
        PrePaygateActivity pre = requestRefused(main);
        PayGateActivity paygate = next(pre, PayGateActivity.class);
        assertTrue(page(paygate) instanceof TrialPayGateFragment);
        assertTrue(StartApp.texts(paygate).contains(paygate.getString(R.string.trial_paygate_subscription_text, "$19.99")));

        click(paygate, R.id.buyBtn);
        // An unpaid purchase keeps the paygate open.
        assertFalse(paygate.isFinishing());
        // Back on the trial page swaps in the hold-on page instead of closing.
        paygate.onBackPressed();
        StartApp.settle();
        assertTrue(page(paygate) instanceof HoldOnPayGateFragment);
        assertTrue(StartApp.texts(paygate).contains(paygate.getString(R.string.holdon_1_line, "$19.99")));
        click(paygate, R.id.noBtn);

        // Passes only if the no button finished the paygate.
        deliverResult(pre, paygate);
        assertEquals(3002, shadowOf(pre).getResultCode());
        assertTrue(shadowOf(pre).getResultIntent().getStringExtra("PURCHASE_ERROR_REASON")
                .startsWith(paygate.getString(R.string.error_paygate_purchasing)));
        deliverResult(main, pre);
        // No purchase items and no availableTill on my user: nothing was bought.
        assertEquals(0, SoulServer.get().purchases(me).getAsJsonObject().getAsJsonArray("items").size());
        assertFalse(SoulServer.get().user(me, me).toString().contains("availableTill"));
    }

    @Test
    public void thePaygateFirstFlagOpensTheWeekAndYearScreenWithStorePricesAndBackOffersTheTrial() {
        ProfileApp.logIn();
        // Set before start so the app reads it when the paygate opens.
        SoulServer.get().setFeature("paygateFirst", true);
        Activity main = ProfileApp.start();
        PayGateActivity paygate = next(requestRefused(main), PayGateActivity.class);

        assertTrue(page(paygate) instanceof BasePayGateFragment);
        List<String> texts = StartApp.texts(paygate);
        // Store prices appear after the upper-cased labels.
        assertTrue(texts.toString(), texts.contains(paygate.getString(R.string.week_for).toUpperCase() + " $4.99"));
        assertTrue(texts.toString(), texts.contains(paygate.getString(R.string.year_for).toUpperCase() + " $29.99"));
        paygate.onBackPressed();
        StartApp.settle();
        // Back from the week and year page falls back to the trial page.
        assertTrue(page(paygate) instanceof TrialPayGateFragment);
    }

    /** A selfie, then the one-hour request, which the server refuses unpaid (402). */
    private static PrePaygateActivity requestRefused(Activity main) {
        // The selfie comes first; the request then needs the location permission and a fix.
        SelfieTest.addFromGallery(main);
        ProfileApp.grant(Manifest.permission.ACCESS_FINE_LOCATION);
        ProfileApp.locatedInBerlin();
        // The server answers this request with 402, which starts the pre-paygate checked next.
        click(main, R.id.actionBtn);
        return next(main, PrePaygateActivity.class);
    }
}
