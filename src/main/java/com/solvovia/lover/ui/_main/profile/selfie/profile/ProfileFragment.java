/*
 * Shows the user's selfie and request status, and forwards every user action to ProfilePresenter.
 * The presenter drives the screen by calling one of the state setters: empty, ready, processing,
 * active request or expired request. init uses the injected presenter, so injectComponents must
 * have run first; init then hands this view to the presenter and seeds it with three stored flags.
 * Each setter rewrites visibility, button style and text, and rebinds click listeners to presenter
 * listeners, so the last state set decides what is clickable. Photo picking, payment and settings
 * screens are started for a result, and onActivityResult routes their outcomes back to the
 * presenter.
 */
package com.solvovia.lover.ui._main.profile.selfie.profile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solvovia.lover.R;
import com.solvovia.lover.ui._base.BaseFragment;
import com.solvovia.lover.ui._main.activity.MainNavigator;
import com.solvovia.lover.ui.authorization.banned.BannedActivity;
import com.solvovia.lover.ui.chooser.PhotoChooserCropperActivity;
import com.solvovia.lover.ui.paygate.PayGateService;
import com.solvovia.lover.ui.paygate.PrePaygateActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.privivex.kit.businesslogic.features.FeatureToggles;
import io.privivex.utils.logging.Log;

import java.io.File;

import javax.inject.Inject;

public class ProfileFragment extends BaseFragment implements ProfileView {
  public static final String TAG = ProfileFragment.class.getSimpleName();

  @BindView(R.id.image)
  ImageView image;
  @BindView(R.id.mask)
  ImageView mask;
  @BindView(R.id.placeholder)
  ImageView placeholder;
  @BindView(R.id.imgLay)
  RelativeLayout imgLay;
  @BindView(R.id.lookingText)
  TextView lookingText;
  @BindView(R.id.deleteBtn)
  ImageButton deleteBtn;
  @BindView(R.id.targetText)
  TextView targetText;
  @BindView(R.id.actionBtn)
  Button actionBtn;
  @BindView(R.id.timeText)
  TextView timeText;
  @BindView(R.id.settingsBtn)
  ImageView settingsBtn;
  /**
   * The progressLay spinner, which is shown in place of actionBtn while a request is being
   * processed or loading.
   */
  @BindView(R.id.progressLay)
  ProgressBar requestProgress;
  /**
   * Spinner shown over the photo while Picasso loads it; init tints it white.
   */
  @BindView(R.id.imgProgress)
  ProgressBar imgProgress;

  @Inject
  public ProfilePresenter presenter;

  @Inject
  public PayGateService payGateService;

  @Inject
  public MainNavigator navigator;

  /**
   * Host activity, captured in init and used for drawables, colours, Picasso and some dialog
   * builders, so it is null until init runs.
   */
  private Context context;
  /**
   * The dialogs are kept in fields so their own button lambdas can dismiss them, and so a showing
   * chooser can be closed before a new one opens.
   */
  private android.support.v7.app.AlertDialog removeDialog;
  AlertDialog errorDialog;
  private android.support.v7.app.AlertDialog infoDialog;

  /**
   * Creates the fragment with an empty argument bundle; this class reads no arguments.
   */
  public static ProfileFragment newInstance() {
    ProfileFragment fragment = new ProfileFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_selfie_constraint;
  }

