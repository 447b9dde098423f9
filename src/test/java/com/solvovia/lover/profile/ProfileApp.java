package com.solvovia.lover.profile;

import static com.solvovia.lover.StartApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.solvovia.lover.R;
import com.solvovia.lover.StartApp;
import com.solvovia.lover.application.AndroidApplication;
import com.solvovia.lover.ui.authorization.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.privivex.model.dto.UsersLocation;
import io.privivex.sdk.PriviVex;
import io.privivex.sdk.server.SoulServer;

/** The app started by a man looking for women who signed up earlier, and the host's part around it. */
final class ProfileApp {
    static final String PHONE = "+4915112345678";
    static final String WEEK = "com.solvovia.lover.weekly_4.99_ws";

    private ProfileApp() {
    }

    /** Logs in through the SDK with the code from the stand-in outbox; the server knows the genders. */
    static String logIn() {
        PriviVex sdk = AndroidApplication.graph.getPriviVex();
        await(sdk.getAuth().requestPhone(PHONE, "sms"));
        await(sdk.getAuth().verifyPhone(SoulServer.get().lastCode(PHONE), "sms"));
        String me = SoulServer.get().userIdByPhone(PHONE);
        SoulServer.get().updateGenderCombo(me, "m", "f");
        return me;
    }

    /** Test code only: the user bought a week on an earlier device and has a one-hour request running. */
    static void requestRunning(String me, long lifetimeSeconds) {
        JsonObject receipt = new JsonObject();
        receipt.addProperty("purchaseToken", "earlier-token");
        receipt.addProperty("productId", WEEK);
        SoulServer.get().addReceipt(me, receipt);
        SoulServer.get().startRequest(me, new UsersLocation(52.52, 13.40), lifetimeSeconds);
    }

    /** The app's start from the launcher; the activity showing once it settles. */
    static Activity start() {
        return StartApp.launch(new Intent(Intent.ACTION_MAIN)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The platform's last fix: Berlin, 5 m. */
    static void locatedInBerlin() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.52);
        here.setLongitude(13.40);
        here.setAccuracy(5);
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** The activity the shown one starts next (skipping other apps' screens), created as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity shown, Class<T> type) {
        Intent next = null;
        for (int i = 0; i < 50 && (next == null || next.getComponent() == null); i++) {
            StartApp.settle();
            next = shadowOf(shown).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T started = Robolectric.buildActivity(type, next).setup().get();
        StartApp.settle();
        return started;
    }

    /** The fragment shown in the activity's fragment_container. */
    static Fragment page(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.isShown() && view.hasOnClickListeners());
        view.performClick();
        StartApp.settle();
    }

    /** Taps the main screen's bottom tab: 0 search, 1 chats, 2 profile. */
    static View tab(Activity main, int index) {
        return ((ViewGroup) main.findViewById(R.id.mainTabsRefactored)).getChildAt(index);
    }

    /** Picks an item of the list dialog on screen. */
    static void pickItem(int index) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getChildAt(index), index, index);
        StartApp.settle();
    }

    /** Presses a button of the dialog on screen. */
    static void press(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        assertNotNull(button);
        button.performClick();
        StartApp.settle();
    }

    /** Hands the finished activity's result to the activity that started it, as Android does. */
    static void deliverResult(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        StartApp.settle();
    }

    /** Settles until the condition holds (background work and server answers take a moment). */
    static void until(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            StartApp.settle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
