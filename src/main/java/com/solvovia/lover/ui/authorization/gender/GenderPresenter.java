/*
 * Runs a gender-choice screen. The view reports which of two options was checked, and the
 * presenter records the choice and enables the next button. On next it stores a gender and
 * looking-for pair through the interactor, whose update stream answers with onUpdateSuccess or
 * onFail. When the ladies-first toggle is on and female is chosen, fine location is asked first,
 * and a granted result stores the pair. A later success then has the view start the immediate
 * flow, which uploads a random mask photo and posts a request before the main screen is shown.
 * setView must come before any click, since the click handlers use mView without a null check.
 */
package com.solvovia.lover.ui.authorization.gender;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.solvovia.lover.R;
import com.solvovia.lover.custom.typeface.CustomTypefaceSpan;
import com.solvovia.lover.ui._main.activity.MainNavigator;
import com.solvovia.lover.util.AssetsUtils;

import io.privivex.kit.businesslogic.features.FeatureToggles;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.model.general.SoulError;
import io.privivex.utils.logging.Log;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GenderPresenter {

    public static final String TAG = GenderPresenter.class.getSimpleName();
    /**
     * Only boyClicked and girlClicked change this, so nextPerformed and trackInstall do nothing
     * until one of them reports a check.
     */
    private Gender gender = Gender.NONE;
    /**
     * Set only by verifyFeatureToggles, so it stays false unless that is called before next is
     * pressed.
     */
    private boolean ladiesImmediateFlowActive = false;

    private AnalyticsManager analyticsManager;
    private GenderInteractor interactor;
    /**
     * Holds the upload and request subscriptions so destroy() can drop them; clear() leaves the
     * container usable for later adds.
     */
    private CompositeSubscription  allSubs = new CompositeSubscription();

    /**
     * True from uploadPhoto until the upload stream ends, whether it ends in success or error.
     */
    private boolean isUploading = false;
    private boolean photoLoaded = false;

    public enum Gender {
        MALE, FEMALE, NONE
    }

    /**
     * Null before setView and after destroy, which is why the asynchronous callbacks check it
     * before touching the screen.
     */
    private GenderView mView;

    @Inject
    public GenderPresenter(AnalyticsManager analyticsManager,
                           GenderInteractor interactor) {

        this.analyticsManager = analyticsManager;
        this.interactor = interactor;
    }

    /**
     * This subscription is not added to allSubs, so destroy() does not cancel it. onFail() calls
     * this again because an Rx stream stops after an error.
     */
    public void setSubscriptions() {

        // Any emitted value counts as success and is ignored; a failure's message is wrapped in a
        // SoulError with code 0.
        interactor.asGenderUpdateObservable()
                .subscribe(res -> onUpdateSuccess(),
                        err -> onFail(new SoulError(err.getMessage(), 0))
                );
    }

    public void trackView() {
        analyticsManager.setScreenName("Gender");
        analyticsManager.genderScreenShown();
    }

    /**
     * MULTIPLY takes the product of source and destination: black's colour channels are zero, so
     * the result is black, and black's full alpha leaves the drawable's own alpha unchanged.
     */
    public ColorFilter getProgressBarColorFilter() {
        return new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Unchecking does nothing; only a check sets the gender, unchecks the other option and enables
     * next.
     */
    public void boyClicked(boolean checked) {

        if (checked) {
            gender = Gender.MALE;
            // checked is true inside this branch, so this passes false and keeps the two options
            // exclusive.
            mView.setFemaleClicked(!checked);
            mView.setEnabled(true
                    , getNextBackground(true)
                    , getNextButtonTextColor(true)
            );

            analyticsManager.genderClicked("male");
        }
    }

    public void girlClicked(boolean checked) {

        if (checked) {
            gender = Gender.FEMALE;
            mView.setMaleClicked(!checked);
            mView.setEnabled(true
                    , getNextBackground(true)
                    , getNextButtonTextColor(true)
            );
            analyticsManager.genderClicked("female");
        }
    }

    private void askPermissions(String[] permissions) {

        // A one-element array so the lambdas can update the flag; one denied result turns it false
        // for good.
        final boolean allOk[] = {true};

        // With no view nothing is requested, and the loading state shown by nextPerformed is left
        // as it is.
        if (mView != null) {
            mView.requestPermissions(permissions)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(res -> {
                        // Each result is also reported to analytics and, if granted, stores the
                        // female pair at once, before completion runs.
                        checkAnalyticsPermissionsGranted(res.getSecond());
                        allOk[0] = allOk[0] && (res.getSecond() == PackageManager.PERMISSION_GRANTED);
                        Log.i(TAG, "askPermissions: Got result: " + res.getFirst() + ": " + res.getSecond());
                    },
                            this::parseError,
                            () -> {
                        // Runs only when the stream completes; if it errors, parseError runs
                        // instead and neither branch is reached.
                        if (allOk[0]) {
                            allPermissionsGranted();
                        } else {
                            permissionsDenied();
                        }
                    });
        }
    }

    private void allPermissionsGranted() {
        if (mView != null) {
            Log.d(TAG, "allPermissionsGranted");
        }
    }

    private void permissionsDenied() {
        if (mView != null) {
            showLoadingState(false);
        }

    }

    /**
     * Besides reporting analytics, a granted result stores "f" looking for "m", which continues
     * the female path of nextPerformed.
     */
    private void checkAnalyticsPermissionsGranted(Integer res) {

        boolean permissionsGranted = res == PackageManager.PERMISSION_GRANTED;
        analyticsManager.locationAccessClicked(permissionsGranted, "Gender");
        analyticsManager.userLocationAllowed(permissionsGranted);

        if(permissionsGranted){
            interactor.setComboGender("f", "m");
        }
    }

    /**
     * A non-SoulError is only logged and clears the loading state. The code checks are
     * independent, so more than one branch can run for the same error.
     */
    private void parseError(Throwable error) {

        Log.i(TAG, "parseError: Got error;");
        error.printStackTrace();
        showLoadingState(false);
        if (error instanceof SoulError) {
            SoulError err = (SoulError) error;
            Log.e(TAG, "parseError: SoulError: " + err.getMessage() + " : " + err.getCode());

            if (err.getCode() == SoulError.LOCATION_NO_PERMISSIONS)  {
                interactor.requestCreationFailed();
                // Marks the request as failed and asks for fine location again.
                askPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
            }
            if(err.getCode() == SoulError.LOCATION_CANT_CONNECT && mView != null){
                mView.onLocationError();
            }

            if(err.getCode() == SoulError.APP_PERMISSIONS_DENIED_FOREVER && mView != null){
                mView.showDialogToAppSettings();
            }

            // An HTTP 400 is logged as nudity detection, and its message is shown when a view is
            // attached.
            if(err.getHttpCode()==HttpURLConnection.HTTP_BAD_REQUEST){
                Log.e(TAG, "nudity detected");
                if(mView != null) {
                    mView.showError(err.getMessage());
                }
            }

            // Every SoulError is reported, with the HTTP code turned into a string.
            analyticsManager.onError(""+ err.getHttpCode(), err.getDescription(), err.getMessage());
        }
    }

    public void postRequest(){

        // The request stream ends with requestActive on completion or with parseError on error,
        // both on the main thread; allSubs lets destroy drop it.
        Subscription sub = interactor.postRequest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe( this::parseError,
                            this::requestActive);

        allSubs.add(sub);
    }

    /**
     * Sends request_submit at most once per user. A local preference flag or a flag in the user's
     * private params, if either is set, skips it.
     */
    public void trackRequestSubmit(Context context){

        String gender = interactor.getSelfGender();
        String lookingFor = interactor.getLookingFor();

        Log.d(TAG, "gender: " + gender);
        Log.d(TAG, "looking for: " + lookingFor);

        boolean userStored = MainNavigator.getBooleanValue(context, "request_submit_tracked", false);
        boolean userTracked = false;

        // If fetching the user or the field throws, the user counts as not yet tracked.
        try {
            userTracked = interactor.getCurrentUser().getPrivateFieldInUserParams("af_submitTracked");
        } catch (Exception e) {
            e.printStackTrace();
        }


        Map<String, Object> map = new HashMap<>();

        if(userStored || userTracked) {
            return;
        }

        // "f" in any case maps to female and anything else to male, so "F" gives female and "x"
        // gives male. A null value sends nothing and sets no flag, so a later call can try again.
        if(gender != null && lookingFor != null) {
            map.put("gender", gender.equalsIgnoreCase("f") ? "female" : "male");
            map.put("looking_for", lookingFor.equalsIgnoreCase("f") ? "female" : "male");
            analyticsManager.trackAppsFlyerCustom(context, "", "request_submit", map);

            interactor.patchFieldToPrivateUserParams("af_submitTracked", true);

            MainNavigator.storeBooleanValue(context, "request_submit_tracked", true);


            // When getAvailableTill is anything but -1, it and the current time are saved for
            // later screens.
            if(interactor.getAvailableTill() != -1){
                MainNavigator.storeLongValue(context, "LAST_AVAILABLE_TILL", interactor.getAvailableTill());
                MainNavigator.storeLongValue(context, "REQUEST_MADE_AT", System.currentTimeMillis());
            }
        }
    }

    /**
     * Sends signup once, with the same double guard as trackRequestSubmit. looking_for is the
     * opposite of gender: FEMALE gives female and male, MALE gives male and female. NONE sends
     * nothing and sets no flag.
     */
    public void trackInstall(Context context){


        boolean userStoredInstall = MainNavigator.getBooleanValue(context, "install_tracked", false);
        boolean userTrackedInstall = false;

        try {
            userTrackedInstall = interactor.getCurrentUser().getPrivateFieldInUserParams("af_installTracked");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(userStoredInstall || userTrackedInstall) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        if (gender != Gender.NONE) {
            map.put("gender", gender == Gender.FEMALE ? "female": "male");
            map.put("looking_for", gender == Gender.MALE ? "female": "male");
            analyticsManager.trackAppsFlyerCustom(context, "", "signup", map);

            MainNavigator.storeBooleanValue(context, "install_tracked", true);
            interactor.patchFieldToPrivateUserParams("af_installTracked", true);
        }
    }

    /**
     * The last step after a posted request completes: analytics, then the view tracks the submit,
     * hides loading and shows the main screen.
     */
    public void requestActive(){

        analyticsManager.requestSubmit("gender");
        analyticsManager.setGenderCombo();
        interactor.trackLadiesFirstOnAnswers();

        if(mView != null) {
            mView.callTrackRequestSubmit();
            mView.showLoading(false);
            mView.showMain();
        }
    }

    /**
     * true gives the black button style, false the white one; getNextButtonTextColor pairs white
     * text with black.
     */
    public int getNextBackground(boolean selected) {
        return selected ? R.drawable.button_style_black : R.drawable.button_style_white;
    }

    public int getNextButtonTextColor(boolean selected) {
        return selected ? R.color.white : R.color.button_round_clickable_text_active;
    }

    /**
     * Ignored while no gender is set. The loading state shown here is cleared by onUpdateSuccess,
     * onFail, parseError or permissionsDenied.
     */
    public void nextPerformed() {
        if (gender != Gender.NONE) {

            // The enum names are already upper case, so MALE is sent as "MALE", the same string
            // onUpdateSuccess sends.
            analyticsManager.userGenderChanged(gender.name().toUpperCase());
            analyticsManager.genderClicked("next");
            analyticsManager.userCreated();

            if(mView != null) {
                mView.callTrackSignup();
            }

            showLoadingState(true);

            switch (gender) {
                case MALE:
                    interactor.setComboGender("m", "f");
                    break;
                case FEMALE:

                    // With the toggle on, the pair is stored only once location is granted; a
                    // denial clears the loading state and stores nothing.
                    if(ladiesImmediateFlowActive && mView != null) {
                        askPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
                    } else {
                        interactor.setComboGender("f", "m");
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * nextInt(9) gives 0 to 8 and the +1 shifts it to 1 to 9; a draw of 4 loads
     * "mask_images/mask_5.png". The preference flag is stored as soon as the upload starts, not
     * when it succeeds.
     */
    public void startLadiesImmediateFlow(Context context) {

        Random rn = new Random();
        int range = 9;
        int randomNum =  rn.nextInt(range) + 1;

        String maskPath = "mask_images/mask_" + randomNum + ".png";
        AssetsUtils.getFileFromAsset(context, maskPath);

        Bitmap bmp = AssetsUtils.getBitmapFromAsset(context, maskPath);
        Log.d(TAG, "got image number " + randomNum);
        uploadPhoto(AssetsUtils.getFileFromBitmap(context, bmp));

        MainNavigator.storeBooleanValue(context, FeatureToggles.Companion.getUSER_WAS_IN_LADIES_FIRST(), true);
    }

    /**
     * Called on upload success and chains straight into posting the request.
     */
    public void photoUploaded() {
        photoLoaded = true;
        postRequest();
    }

    public void uploadPhoto(File photo) {

        isUploading = true;
        photoLoaded = false;


        Log.i(TAG, "sendPhoto: Sending selfie =" + photo);

        // Sent on an IO thread with results on the main thread; success leads to photoUploaded and
        // postRequest, and failure goes to parseError.
        Subscription sub = interactor.sendPhoto(photo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> isUploading = false)
                .subscribe(
                        res -> photoUploaded(),
                        this::parseError);

        allSubs.add(sub);
    }

    /**
     * For female with the toggle on, loading stays shown while the view starts the immediate flow;
     * any other case clears loading and shows the main screen.
     */
    public void onUpdateSuccess(){

        analyticsManager.userGenderChanged(gender.name());

        if(gender == Gender.FEMALE && ladiesImmediateFlowActive){
            if(mView != null) {
                mView.requestLadiesImmediateFlow();
            }
        }
        else{
            if (mView != null) {
                showLoadingState(false);
                mView.showMain();
            }
        }
    }

    public void onFail(SoulError err){

        // Re-subscribing happens only with a view attached, so after destroy a failure leaves the
        // update stream closed.
        if (mView != null) {
            showLoadingState(false);
            mView.showError(err.getDescription());
            setSubscriptions();
            analyticsManager.onError(""+  err.getHttpCode(), err.getDescription(), err.getMessage());
        }
    }

    /**
     * While loading, next is disabled with the unselected look and the buttons are hidden; false
     * restores all three.
     */
    public void showLoadingState(boolean isLoading){
        if(mView != null) {
            mView.showLoading(isLoading);

            mView.setEnabled(!isLoading
                    , getNextBackground(!isLoading)
                    , getNextButtonTextColor(!isLoading)
            );
            mView.showButtons(!isLoading);
        }
    }



    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        // Callbacks that arrive later see null and skip all view work. An upload or request still
        // running goes with the screen.
        mView = null;
        allSubs.clear();
    }

    /**
     * Stores the view first, since trackView and the update stream may call back into it, then
     * disables next until a gender is picked.
     */
    public void setView(GenderView view) {
        mView = view;

        trackView();
        setSubscriptions();

        view.setEnabled(false
                , getNextBackground(false)
                , getNextButtonTextColor(false)
        );
    }

    public void verifyFeatureToggles(Context context){
        ladiesImmediateFlowActive = getLadiesFirst(context);
    }

    /**
     * The preference key is the package name followed by the toggle name; an absent key reads as
     * false.
     */
    public boolean getLadiesFirst(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getPackageName() + FeatureToggles.Companion.getFEAT_LADIES_FIRST(), false);
    }

    public SpannableStringBuilder getHeaderSpannedString(String first,
                                                         String second,
                                                         String third,
                                                         String firstFont,
                                                         String secondFont){

        // Span offsets come from the original part lengths. Example: "ab", " x ", "cd" give [0,2)
        // and [5,7) in firstFont and [2,5) in secondFont.
        SpannableStringBuilder spanString = new SpannableStringBuilder((first + second + third).toUpperCase());
        // No part may be null, since each one's length is read here.
        spanString.setSpan (new CustomTypefaceSpan("", firstFont), 0, first.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan (new CustomTypefaceSpan("", secondFont), first.length(), first.length() + second.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan (new CustomTypefaceSpan("", firstFont), first.length() + second.length(), first.length() + second.length() + third.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }
}