  @Override
  public void init() {
    // Stored before any state setter can run, because those setters need context for drawables and
    // colours.
    context = getActivity();

    // The presenter needs this view before it can call back into any of the state setters below.
    presenter.setView(this);

    // SRC_ATOP tints the indeterminate spinner white while keeping its shape.
    imgProgress.getIndeterminateDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_ATOP);
    // Each flag is read from stored booleans and defaults to false when nothing was stored.
    // isNotFirstRequest later decides whether settingsBtn is enabled or hidden.
    presenter.setNotFirstRequest(MainNavigator.getBooleanValue(getContext(), FeatureToggles.Companion.getFEAT_FIRST_REQUEST_USED(), false));
    presenter.setUserCameFromLadiesFirst(MainNavigator.getBooleanValue(getContext(), FeatureToggles.Companion.getUSER_WAS_IN_LADIES_FIRST(), false));
    presenter.setFirstImageWasCleared(MainNavigator.getBooleanValue(getContext(), FeatureToggles.Companion.getFEAT_FIRST_REQUEST_IMG_CLEARED(), false));
  }

  @Override
  public void mainPhotoWasCleared() {
    // Persists the flag first, then reads it back, so the presenter's copy matches what is stored.
    MainNavigator.storeBooleanValue(getContext(), FeatureToggles.Companion.getFEAT_FIRST_REQUEST_IMG_CLEARED(), true);
    presenter.setFirstImageWasCleared(MainNavigator.getBooleanValue(getContext(), FeatureToggles.Companion.getFEAT_FIRST_REQUEST_IMG_CLEARED(), false));
  }

  @Override
  public void callTrackRequestSubmit() {
    presenter.trackRequestSubmit(getContext());
  }

  @Override
  public void injectComponents() {
    getMainComponent().inject(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    presenter.resume();
    Log.i(TAG, "onResume: Profile fragment resumed");
  }

  @Override
  public void onPause() {
    // Pause is forwarded to the presenter before super.onPause, and destroy before
    // super.onDestroy, pairing the presenter with the fragment lifecycle.
    presenter.pause();
    Log.i(TAG, "onPause: Profile fragment paused");
    super.onPause();
  }

  @Override
  public void onDestroy() {
    presenter.destroy();
    super.onDestroy();
  }

  @Override
  public void setEmptyState(String myGender, String target) {
    // Empty state: the image is hidden while the placeholder and mask stand in, and the black
    // action button asks the user to add a selfie.
    image.setVisibility(View.INVISIBLE);

    placeholder.setVisibility(View.VISIBLE);

    lookingText.setVisibility(View.VISIBLE);
    targetText.setVisibility(View.VISIBLE);

    timeText.setVisibility(View.GONE);

    deleteBtn.setVisibility(View.GONE);
    deleteBtn.setEnabled(true);

    // Users past their first request get an enabled settings button; otherwise it is made
    // INVISIBLE, which hides it but keeps its layout space.
    if(presenter.isNotFirstRequest())
      settingsBtn.setEnabled(true);
    else
      settingsBtn.setVisibility(View.INVISIBLE);

    requestProgress.setVisibility(View.GONE);

    actionBtn.setVisibility(View.VISIBLE);
    actionBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.button_style_black));
    actionBtn.setTextColor(ContextCompat.getColor(context, R.color.white));
    actionBtn.setText(getResources().getString(R.string.add_selfie));

    mask.setVisibility(View.VISIBLE);

    imgProgress.setVisibility(View.GONE);

    updateTargetText(myGender, target);

    // Only adding a photo and opening settings respond here, because delete has nothing to remove.
    actionBtn.setOnClickListener(presenter.getOnAddImageClickListener());
    deleteBtn.setOnClickListener(null);

    lookingText.setOnClickListener(presenter.getOnSettingsClickListener());
    targetText.setOnClickListener(presenter.getOnSettingsClickListener());
    settingsBtn.setOnClickListener(presenter.getOnSettingsClickListener());
  }

  @Override
  public void setReadyState(String myGender, String target, String imgUrl) {
    lookingText.setVisibility(View.VISIBLE);
    targetText.setVisibility(View.VISIBLE);

    timeText.setVisibility(View.GONE);

    // Ready state: a photo exists, so delete is shown and the action button offers a one-hour
    // request.
    deleteBtn.setVisibility(View.VISIBLE);
    deleteBtn.setEnabled(true);

    if(presenter.isNotFirstRequest())
      settingsBtn.setEnabled(true);
    else
      settingsBtn.setVisibility(View.INVISIBLE);

    requestProgress.setVisibility(View.GONE);

    actionBtn.setVisibility(View.VISIBLE);
    actionBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.button_style_black));
    actionBtn.setTextColor(ContextCompat.getColor(context, R.color.white));
    actionBtn.setText(getResources().getString(R.string.make_1_hour_request));

    updateTargetText(myGender, target);

    actionBtn.setOnClickListener(presenter.getOnCreateRequestClickListener());
    deleteBtn.setOnClickListener(presenter.getOnPhotoDeleteButtonClickListener());
    // Tapping the photo or its layout starts picking a new photo, the same as the add action in
    // the empty state.
    imgLay.setOnClickListener(presenter.getOnAddImageClickListener());
    image.setOnClickListener(presenter.getOnAddImageClickListener());

    lookingText.setOnClickListener(presenter.getOnSettingsClickListener());
    targetText.setOnClickListener(presenter.getOnSettingsClickListener());
    settingsBtn.setOnClickListener(presenter.getOnSettingsClickListener());
  }

  @Override
  public void setRequestProcessingState(String myGender, String target, String imgUrl) {
    lookingText.setVisibility(View.VISIBLE);
    targetText.setVisibility(View.VISIBLE);

    timeText.setVisibility(View.GONE);

    // The spinner replaces the action button, and delete and settings are disabled as well as
    // losing their listeners below, so nothing can change the request while it is processed.
    requestProgress.setVisibility(View.VISIBLE);

    actionBtn.setVisibility(View.INVISIBLE);

    deleteBtn.setEnabled(false);

    if(presenter.isNotFirstRequest())
      settingsBtn.setEnabled(false);
    else
      settingsBtn.setVisibility(View.INVISIBLE);

    deleteBtn.setVisibility(View.GONE);

    mask.setVisibility(View.GONE);

    updateTargetText(myGender, target);

    // While a request is processing, the action, delete, layout, image and label listeners are
    // cleared until the next state is set.
    actionBtn.setOnClickListener(null);
    deleteBtn.setOnClickListener(null);
    imgLay.setOnClickListener(null);
    image.setOnClickListener(null);

    lookingText.setOnClickListener(null);
    targetText.setOnClickListener(null);
    settingsBtn.setOnClickListener(null);
  }

  @Override
  public void setRequestState(long time, String imgUrl) {
    // Active request: the gender labels give way to the countdown, and the action button turns
    // white with black text to terminate the request.
    lookingText.setVisibility(View.GONE);
    targetText.setVisibility(View.GONE);

    timeText.setVisibility(View.VISIBLE);

    requestProgress.setVisibility(View.GONE);

    actionBtn.setVisibility(View.VISIBLE);
    actionBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.button_style_white));
    actionBtn.setTextColor(ContextCompat.getColor(context, R.color.pure_black));
    actionBtn.setText(getResources().getString(R.string.terminate_request));

    deleteBtn.setVisibility(View.GONE);

    if(presenter.isNotFirstRequest())
      settingsBtn.setEnabled(true);
    else
      settingsBtn.setVisibility(View.INVISIBLE);

    // time is in seconds; updateTimerText turns it into minutes and a colour.
    updateTimerText(time);

    // Removing the request is the only action left; the photo cannot be changed while the request
    // runs.
    actionBtn.setOnClickListener(presenter.getOnRemoveRequestClickListener());
    deleteBtn.setOnClickListener(null);
    imgLay.setOnClickListener(null);
    image.setOnClickListener(null);

    lookingText.setOnClickListener(presenter.getOnSettingsClickListener());
    targetText.setOnClickListener(presenter.getOnSettingsClickListener());
    settingsBtn.setOnClickListener(presenter.getOnSettingsClickListener());
  }

  @Override
  public void setExpiredRequestState(String imgUrl) {
    // -1 is at or below zero, so the timer shows the time-over text while the rest of the screen
    // matches an active request.
    setRequestState(-1, imgUrl);
  }

  @Override
  public void showImage(String imgUrl) {
    // A null or empty URL skips loading: it clears the image and shows the placeholder and mask
    // instead.
    if (imgUrl != null && !imgUrl.isEmpty()) {
      // The placeholder stays visible under the loading spinner, so the frame is not blank until
      // Picasso finishes.
      placeholder.setVisibility(View.VISIBLE);
      imgProgress.setVisibility(View.VISIBLE);
      mask.setVisibility(View.GONE);

      Picasso.with(context).load(imgUrl).into(image, new Callback() {
        @Override
        public void onSuccess() {
          imgProgress.setVisibility(View.GONE);
          startFadeAnimation();
        }

        @Override
        public void onError() {
          // On failure only the spinner is removed; the placeholder remains and no error is shown.
          imgProgress.setVisibility(View.GONE);
        }
      });
    }
    else {
      image.setImageDrawable(null);
      placeholder.setVisibility(View.VISIBLE);
      mask.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Fades the image in from transparent over 300 ms. The placeholder is hidden only once the fade
   * ends, so the two overlap during the cross-fade.
   */
  private void startFadeAnimation() {
    int crossFadeDuration = 300;
    image.setVisibility(View.VISIBLE);
    image.setAlpha(0f);
    image.animate()
         .alpha(1f)
         .setDuration(crossFadeDuration)
         .setListener(new AnimatorListenerAdapter() {
           @Override
           public void onAnimationEnd(Animator animation) {
             placeholder.setVisibility(View.GONE);
           }
         });
  }

  private void updateTargetText(String myGender, String target) {
    lookingText.setVisibility(View.VISIBLE);
    targetText.setVisibility(View.VISIBLE);
    // fmt holds a placeholder that the gender phrase fills; with a null gender, txt stays as the
    // raw format string.
    String fmt = getString(R.string.im_looking_for_a), txt = fmt;
    String m = getString(R.string.imboylookingfor), f = getString(R.string.imgirllookingfor);

    if(myGender != null) {
      // Only "m", in any letter case, picks the male phrase; every other non-null value, including
      // an empty one, gets the female phrase.
      txt = String.format(fmt, myGender.equalsIgnoreCase("m") ? m : f);
    }
    lookingText.setText(txt);

    if (target == null) {
      targetText.setText(R.string.target_empty);
    }
    else {
      // Lower-cased so "M" and "F" match too; any other value leaves targetText with whatever text
      // it already had.
      switch (target.toLowerCase()) {
        case "m":
          targetText.setText(R.string.target_boy);
          break;
        case "f":
          targetText.setText(R.string.target_girl);
          break;
        default:
          break;
      }
    }
  }

  public void updateTimerText(long timeLeftInSec) {
    // Integer division plus one rounds minutes up: 30 s gives 1, 59 s gives 1, 60 s gives 2 and
    // 300 s gives 6.
    int minsLeft = (int) (timeLeftInSec / 60) + 1;
    // Zero and negative values, including the -1 from setExpiredRequestState, show the time-over
    // text instead of minutes.
    if(timeLeftInSec <= 0) {
      timeText.setText(getString(R.string.time_is_over_btn));
    } else {
      // The text is red when 5 or fewer minutes remain (240 s gives 5) and grey above that (300 s
      // gives 6).
      if (minsLeft == 1) {
        timeText.setText(getString(R.string.min_one_left_timer));
        timeText.setTextColor(getResources().getColor(R.color.pure_red));
      } else {
        timeText.setText(String.format(getString(R.string.min_left_timer), minsLeft));

        timeText.setTextColor(getResources().getColor(minsLeft > 5 ? R.color.pure_greyish : R.color.pure_red));
      }
    }
  }

  @Override
  public void openPhotoSelectDialog() {
    // An open chooser dialog is dismissed before the reference is replaced.
    if(infoDialog != null && infoDialog.isShowing())
      infoDialog.dismiss();
    infoDialog = new android.support.v7.app.AlertDialog.Builder(getActivity())
        .setItems(R.array.send_photo_options, presenter::getOnPhotoSourceClickListener)
        .show();
  }

  @Override
  public void openPhotoFromGallery() {
    // Both pickers use request code 411 and differ only in CHOSEN_SOURCE: 0 here and 1 for the
    // camera. onActivityResult handles both the same way.
    Intent i = new Intent(getActivity(), PhotoChooserCropperActivity.class);
    i.putExtra("CHOSEN_SOURCE", 0);
    i.putExtra("CROP_TO_SQUARE", true);

    startActivityForResult(i, 411);
  }

  @Override
  public void openPhotoFromCamera() {
    Intent i = new Intent(getActivity(), PhotoChooserCropperActivity.class);
    i.putExtra("CHOSEN_SOURCE", 1);
    i.putExtra("CROP_TO_SQUARE", true);

    startActivityForResult(i, 411);
  }

  @Override
  public void showDialogToAppSettings() {
    // The positive button opens the system settings through navigator; the new dialog takes the
    // place of whatever infoDialog held.
    infoDialog = new android.support.v7.app.AlertDialog.Builder(context)
        .setMessage(R.string.permission_error)
        .setTitle(R.string.sorry)
        .setCancelable(true)
        .setPositiveButton(R.string.settings, (d, v) -> navigator.openSystemSettings())
        .setNegativeButton(R.string.cancel, (d, v) -> infoDialog.dismiss()).show();
  }

  @Override
  public void paymentRequired() {
    // Request code 2001 routes the pay gate's result to the payment branch of onActivityResult.
    startActivityForResult(new Intent(getContext(), PrePaygateActivity.class), 2001);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 411 is the photo chooser; results other than RESULT_OK are only logged.
    if (requestCode == 411) {
      Log.i(TAG, "onActivityResult: Got result: " + data);
      if (resultCode == Activity.RESULT_OK) {
        PhotoChooserCropperActivity.ChosenSource source = PhotoChooserCropperActivity.getSource();
        Log.i(TAG, "onActivityResult: You selected photo from: " + source);

        // The chooser returns the cropped file's path in CROPPED_IMAGE_PATH, and the presenter
        // uploads that file.
        String path = data.getStringExtra("CROPPED_IMAGE_PATH");
        Log.i(TAG, "onActivityResult: Got path to file: " + path);

        File file = new File(path);
        presenter.uploadPhoto(file);
      }
    }
    else if(requestCode == 2001) {
      // Result 3001 leads straight to posting the request, while 3002 carries a
      // PURCHASE_ERROR_REASON that is handed to the presenter. Both handled cases return without
      // calling super; other codes fall through to it.
      if (resultCode == 3001) {
        Log.d(TAG, "onActivityResult: PAY_GATE_REQUEST_CODE");
        presenter.postRequest();
        return;
      } else if (resultCode == 3002) {
        if(data != null && data.getExtras() != null
            && data.getExtras().containsKey("PURCHASE_ERROR_REASON")) {
          presenter.paymentError(data.getExtras().getString("PURCHASE_ERROR_REASON"));
          return;
        }
        else
          Log.e(TAG, "PURCHASE ERROR - Intent null or doesn't contain key reason");
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void startActivityForResult(Intent intent, int requestCode) {
    // Every launch from this fragment, including the photo, pay gate and location settings
    // launches, carries its own request code as the "requestCode" extra.
    intent.putExtra("requestCode", requestCode);
    super.startActivityForResult(intent, requestCode);
  }

  @Override
  public void showRemovalConfirmation() {
    // Any exception while building or showing the dialog is printed and swallowed, so no
    // confirmation appears and removeRequest is not reached.
    try {
      // The spinner is re-enabled each time the dialog opens, and removalConfirmed disables it
      // again before removing.
      requestProgress.setEnabled(true);
      android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);

      builder.setTitle(R.string.remove_request_title);
      builder.setMessage(R.string.remove_request_body);

      builder.setPositiveButton(R.string.remove, (d, w) -> removalConfirmed());
      // Cancel only dismisses the dialog; the request stays.
      builder.setNegativeButton(R.string.cancel, (d, w) -> removeDialog.dismiss());

      removeDialog = builder.create();
      removeDialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onLocationError() {
    // Offers location settings after a location failure. That screen is launched with code 456,
    // which onActivityResult passes straight to super.
    errorDialog = new AlertDialog.Builder(getContext())
            .setTitle(R.string.error)
            .setMessage(R.string.location_detection_error)
            .setCancelable(true)
            .setNegativeButton(R.string.cancel, (dialogInterface, i) -> errorDialog.dismiss())
            .setPositiveButton(R.string.settings, (dialogInterface, i) -> openLocationSettings()).show();
  }

  private void openLocationSettings() {
    startActivityForResult(new Intent(
        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 456);
  }

  /** ALERT DIALOG**/

  // Request removal confirmed
  private void removalConfirmed() {
    // Disables the spinner and closes the dialog, then asks the presenter to remove the request as
    // the last step.
    Log.d("REQ_DEL", "removalConfirmed: + ");
    requestProgress.setEnabled(false);
    removeDialog.dismiss();
    presenter.removeRequest();
  }

  /** LOADING**/
  @Override
  public void showLoading(final String loadingText) {
    // Loading swaps the action button for the spinner. loadComplete reverses this, using INVISIBLE
    // so the spinner keeps its layout space.
    Log.w(TAG, "showLoading: LOADING ONSCREEN");
    requestProgress.setVisibility(View.VISIBLE);
    actionBtn.setVisibility(View.INVISIBLE);
  }

  @Override
  public void loadComplete() {
    android.util.Log.w(TAG, "loadComplete: LOADING CLEARED");
    requestProgress.setVisibility(View.INVISIBLE);
    actionBtn.setVisibility(View.VISIBLE);
  }

  @Override
  public void showBanned() {
    // The fragment may have no activity when this call arrives, in which case nothing happens.
    // Otherwise the banned screen opens and the current activity finishes.
    Activity act = getActivity();
    if(act != null) {
      act.startActivity(new Intent(act, BannedActivity.class));
      act.finish();
    }
  }
}
