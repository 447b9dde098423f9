package com.solvovia.lover.background;

import static com.solvovia.lover.StartApp.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.solvovia.lover.R;
import com.solvovia.lover.StartApp;
import com.solvovia.lover.application.AndroidApplication;
import com.solvovia.lover.application.AppLifecycleHandler;
import com.solvovia.lover.ui._main.activity.MainActivity_;
import com.solvovia.lover.ui.authorization.splash.SplashActivity;

import io.privivex.model.dto.UsersLocation;
import io.privivex.sdk.PriviVex;
import io.privivex.sdk.server.SoulServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Scheduler;
import rx.plugins.RxJavaPlugins;
import rx.plugins.RxJavaSchedulersHook;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

/**
 * A fresh stand-in server; a clock the test moves for RxJava's computation scheduler (the 30 s
 * event polling runs on it); no activity of an earlier test counted as on screen; phone login and
 * a paid, open search request set up on the server as earlier sessions would have left them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackgroundTestCase {
    protected static final String PHONE = "+4915112345678";
    protected static final UsersLocation HERE = new UsersLocation(52.52, 13.40);

    protected final TestScheduler clock = new TestScheduler();
    protected SoulServer server;

    @Before
    public void freshHost() throws Exception {
        SoulServer.reset();
        server = SoulServer.get();
        server.addProduct("com.solvovia.lover.week", false);
        RxJavaPlugins.getInstance().reset();
        RxJavaPlugins.getInstance().registerSchedulersHook(new RxJavaSchedulersHook() {
            @Override
            public Scheduler getComputationScheduler() {
                return clock;
            }
        });
        Schedulers.reset();
        // Statics survive between tests in one JVM: activities of earlier tests are no longer shown.
        Field states = AppLifecycleHandler.class.getDeclaredField("states");
        states.setAccessible(true);
        ((Map<?, ?>) states.get(null)).clear();
        MainActivity_.isAlive = false;
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(shown);
    }

    @After
    public void realClock() {
        RxJavaPlugins.getInstance().reset();
        Schedulers.reset();
    }

    /** The user leaves the app (Home): Android pauses and stops every activity on screen. */
    protected void toBackground() {
        for (Activity activity : new ArrayList<>(shown.resumed)) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        }
        for (Activity activity : new ArrayList<>(shown.started)) {
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
        }
    }

    private final Shown shown = new Shown();

    private static class Shown implements Application.ActivityLifecycleCallbacks {
        final Set<Activity> started = new LinkedHashSet<>();
        final Set<Activity> resumed = new LinkedHashSet<>();

        @Override public void onActivityCreated(Activity a, Bundle state) { }
        @Override public void onActivityStarted(Activity a) { started.add(a); }
        @Override public void onActivityResumed(Activity a) { resumed.add(a); }
        @Override public void onActivityPaused(Activity a) { resumed.remove(a); }
        @Override public void onActivityStopped(Activity a) { started.remove(a); }
        @Override public void onActivitySaveInstanceState(Activity a, Bundle state) { }
        @Override public void onActivityDestroyed(Activity a) { }
    }

    /** Phone login through the SDK as the code screen makes it; the user looks for women. */
    protected String logIn(String phone) {
        PriviVex sdk = AndroidApplication.graph.getPriviVex();
        await(sdk.getAuth().requestPhone(phone, "sms"));
        await(sdk.getAuth().verifyPhone(server.lastCode(phone), "sms"));
        String id = server.userIdByPhone(phone);
        server.updateGenderCombo(id, "m", "f");
        return id;
    }

    /** A purchase on record and a one-hour request, both made on the server. */
    protected void openRequest(String userId) {
        Map<String, String> receipt = new HashMap<>();
        receipt.put("purchaseToken", "token-" + userId);
        receipt.put("productId", "com.solvovia.lover.week");
        server.addReceipt(userId, receipt);
        server.startRequest(userId, HERE, 3600);
    }

    protected static Activity launchSplash() {
        return StartApp.launch(new Intent(Intent.ACTION_MAIN)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    /** Moves the computation clock on and lets the main looper (with its delayed posts) run. */
    protected void pass(long seconds) {
        clock.advanceTimeBy(seconds, java.util.concurrent.TimeUnit.SECONDS);
        settle();
    }

    protected static void settle() {
        for (int i = 0; i < 10; i++) {
            StartApp.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The new-like (0) or new-message (1) dot of the main screen's tab bar. */
    protected static boolean dotShown(Activity main, int tab) {
        View tabs = main.findViewById(R.id.mainTabsRefactored);
        View button = ((android.view.ViewGroup) tabs).getChildAt(tab);
        return button.findViewById(R.id.dot).getVisibility() == View.VISIBLE;
    }
}
