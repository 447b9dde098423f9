/*
 * Drives screen changes for the sign-in flow on whichever BaseActivity was last passed to
 * setActivity. Fragment screens are added, not replaced, into R.id.fragment_container with a back
 * stack entry named by their tag, while other methods start another activity and finish the
 * current one. onBackPressed pops until one entry remains and then finishes, and
 * AuthorizationActivity routes its back key here. setActivity must be called before any other
 * method, because only openSystemSettings checks for a null activity.
 */
package com.solvovia.lover.ui.authorization;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.solvovia.lover.R;
import com.solvovia.lover.ui._base.BaseActivity;
import com.solvovia.lover.ui._main.activity.MainActivity_;
import com.solvovia.lover.ui._main.profile.settings.BrowserActivity;
import com.solvovia.lover.ui.authorization.banned.BannedActivity;
import com.solvovia.lover.ui.authorization.banned.BannedFragment;
import com.solvovia.lover.ui.authorization.code.CodeFragment;
import com.solvovia.lover.ui.authorization.gender.GenderActivity;
import com.solvovia.lover.ui.authorization.gender.GenderFragment;
import com.solvovia.lover.ui.authorization.intro.IntroFragment;
import com.solvovia.lover.ui.authorization.phone.PhoneFragment;

import javax.inject.Inject;

public class AuthorizationNavigator {

    private BaseActivity activity;

    @Inject
    public AuthorizationNavigator() {
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void showIntro() {
        IntroFragment fragment = IntroFragment.newInstance();
        setFragment(fragment, IntroFragment.TAG);
    }

    public void showAuthFlow() {
        PhoneFragment fragment = PhoneFragment.newInstance();
        setFragment(fragment, PhoneFragment.TAG);
    }

    public void showAuth() {
        activity.startActivity(new Intent(activity, AuthorizationActivity.class));
        activity.finish();
    }

    public void goToChats() {
        Intent i = new Intent(activity, MainActivity_.class);
        // The extra key here and the one in goToIncomingLikes are the only difference between the
        // two methods.
        i.putExtra("SplashActivityNewChat", true);
        activity.startActivity(i);
        activity.finish();
    }

    public void goToIncomingLikes() {
        Intent i = new Intent(activity, MainActivity_.class);
        i.putExtra("SplashActivityNewLike", true);
        activity.startActivity(i);
        activity.finish();
    }

    public void showCodeFlow(String phoneNumber) {
        CodeFragment fragment = CodeFragment.newInstance(phoneNumber);
        setFragment(fragment, CodeFragment.TAG);
    }

    public void showMain() {
        activity.startActivity(new Intent(activity, MainActivity_.class));
        activity.finish();
    }

    public void showGender() {
        activity.startActivity(new Intent(activity, GenderActivity.class));
        activity.finish();
    }

    public void showBanned() {
        activity.startActivity(new Intent(activity, BannedActivity.class));
        activity.finish();
    }

    public void showGenderView() {
        GenderFragment fragment = GenderFragment.newInstance();
        setFragment(fragment, GenderFragment.TAG);
    }

    public void showBannedView() {
        BannedFragment fragment = BannedFragment.newInstance();
        setFragment(fragment, BannedFragment.TAG);
    }

    public void setFragment(Fragment fragment, String tag) {
        // Because add keeps earlier fragments in the container, earlier screens stay beneath the
        // new one until their entries are popped.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, fragment)
                .addToBackStack(tag)
                .commit();
        // Runs the commit at once so the fragment and back stack count are current when this
        // returns.
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    public void oneStepBack() {
        // Goes through the activity, which for AuthorizationActivity calls back into onBackPressed
        // below.
        activity.onBackPressed();
    }

    public void startBrowser(String target) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        // The target is passed as a string extra under a fixed key, and the current activity is
        // not finished.
        intent.putExtra("BROWSER_TARGET_EXTRA", target);
        activity.startActivity(intent);
    }

    public void onBackPressed() {
        //Checking because first entry in stack is screens first fragment that we don't wanna get back to
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
            activity.getSupportFragmentManager().popBackStack();
        } else {
            activity.finish();
        }
    }

    public void openSystemSettings() {
        if (activity != null) {
            Intent i = new Intent();
            i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.setData(Uri.parse("package:" + activity.getPackageName()));
            // Opens the app details settings page for this package as a separate task, kept out of
            // recents and history.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            activity.startActivity(i);
        }
    }

}
