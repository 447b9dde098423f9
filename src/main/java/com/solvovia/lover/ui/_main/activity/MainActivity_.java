/*
 * Main screen that, on creation, stores the saved user as current, binds its views and builds its
 * dependency component. It then hands control to a navigator for the starting page, push and
 * attribution setup and the bottom bar. Resume, pause, destroy and back presses are forwarded to
 * that navigator. A static flag tracks whether an instance is between onCreate and onDestroy. It
 * also plays a two-step shrink-and-drop animation of a card image.
 */
package com.solvovia.lover.ui._main.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.widget.Space;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvovia.lover.R;
import com.solvovia.lover.di.HasComponent;
import com.solvovia.lover.di.components.DaggerMainComponent;
import com.solvovia.lover.di.components.MainComponent;
import com.solvovia.lover.di.modules.ActivityModule;
import com.solvovia.lover.ui._base.BaseActivity;

import io.privivex.kit.businesslogic.SoulStorage;
import io.privivex.util.storage.TmpStorage;
import io.privivex.utils.logging.Log;

public class MainActivity_ extends BaseActivity
        implements HasComponent<MainComponent>, MainView_ {

    public static final String TAG = MainActivity_.class.getSimpleName();
    /**
     * Static, so it is shared by every instance: set true at the start of onCreate and false after
     * onDestroy's super call.
     */
    public static boolean isAlive = false;

    @BindView(R.id.animationContainer)
    LinearLayout animationsContainer;
    @BindView(R.id.spaceView)
    Space spaceView;

    private MainComponent component;
    private MainNavigator navigator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isAlive = true;
        // Done before super.onCreate, so the current user is set before any base-class setup runs.
        TmpStorage.setCurrentUser(SoulStorage.getUser());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView, since the bound views are looked up in the layout
        // just set.
        ButterKnife.bind(this);

        // Creates the navigator, so it must run before any of the navigator calls below.
        inject();

        // Initializing navigator with view and connecting to fcm token...
        //-----------------------------------------------------------------------------------------------------------
        navigator.init(getExtraPage());
        navigator.connectFcmAndSendAppsFlyerIds(this);
        navigator.setActivity(this);
        navigator.initBottomBar();
        navigator.setView(this);
    }

    /**
     * Reads three boolean flags from the launch intent and removes each one, so later reads of the
     * same intent no longer see it. The flags are checked in order and a later true flag overrides
     * an earlier one. With both the new-like and new-chat flags set the result is CHATS; with only
     * the new-like flag it is LIKES; with none it stays UNKNOWN.
     */
    private MainNavigator.Page getExtraPage() {
        MainNavigator.Page result = MainNavigator.Page.UNKNOWN;
        // Checking for push notifications arrive event
        //-----------------------------------------------------------------------------------------------------------
        boolean fromNote = getIntent().getBooleanExtra("SplashActivityFromNotification", false);
        // A failed removal is printed and ignored, so the page choice still goes ahead.
        try {
            getIntent().removeExtra("SplashActivityFromNotification");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fromNote) {
            Log.i(TAG, "onCreate: Opening chats pages...");
            result = MainNavigator.Page.CHATS;
        }
        boolean newLike = getIntent().getBooleanExtra("SplashActivityNewLike", false);
        try {
            getIntent().removeExtra("SplashActivityNewLike");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (newLike) {
            Log.i(TAG, "onCreate: Opening likes...");
            result = MainNavigator.Page.LIKES;
        }
        boolean newChat = getIntent().getBooleanExtra("SplashActivityNewChat", false);
        try {
            getIntent().removeExtra("SplashActivityNewChat");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (newChat) {
            Log.i(TAG, "onCreate: Opening chats pages...");
            result = MainNavigator.Page.CHATS;
        }
        return result;
    }

    public void inject() {
        // Builds the component only once; later calls keep the existing component and navigator.
        if (component == null) {
            component = DaggerMainComponent.builder()
                    .applicationComponent(getAppComponent())
                    .activityModule(new ActivityModule(this))
                    .build();
            // The navigator comes from the component, so it is null until inject has run.
            navigator = this.component.get();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default finish does not happen here; the
        // navigator decides.
        navigator.openPreviousOrCloseApp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        navigator.onResume();
    }

    @Override
    protected void onPause() {
        // The navigator is paused before super.onPause, while in onResume it is resumed after
        // super.onResume.
        navigator.onPause();
        super.onPause();
    }

    @Override
    public MainComponent getComponent() {
        return component;
    }

    /**
     * Precondition: cardView must not already have a parent, because addView below throws if it
     * does.
     */
    public void animateCard(ImageView cardView) {
        DisplayMetrics metrics = new DisplayMetrics();
        cardView.getPivotX();
        cardView.getPivotY();
        // Stays 0 when the image has no drawable, so the space height becomes the pivot Y alone.
        float imageHalfHeight = 0;
        if (cardView.getDrawable() != null) {
            imageHalfHeight = cardView.getDrawable().getIntrinsicHeight() / 2f;
        }
        // Space height is the card's pivot Y minus half the drawable's intrinsic height. For
        // example, pivot Y 300 and intrinsic height 200 give 300 - 100 = 200 pixels, truncated to
        // int.
        float result = cardView.getPivotY() - imageHalfHeight;
        spaceView.getLayoutParams().height = (int) result;
        animationsContainer.addView(cardView);

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        // Full display height in pixels, used as the drop distance so the card moves down by one
        // screen.
        int height = metrics.heightPixels;

        // First step: over 250 ms the card shrinks to 20% scale and fades to 40% opacity, slowing
        // toward the end.
        AnimatorSet animationUp  = new AnimatorSet();
        animationUp.playTogether(
                ObjectAnimator.ofFloat(cardView, "scaleX", 0.2f),
                ObjectAnimator.ofFloat(cardView, "scaleY", 0.2f),
                ObjectAnimator.ofFloat(cardView, "alpha", 0.4f));
        animationUp.setInterpolator(new DecelerateInterpolator());
        animationUp.setDuration(250);

        // Second step: over 400 ms the card shrinks further to 8%, fades to 20% and slides down by
        // the screen height.
        AnimatorSet animationDown = new AnimatorSet();
        animationDown.setInterpolator(new AccelerateDecelerateInterpolator());
        animationDown.playTogether(
                ObjectAnimator.ofFloat(cardView, "scaleX", 0.08f),
                ObjectAnimator.ofFloat(cardView, "scaleY", 0.08f),
                ObjectAnimator.ofFloat(cardView, "alpha", 0.2f),
                ObjectAnimator.ofFloat(cardView, "translationY", height));
        animationDown.setDuration(400);
        animationDown.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationsContainer.getChildCount() > 0) {
                    animationsContainer.removeViewAt(1);
                }
            }
        });

        animationUp.start();
        // Delaying the second set by the first set's duration makes the two run back to back, 250
        // ms then 400 ms, 650 ms in all, even though both are started here.
        animationDown.setStartDelay(animationUp.getDuration());
        animationDown.start();
    }

    @Override
    protected void onDestroy() {
        // The navigator is destroyed before super.onDestroy, and the alive flag is cleared only
        // after that.
        navigator.destroy();
        super.onDestroy();
        isAlive = false;
    }
}
