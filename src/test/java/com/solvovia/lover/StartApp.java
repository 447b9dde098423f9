package com.solvovia.lover;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingStandInService;
import com.solvovia.lover.ui.authorization.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import rx.observers.TestSubscriber;

/**
 * The host's part of the README's start command: Robolectric has created AndroidApplication from
 * the manifest; this launches the launcher activity, lets the main looper run, starts each activity
 * the app asks for, as Android would, and prints the activity showing and the texts on its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity shown = launch(new Intent(Intent.ACTION_MAIN)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
        System.out.println("Showing: " + shown.getClass().getName());
        for (String text : texts(shown)) {
            System.out.println("  " + text);
        }
    }

    /** Launches the intent's activity and follows the activities it starts until the app settles. */
    public static Activity launch(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // Google Play (another app) serves the billing service that the app binds.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(InAppBillingStandInService.bindIntent(),
                InAppBillingStandInService.component(), InAppBillingStandInService.binderFor(app));
        return follow(start(intent));
    }

    /** Runs the main looper until the activity shown starts no other; starts the one it asks for. */
    public static Activity follow(Activity shown) {
        for (int quiet = 0; quiet < 20; ) {
            settle();
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                shown = start(next);
                quiet = 0;
            } else {
                quiet++;
            }
        }
        return shown;
    }

    /** Subscribes to an SDK call and lets the app run until it ends; it must end without an error. */
    public static void await(rx.Observable<?> answer) {
        TestSubscriber<Object> subscriber = new TestSubscriber<>();
        answer.subscribe(subscriber);
        for (int i = 0; i < 100 && subscriber.getOnCompletedEvents().isEmpty()
                && subscriber.getOnErrorEvents().isEmpty(); i++) {
            settle();
        }
        subscriber.assertNoErrors();
    }

    /** Lets the main looper and the app's background work run for a moment. */
    public static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the visible text views on the activity's screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
