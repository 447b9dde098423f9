/*
 * Drives the splash flow from the launch intent to the first real screen. init sets up analytics
 * and Adjust, then starts login; a successful login reads the gender and loads feature toggles.
 * Loaded toggles go to the view, and initUser then shows the gender screen or loads chats. Loaded
 * chats trigger event sync, and sync completion calls launchTheApp, which picks a screen from the
 * flags set by verifyIntent. checkError maps errors to the banned, connection-error or
 * login-failed views, and destroy clears the shared mView.
 */
package com.solvovia.lover.ui.authorization.splash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.OnAttributionChangedListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.solvovia.lover.R;
import com.solvovia.lover.ui.authorization.code.VerifyCodeResponse;
import com.solvovia.lover.util.STR;
import com.solvovia.lover.util.analytics.trackers.AmplitudeTracker;
import com.solvovia.lover.util.analytics.trackers.AppsFlyerTracker;
import com.solvovia.lover.util.analytics.trackers.CrashlyticsTracker;
import com.solvovia.lover.util.analytics.trackers.GoogleAnalyticsTracker;
import com.solvovia.lover.util.analytics.trackers.MixpanelTracker;

import io.privivex.kit.businesslogic.features.FeatureToggles;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.model.dto.User;
import io.privivex.model.general.SoulError;
import io.privivex.model.responses.FeaturesRESP;
import io.privivex.util.SoulVariableUtil;
import io.privivex.utils.logging.Log;

import java.net.HttpURLConnection;

import javax.inject.Inject;

import rx.Subscription;

public class SplashPresenter {

    public static final String TAG = SplashPresenter.class.getSimpleName();

    /**
     * Kept so updateChats, unsubscribeAll and destroy can cancel the login stream.
     */
    private Subscription loginSubscription;
    private Subscription chatSubscription;

    private AnalyticsManager analyticsManager;

    private SplashView mView;
    /**
     * Routing flags read only by launchTheApp; each stays false unless verifyIntent finds its
     * extra set to true.
     */
    private boolean fromNotification = false;
    private boolean routeToLikes = false;
    private boolean routeToChats = false;
    private SplashInteractor interactor;

    @Inject
    public SplashPresenter(AnalyticsManager analyticsManager, SplashInteractor splashInteractor) {
        this.analyticsManager = analyticsManager;
        this.interactor = splashInteractor;
    }

    /**
     * An extra is read only when present, so a missing one leaves the current value. This must run
     * before login completes, or launchTheApp sees all flags false and calls showMain.
     */
    public void verifyIntent(Intent intent) {
        if (intent.hasExtra("SplashActivityFromNotification")) {
            fromNotification = intent.getBooleanExtra("SplashActivityFromNotification", false);
        }
        if (intent.hasExtra("SplashActivityNewLike")) {
            routeToLikes = intent.getBooleanExtra("SplashActivityNewLike", false);
        }
        if (intent.hasExtra("SplashActivityNewChat")) {
            routeToChats = intent.getBooleanExtra("SplashActivityNewChat", false);
        }
    }

    public void init(Activity activity) {
        initAnalytics(activity);

        // The Firebase token is fetched only to be formatted into a debug log message.
        String token = FirebaseInstanceId.getInstance().getToken();

        String msg = activity.getString(R.string.msg_token_fmt, token);
        Log.d(TAG, msg);

        //First login, then - initialize the app and show the view
        login();
    }

    /**
     * The subscription is not stored, so unsubscribeAll does not cover it. Only a response with no
     * error flag and a non-null body, arriving while a view is attached, reaches
     * updateFeatureToggles and then initUser. Any other outcome is only logged and no navigation
     * happens.
     */
    public void getFeatureToggles(User user, int httpStatus, final String gender) {
        user.getId();
        interactor.getFeatures().subscribe(res -> {
            //check if loaded successfully
            if (!res.isErrorHappened() && res.getResponse() != null) {
                if (mView != null) {
                    mView.updateFeatureToggles(res.getResponse());
                    initUser(httpStatus, gender);
                }
            } else {
                Log.e(TAG, "Error: " + res.getError().getMessage());
            }
        }, e -> Log.e(TAG, "Error: " + e.getMessage()));

    }

