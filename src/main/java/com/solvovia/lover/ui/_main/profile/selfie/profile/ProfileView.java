/*
 * Screen contract that ProfilePresenter drives. Action methods open pickers, dialogs and error
 * screens, and state methods render the request screen from the photo URL and genders.
 */
package com.solvovia.lover.ui._main.profile.selfie.profile;

import com.solvovia.lover.ui._base.BaseView;

import kotlin.Pair;

import rx.Observable;

public interface ProfileView extends BaseView {


	//------------------------------------------------------------------------------------------------------------------
	//	Actions
	//------------------------------------------------------------------------------------------------------------------

	void openPhotoFromCamera();

	void openPhotoFromGallery();

	void openPhotoSelectDialog();

	void showBanned();

	void paymentRequired();

	/**
	 * Emits one pair of permission name and result code per permission. The presenter compares
	 * each code to PackageManager.PERMISSION_GRANTED and decides only when the stream completes.
	 */
	@Override
	Observable<Pair<String,Integer>> requestPermissions(String[] permissions);

	void showDialogToAppSettings();

	void showRemovalConfirmation();

	void onLocationError();

	//------------------------------------------------------------------------------------------------------------------
	//	States and UI
	//------------------------------------------------------------------------------------------------------------------

	void showImage(String url);

	void setEmptyState(String myGender, String targetGender);

	void setReadyState(String myGender, String targetGender, String url);

	void setRequestProcessingState(String myGender, String targetGender, String url);

	void setExpiredRequestState(String url);

	/**
	 * Called for every value from the interactor's time-left stream once the request is active.
	 */
	void setRequestState(long timeLeft, String url);

	/**
	 * Called from setRequestActive, after the profile-screen analytics event.
	 */
	void callTrackRequestSubmit();

	/**
	 * Called right after the delete is started, before it has finished.
	 */
	void mainPhotoWasCleared();
}
