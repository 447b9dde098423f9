/*
 * Drives the profile request screen. On resume it subscribes to the interactor's request-state
 * stream. Each state starts a gender fetch, loads the main photo on the first state, and renders
 * the matching screen through checkViewState. Photo upload and delete, and request posting and
 * removal, go through the interactor, with failures passed to parseError. Fields such as photoUrl,
 * currentState and the weighted loader count are shared across these paths. setView must come
 * before resume, since most paths call the view; pause cancels the kept subscriptions and resets
 * upload and loading state.
 */
package com.solvovia.lover.ui._main.profile.selfie.profile;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.solvovia.lover.ui._main.activity.MainNavigator;

import io.privivex.kit.businesslogic.database.model.Photo_DB;
import io.privivex.kit.businesslogic.services.State;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.model.general.SoulError;
import io.privivex.utils.logging.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ProfilePresenter {

	private static final String TAG = ProfilePresenter.class.getSimpleName();

	private ProfileInteractor interactor;
	private ProfileView mView;
	/**
	 * Holds the subscriptions the presenter keeps alive, so that pause can cancel them together.
	 */
	private CompositeSubscription allSubs = new CompositeSubscription();
	/**
	 * Last request state rendered. It stays null until a state reaches an attached view, and
	 * destroy resets it, which makes the next state emission reload the main photo.
	 */
	private State currentState;
	/**
	 * Guards showImage so the photo is pushed to the view once per load. It is cleared before an
	 * upload and after a delete so that the next URL gets shown.
	 */
	private boolean photoLoaded = false;
	private String photoUrl = "";
	private String myGender = "";
	private String targetGender = "";
	/**
	 * While true, checkViewState holds back the NO_REQUEST rendering, so the empty or ready screen
	 * is not drawn over an upload in progress.
	 */
	private boolean isUploading = false;
	private AnalyticsManager analyticsManager;
	private boolean analyticsIsSent = false;
	private String analyticsLastScreen = "";
	/**
	 * Weighted count of loads in flight. The spinner shows when the count leaves zero and hides
	 * when it returns to zero.
	 */
	private int loadersSum = 0;
	private boolean notFirstRequest;
	private boolean requestSubmitAlreadyTracked = false;
	private boolean userCameFromLadiesFirst;
	private boolean firstImageWasCleared;
	private ProfilePresenter.ButtonClicked photoSource;
	private MainNavigator navigator;

	@Inject
	public ProfilePresenter(ProfileInteractor interactor, AnalyticsManager analyticsManager,
	                        MainNavigator navigator) {
		this.analyticsManager = analyticsManager;
		this.interactor = interactor;
		this.navigator = navigator;
	}

	public void setView(ProfileView view) {
		mView = view;
	}

	public void resume() {
		listenToStateChanges();
	}

	public void pause() {
		Log.i(TAG, "pause: Un-subscribing all...");
		// clear() unsubscribes every stream but keeps the container usable for the next resume.
		// The upload flag and the loader count are reset because cancelled streams never reach
		// their doAfterTerminate callbacks.
		allSubs.clear();
		isUploading = false;
		loadersSum = 0;
	}

	public void destroy() {
		android.util.Log.d(TAG, "destroy: Erasing photo from Fragment...");
		photoLoaded = false;
		// With currentState null, the next state emission after resume counts as an initial start
		// and reloads the main photo.
		currentState = null;
	}

	//------------------------------------------------------------------------------------------------------------------
	//	Listeners
	//------------------------------------------------------------------------------------------------------------------

	public View.OnClickListener getOnCreateRequestClickListener() {
		return v -> {
			Log.i(TAG, "getOnCreateRequestClickListener");
			analyticsManager.requestBtnClicked("submit");
			postRequest();
		};
	}


	public View.OnClickListener getOnRemoveRequestClickListener() {
		return v -> {
			Log.i(TAG, "getOnRemoveRequestClickListener");
			mView.showRemovalConfirmation();
		};
	}

	public View.OnClickListener getOnPhotoDeleteButtonClickListener() {
		return v -> {
			Log.i(TAG, "Deleting photo...");
			// Cleared before the call, so any view refresh while the delete runs already treats
			// the photo as gone. A failed delete puts it back.
			String shownUrl = photoUrl;
			photoUrl = "";
			showViewLoading(1);
			interactor.deleteMainPhoto()
					.observeOn(AndroidSchedulers.mainThread())
					.subscribeOn(Schedulers.io())
					.subscribe(error -> {
						photoUrl = shownUrl;
						showViewLoadComplete(1);
						parseError(error);
					}, () -> {
						photoUrl = "";
						photoLoaded = false;
						showViewLoadComplete(1);
						checkViewState();
						if (mView != null)
							mView.showImage("");
					});
		};
	}

	/**
	 * Same delete as the button listener, except that photoUrl keeps its value until the delete
	 * succeeds.
	 */
	public void deleteMainPhoto() {
		showViewLoading(1);
		interactor.deleteMainPhoto()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(error -> {
					showViewLoadComplete(1);
					parseError(error);
				}, () -> {
					photoUrl = "";
					photoLoaded = false;
					showViewLoadComplete(1);
					checkViewState();
					if (mView != null)
						mView.showImage("");
				});
	}

	public View.OnClickListener getOnAddImageClickListener() {
		return v -> {
			Log.i(TAG, "getOnAddImageClickListener");
			mView.openPhotoSelectDialog();
		};
	}

	public View.OnClickListener getOnSettingsClickListener() {
		return v -> {
			Log.i(TAG, "getOnSettingsClickListener");
			navigator.openAppSettings();
		};
	}

	/**
	 * Index 0 is camera, which needs camera and storage access, and index 1 is gallery, which
	 * needs storage only. Any other index does nothing.
	 */
	public void getOnPhotoSourceClickListener(DialogInterface dialog, int which) {

		if (which == 0)
			askPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, ButtonClicked.CAMERA);

		if (which == 1)
			askPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ButtonClicked.GALLERY);

	}

	//------------------------------------------------------------------------------------------------------------------
	//	Uploading
	//------------------------------------------------------------------------------------------------------------------

	public void uploadPhoto(File file) {
		// isUploading keeps checkViewState from rendering NO_REQUEST mid-upload. Setting
		// photoLoaded to false lets savePhotoUrlLocally push the new URL to the view.
		isUploading = true;
		photoLoaded = false;

		Log.i(TAG, "sendPhoto: Sending selfie =" + file);
		// The upload weighs 40 against 1 for other loads. For example, an upload overlapping a
		// photo load gives 41; the photo load ending leaves 40, and only the upload ending brings
		// the count to 0 and hides the spinner.
		showViewLoading(40);

		Subscription sub = interactor.sendPhoto(file)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doAfterTerminate(() -> {
					isUploading = false;
					showViewLoadComplete(40);
					checkViewState();
					checkPhotoChangingAnalytics();
				})
				.subscribe(this::savePhotoUrlLocally, this::parseError);
		allSubs.add(sub);
	}

	//------------------------------------------------------------------------------------------------------------------
	//	Inner logic
	//------------------------------------------------------------------------------------------------------------------

	private void getGenders() {

		// No schedulers are set here. The genders are only stored, and they reach the screen at
		// the next checkViewState.
		Subscription sub = interactor.getGender().subscribe(pair -> {
			myGender = pair.getFirst();
			targetGender = pair.getSecond();
		}, this::parseError);
		allSubs.add(sub);
	}

	private void loadMainPhoto() {
		showViewLoading(1);

		Subscription sub = interactor.getMainPhoto()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doAfterTerminate(() -> showViewLoadComplete(1))
				.subscribe(this::savePhotoUrlLocally, this::parseError);
		allSubs.add(sub);
	}


	/**
	 * Every emitted state starts a gender fetch and re-renders the screen. The main photo is
	 * loaded only while currentState is null, and it stays null until a state reaches an attached
	 * view.
	 */
	private void listenToStateChanges() {

		Subscription sub = interactor.getRequestState()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(state -> {
					Log.i(TAG, "listenToStateChanges: Current state: " + state);

					if (state != State.ACTIVE)
						requestSubmitAlreadyTracked = false;

					if (currentState == null) {
						android.util.Log.d(TAG, "listenToStateChanges: Initial start, synchronizing...");
						loadMainPhoto();
					}
					getGenders();
					syncViewState(state);

				}, this::parseError);
		allSubs.add(sub);
	}

	public void postRequest() {

		Subscription sub = interactor.postRequest()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(AndroidSchedulers.mainThread())
				.subscribe(this::parseError, () -> setRequestActive());
		allSubs.add(sub);
	}


	public void removeRequest() {
		analyticsManager.myRequestBtnClicked("delete_request_accept");
		showViewLoading(1);

		Subscription sub = interactor.removeRequest()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(AndroidSchedulers.mainThread())
				.doAfterTerminate(() -> {
					showViewLoadComplete(1);
					analyticsManager.resetMatchesCount();
				})
				.subscribe(this::parseError, this::setRequestOff);
		allSubs.add(sub);
	}

	/**
	 * Renders the screen for currentState. ACTIVE starts the countdown through setRequestActive,
	 * while EXPIRED and a ready NO_REQUEST screen also run the first-image check.
	 */
	private void checkViewState() {
		if (mView != null) {

			if (currentState == State.CREATING)
				mView.setRequestProcessingState(myGender, targetGender, photoUrl);

			if (currentState == State.EXPIRED) {
				mView.setExpiredRequestState(photoUrl);

				checkFeatureToggleLadiesFirst();
			}

			if (currentState == State.NO_REQUEST && !isUploading) {

				if (photoUrl.isEmpty()) {
					mView.setEmptyState(myGender, targetGender);
					showAnalyticsScreen("empty");

				} else {
					mView.setReadyState(myGender, targetGender, photoUrl);
					showAnalyticsScreen("ready");

					checkFeatureToggleLadiesFirst();
				}

			}

			if (currentState == State.ACTIVE) {
				setRequestActive();
			}
		}
	}

	/**
	 * Deletes the main photo and tells the view, but only while the user came from the
	 * ladies-first flow and setFirstImageWasCleared(true) has not been called. It runs again on
	 * every expired or ready render until then.
	 */
	public void checkFeatureToggleLadiesFirst() {
		if (userCameFromLadiesFirst &&
				!firstImageWasCleared &&
				mView != null) {
			deleteMainPhoto();
			mView.mainPhotoWasCleared();
		}
	}

	private void syncViewState(State state) {
		Log.i(TAG, "setViewState: New state: " + state);
		// The state is stored only when a view is attached, so currentState records only states
		// that were rendered.
		if (mView != null) {
			currentState = state;
			checkViewState();
		}
	}

	private void setRequestActive() {
		// Analytics receives the request id and the request's age in seconds before the view is
		// asked to track the submit.
		analyticsManager.profileScreenShown(interactor.getRequestId(), interactor.getSecondsFromRequest());
		if (mView != null) {
			mView.callTrackRequestSubmit();
		}

		Subscription sub = interactor.getRequestTimeLeft()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(time -> {
					Log.i(TAG, "setRequestActive: Time left: " + time);
					mView.setRequestState(time, photoUrl);
				});
		allSubs.add(sub);
	}


	private void setRequestOff() {
		checkViewState();
	}


	//------------------------------------------------------------------------------------------------------------------
	//	Sub-tasks
	//------------------------------------------------------------------------------------------------------------------

	private void savePhotoUrlLocally(Photo_DB photo) {
		// Results with no view or no original image are ignored. Otherwise the URL is stored and
		// the screen re-rendered, and the image goes to the view only if it has not been shown
		// since photoLoaded was last cleared.
		if (mView != null && photo != null && photo.getOriginal() != null) {
			photoUrl = photo.getOriginal().getUrl();
			Log.i(TAG, "Photo url: " + photoUrl);
			checkViewState();
			if (!photoLoaded) {
				mView.showImage(photoUrl);
				photoLoaded = true;
			}
		}
	}


	private void askPermissions(String[] permissions, ButtonClicked btn) {
		// collects the results of all requested permissions; acted upon on completion
		boolean[] allOk = {true};
		if (mView != null) {
			mView.requestPermissions(permissions)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(res -> {
						checkAnalyticsPermissionsGranted(btn, res.getSecond());
						// For example, camera granted but storage denied leaves false, so
						// completion calls permissionsDenied, which acts only for POST_REQUEST.
						allOk[0] = allOk[0] && (res.getSecond() == PackageManager.PERMISSION_GRANTED);
						Log.i(TAG, "askPermissions: Got result: " + res.getFirst() + ": " + res.getSecond());
					}, this::parseError, () -> {
						if (allOk[0])
							allPermissionsGranted(btn);
						else
							permissionsDenied(btn);

					});
		}
	}

	/**
	 * Called once per permission result, so a camera request covering two permissions reports
	 * twice.
	 */
	private void checkAnalyticsPermissionsGranted(ProfilePresenter.ButtonClicked btn, Integer res) {
		boolean granted = res == PackageManager.PERMISSION_GRANTED;

		if (btn == ProfilePresenter.ButtonClicked.CAMERA) {
			analyticsManager.userCameraAllowed(granted);
			analyticsManager.cameraAccessClicked(granted);
		}

		if (btn == ProfilePresenter.ButtonClicked.GALLERY) {
			analyticsManager.userGalleryAllowed(granted);
			analyticsManager.galleryAccessClicked(granted);
		}

		if (btn == ProfilePresenter.ButtonClicked.POST_REQUEST) {
			analyticsManager.locationAccessClicked(granted, "Request");
			analyticsManager.userLocationAllowed(granted);
		}

	}

	/**
	 * Only SoulError is acted on; any other throwable is just logged. The checks are independent,
	 * so one error can trigger both a code-based branch and an HTTP-status branch.
	 */
	private void parseError(Throwable error) {
		Log.i(TAG, "parseError: Got error;");
		error.printStackTrace();

		if (error instanceof SoulError) {
			SoulError err = (SoulError) error;
			Log.e(TAG, "parseError: SoulError: " + err.getMessage() + " : " + err.getCode());

			if (err.getCode() == SoulError.LOCATION_NO_PERMISSIONS) {
				interactor.requestCreationFailed();
				// If location access is then granted, allPermissionsGranted retries postRequest.
				askPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, ButtonClicked.POST_REQUEST);
			}

			if (err.getCode() == SoulError.LOCATION_CANT_CONNECT && mView != null)
				mView.onLocationError();

			if (err.getCode() == SoulError.APP_PERMISSIONS_DENIED_FOREVER && mView != null)
				mView.showDialogToAppSettings();

			if (err.getHttpCode() == 402 && mView != null) { //NO MONEY
				mView.paymentRequired();
			}

			if (err.getHttpCode() == 400) { // NUDITY

				Log.e(TAG, "nudity detected");

				if (mView != null) {
					mView.showError(err.getMessage());
				}
			}

			if (err.getHttpCode() == 404) {
			}

			if (err.getHttpCode() == 403 && mView != null) { // BANNED
				mView.showBanned();
			}

			// Location and permission failures are handled on the screen and left out of error
			// analytics. Every other SoulError is reported with its HTTP code as text.
			if (err.getCode() != SoulError.LOCATION_CANT_CONNECT &&
					err.getCode() != SoulError.LOCATION_NO_PERMISSIONS &&
					err.getCode() != SoulError.APP_PERMISSIONS_DENIED_FOREVER) {

				analyticsManager.onError(err.getHttpCode() + "", err.getDescription(), err.getMessage());
			}

		}
	}

	public void paymentError(String msg) {
		analyticsManager.onError("Google Billing", "paygate", msg);
	}

	/**
	 * The screen name is set on every call, but requestScreenShown fires only on the first call or
	 * when the state changes. For example, empty, empty, ready sends two events.
	 */
	private void showAnalyticsScreen(String state) {
		if (state.equals("empty")) {
			analyticsManager.setScreenName("Request");
		} else {
			analyticsManager.setScreenName("Myrequest");
		}
		if (!analyticsIsSent || !analyticsLastScreen.equals(state)) {
			analyticsLastScreen = state;
			analyticsIsSent = true;
			analyticsManager.requestScreenShown(state);
		}
	}

	private void allPermissionsGranted(ButtonClicked clicked) {
		if (mView != null) {
			switch (clicked) {
				case CAMERA:
					mView.openPhotoFromCamera();
					break;
				case GALLERY:
					mView.openPhotoFromGallery();
					break;
				case POST_REQUEST:
					postRequest();
					break;
			}
			// Only photo sources are remembered, and trackRequestSubmit later reads this to label
			// the submit as camera or gallery.
			if (clicked != ButtonClicked.POST_REQUEST) {
				photoSource = clicked;
			}
		}
	}

	private void permissionsDenied(ButtonClicked clicked) {
		if (mView != null) {
			switch (clicked) {
				case POST_REQUEST:
					interactor.requestCreationFailed();
					break;
			}
		}
	}

	private void showViewLoading(int weight) {
		Log.d(TAG, "showViewLoading: Current state: " + currentState);

		// Skipped while the state is CREATING, as showViewLoadComplete is, so no spinner is shown
		// during creation.
		if (currentState != State.CREATING) {

			if (loadersSum == 0) mView.showLoading("");

			loadersSum += weight;
			Log.d(TAG, "showViewLoading: Total sum: " + loadersSum);
		}
	}

	private void showViewLoadComplete(int weight) {
		Log.d(TAG, "showViewLoadComplete: Current state: " + currentState);

		if (currentState != State.CREATING) {

			loadersSum -= weight;
			if (loadersSum == 0) mView.loadComplete();

			Log.d(TAG, "showViewLoadComplete: Total sum: " + loadersSum);
		}

	}

	private void checkPhotoChangingAnalytics() {

		analyticsManager.requestPhotoChanged();
	}

	public void setNotFirstRequest(boolean notFirstRequest) {
		this.notFirstRequest = notFirstRequest;
	}

	public boolean isNotFirstRequest() {
		return notFirstRequest;
	}

	public void setUserCameFromLadiesFirst(boolean userCameFromLadiesFirst) {
		this.userCameFromLadiesFirst = userCameFromLadiesFirst;
	}

	public void setFirstImageWasCleared(boolean firstImageWasCleared) {
		this.firstImageWasCleared = firstImageWasCleared;
	}

	/**
	 * The main check is posted to the main looper with a 500 ms delay. It compares the
	 * interactor's availability end time with the last one stored in preferences; if the
	 * interactor has one (not -1) and it differs, a new submit is counted.
	 */
	public void trackRequestSubmit(Context context) {
		try {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(() -> {
				long availableTill = MainNavigator.getLongValue(context, "LAST_AVAILABLE_TILL");
				String lastPhotoSource = MainNavigator.getStringValue(context, "LAST_PHOTO_SOURCE");

				Log.d(TAG, "AVAILABLE TILL FROM INTERACTOR: " + interactor.getAvailableTill());
				Log.d(TAG, "AVAILABLE TILL FROM PREFERENCES: " + availableTill);

				if (interactor.getAvailableTill() != -1 && availableTill != interactor.getAvailableTill()) {

					String type = null;
					// With no remembered photo source, the last stored source is reused, and type
					// stays null if none was stored. A fresh camera or gallery choice is stored
					// for later submits.
					if (photoSource == null || photoSource == ButtonClicked.POST_REQUEST) {
						if (lastPhotoSource != null && !lastPhotoSource.isEmpty()) {
							type = lastPhotoSource;
						}
					} else {
						if (photoSource == ButtonClicked.CAMERA) {
							type = "camera";
						} else {
							type = "gallery";
						}
						MainNavigator.storeStringValue(context, "LAST_PHOTO_SOURCE", type);
					}


					analyticsManager.requestSubmit(type);

					// Storing the new end time makes later calls for the same request skip the
					// submit event.
					MainNavigator.storeLongValue(context, "LAST_AVAILABLE_TILL", interactor.getAvailableTill());
					MainNavigator.storeLongValue(context, "REQUEST_MADE_AT", System.currentTimeMillis());
				}
			}, 500);

			String gender = interactor.getSelfGender();
			String lookingFor = interactor.getLookingFor();
			Log.d(TAG, "gender: " + gender);
			Log.d(TAG, "looking for: " + lookingFor);

			if (gender != null) {
				analyticsManager.userGenderChanged(gender.toUpperCase());
				analyticsManager.setGenderCombo();
			}

			// The one-time submit event is guarded both by a local preference and by a flag in the
			// user's private params. A missing or non-boolean param fails the cast or unboxing, is
			// caught, and counts as not tracked.
			boolean alreadyTracked = MainNavigator.getBooleanValue(context, "request_submit_tracked", false);
			boolean submitTrackedSoul = false;
			try {
				submitTrackedSoul = (boolean) interactor.getCurrentUser().getPrivateFieldInUserParams("af_submitTracked");
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (!alreadyTracked && !submitTrackedSoul && gender != null && lookingFor != null) {
				Map<String, Object> map = new HashMap<>();
				map.put("gender", gender.equalsIgnoreCase("f") ? "female" : "male");
				map.put("looking_for", lookingFor.equalsIgnoreCase("f") ? "female" : "male");
				analyticsManager.trackAppsFlyerCustom(context, "", "request_submit", map);
				interactor.patchFieldToPrivateUserParams("af_submitTracked", true);
				MainNavigator.storeBooleanValue(context, "request_submit_tracked", true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records which action asked for permissions; POST_REQUEST is the location request retried
	 * after a permission error.
	 */
	private enum ButtonClicked {
		CAMERA, GALLERY, POST_REQUEST
	}


}