    /**
     * Toggles are stored only when the response has a non-null feature set; otherwise nothing is
     * written.
     */
    public void handleFeatureTogglesResponse(Activity activity, FeaturesRESP response) {
        if (response.getFeatures() != null) {
            FeatureToggles.Companion.storeFeatureToggles(activity, response);
        }
    }

    private void initAnalytics(Activity activity) {
        //Init analytics manager
        analyticsManager.setFirstLaunchTime(System.currentTimeMillis() / 1000);//time in seconds

        analyticsManager.addTracker(AmplitudeTracker.TAG, new AmplitudeTracker());
        analyticsManager.addTracker("GoogleAnalyticsTracker", new GoogleAnalyticsTracker());
        analyticsManager.addTracker("MixpanelTracker", new MixpanelTracker());
        analyticsManager.addTracker(CrashlyticsTracker.TAG, new CrashlyticsTracker());
        analyticsManager.addTracker(AppsFlyerTracker.TAG, new AppsFlyerTracker());
        //Init all added trackers with current context
        analyticsManager.init(activity);

        //Do what's left for the Adjust SDK
        initAdjust(activity);
    }

    /**
     * Builds the Adjust config from the app token resource and registers a listener that forwards
     * every attribution field to analyticsManager. The listener must be set before Adjust.onCreate
     * starts the SDK with this config.
     */
    public void initAdjust(Context context) {
        String appToken = STR.get(context, R.string.adjust_app_token);
        String environment = "production";
        AdjustConfig config = new AdjustConfig(context, appToken, environment);

        //First app launch attribution tracking
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                android.util.Log.d(TAG, "AdjustConfig - onAttributionChanged: " + attribution.campaign);
                android.util.Log.d(TAG, "AdjustConfig - onAttributionChanged: " + attribution.adgroup);
                android.util.Log.d(TAG, "AdjustConfig - onAttributionChanged: " + attribution.clickLabel);
                android.util.Log.d(TAG, "AdjustConfig - onAttributionChanged: " + attribution.creative);
                android.util.Log.d(TAG, "AdjustConfig - onAttributionChanged: " + attribution.network);
                android.util.Log.d(TAG, "AdjustConfig - onAttributionChanged: " + attribution.trackerToken);

                analyticsManager.adjustAppInstalled(
                        attribution.campaign,
                        attribution.adgroup,
                        attribution.clickLabel,
                        attribution.creative,
                        attribution.network,
                        attribution.trackerToken
                );
            }
        });

        Adjust.onCreate(config);
    }

    /**
     * MULTIPLY with opaque black scales each color channel by zero, so the spinner draws black
     * while keeping its own alpha.
     */
    public ColorFilter getProgressBarColorFilter() {
        return new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Also records the screen view, so each setView call reports one splash screen shown.
     */
    public void setView(SplashView view) {
        mView = view;
        trackView();
    }

    public void trackView() {
        analyticsManager.setScreenName("Loading");
        analyticsManager.splashScreenShown();
    }

    /**
     * Both an error-flagged response and a thrown error go to onError; on success, the user and
     * HTTP status are packed into a VerifyCodeResponse.
     */
    public void login() {
        loginSubscription = interactor.login()
                .subscribe((res) -> {
                    if (res.isErrorHappened()) {
                        onError(res.getError());
                    } else {
                        onLoginSuccess(new VerifyCodeResponse(res.getResponse().getMe(), res.getHttpStatus()));
                    }
                }, this::onError);
    }

    /**
     * Only a SoulError reaches the view through checkError; any other throwable is logged and the
     * screen stays as it is.
     */
    public void onError(Throwable error) {
        if (error instanceof SoulError) {
            checkError((SoulError) error);
        } else {
            Log.e(TAG, "login: Can't login");
        }
    }

    /**
     * If reading the gender throws, gender stays null, which makes initUser show the gender screen
     * instead of loading chats.
     */
    public void onLoginSuccess(VerifyCodeResponse response) {
        String gender = null;
        try {
            gender = SoulVariableUtil.getUsersGender(response.user);
        } catch (Exception e) {
            Log.e(TAG, "getUsersGender: " + e.getMessage());
        }

        getFeatureToggles(response.user, response.httpStatus, gender);
    }

    /**
     * Statuses 201 and 200 take identical paths: initialize the analytics user, then load chats if
     * the gender is known or show the gender screen otherwise. Any other status, e.g. 204, is only
     * logged.
     */
    public void initUser(int loginHttpStatus, String gender) {
        //If authorization successful then start downloading user info
        if (loginHttpStatus == HttpURLConnection.HTTP_CREATED) {//201 - first authorization
            //FirstTime
            analyticsManager.initUser();
            if (gender != null) {
                updateChats();
            } else {
                mView.showGender();
            }
        } else if (loginHttpStatus == HttpURLConnection.HTTP_OK) {//200 - repeat authorization
            //Regular
            analyticsManager.initUser();
            if (gender != null) {
                updateChats();
            } else {
                mView.showGender();
            }
        } else {
            Log.e(TAG, "Authorization Error. Status: " + loginHttpStatus);
        }
    }

    private void checkError(SoulError err) {
        // Code 4030 leads to the banned screen, the SDK's network error code to the retry dialog,
        // and every other code to the auth screen. Each case also reports the error to analytics,
        // with its HTTP code turned into a string.
        if (4030 == err.getCode()) {
            mView.onBanned();
        } else if (SoulError.NETWORK_ERROR == err.getCode()) {
            mView.onConnectionError();
        } else {
            mView.onLoginFailed();
        }

        analyticsManager.onError("" + err.getHttpCode(), err.getDescription(),
                err.getMessage());
    }

    public void updateChats() {
        // The login stream is ended here because its result has already been used. Each emitted
        // chat list starts a sync, and the list contents are not read.
        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
        }

        chatSubscription = interactor
                .loadChats()
                .subscribe(
                        res -> {
                            synchronizeEvents();
                        },
                        err -> {
                            if (err instanceof SoulError) {
                                checkError((SoulError) err);
                            } else {
                                Log.e(TAG, "updateChats: Can't load chats!", err);
                            }
                        });
    }

    public void synchronizeEvents() {
        // Sync errors are only logged, so a failed sync never launches the app; completion cancels
        // the chat stream and navigates.
        interactor.synchronizeEvents().subscribe(
                e -> {
                    Log.e(TAG, "synchronizeEvents", e);
                },
                () -> {
                    clearAndLaunch();
                }
        );
    }

    public void clearAndLaunch() {
        if (chatSubscription != null) {
            chatSubscription.unsubscribe();
        }

        launchTheApp();
    }

    public void launchTheApp() {
        if (mView != null) {
            // Checked in order fromNotification, routeToLikes, routeToChats. For example, an
            // intent with both the new-like and new-chat extras true opens incoming likes. Without
            // an attached view nothing happens.
            if (fromNotification) {
                mView.showChats();
            } else if (routeToLikes) {
                mView.showIncomingLikes();
            } else if (routeToChats) {
                mView.showChats();
            } else {
                mView.showMain();
            }
        }
    }

    public void unsubscribeAll() {
        if (chatSubscription != null && !chatSubscription.isUnsubscribed()) {
            chatSubscription.unsubscribe();
        }

        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        }
    }

    /**
     * The retry button restarts the whole flow from login and replaces loginSubscription with a
     * new subscription.
     */
    public AlertDialog createDialog(Context context) {
        return new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.error))
                .setMessage(context.getString(R.string.no_connection))
                .setPositiveButton(context.getString(R.string.repeat), (d, w) -> {
                    login();
                })
                .create();
    }

    public void destroy() {
        unsubscribeAll();

        analyticsManager.flush();

        // With mView null, the checks in getFeatureToggles and launchTheApp drop results that
        // arrive after the activity is gone.
        mView = null;
    }
}
