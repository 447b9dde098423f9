/*
 * Reads the current user's genders and stored phone number for the settings screen. It changes the
 * target gender, then patches the recommendation filter to match. It also checks store purchases
 * through the pay-gate service. Results come back as rx Observables or Completables for the
 * presenter to subscribe to.
 */
package com.solvovia.lover.ui._main.profile.settings.updated;

import com.solvovia.lover.ui.paygate.PayGateService;

import io.privivex.kit.businesslogic.SoulStorage;
import io.privivex.model.general.SoulError;
import io.privivex.model.general.SoulParameterObject;
import io.privivex.model.general.SoulResponse;
import io.privivex.sdk.PriviVex;

import javax.inject.Inject;

import rx.Completable;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingsInteractor {

	private PriviVex sdk;
	private PayGateService paygateService;

	@Inject
	public SettingsInteractor(PriviVex sdk, PayGateService payGateService)
	{
		this.sdk = sdk;
		paygateService = payGateService;
	}

	/**
	 * The check runs on the io scheduler and reports on the main thread, so callbacks may touch
	 * views. A store with no subscriptions ends it with NO_SUBSCRIPTIONS_FOUND.
	 */
	public Completable handleOldSubscriptions() {
		// An empty purchase list ends with an error, not completion. A non-empty list completes
		// only after checkSubscriptions does.
		return paygateService.getGooglePlayPurchases()
				.flatMap(subs -> subs.isEmpty()
						? Observable.error(new SoulError("No subscriptions found", SoulError.NO_SUBSCRIPTIONS_FOUND))
						: paygateService.checkSubscriptions().toObservable())
				.toCompletable()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<GenderCombo> getGender() {
		Observable result;
		// There is no subscribeOn here, so the value or error is emitted on the subscribing thread
		// while subscribe runs.
		if (sdk.getCurrentUser() == null)
			result = Observable.error(new SoulError("SDK is not initialized", SoulError.SDK_IS_NOT_INITIALIZED));
		else {
			String myGender = sdk.getCurrentUser().getSelfGender();
			String targetGender = sdk.getCurrentUser().getTargetGender();
			result = Observable.just(new GenderCombo(myGender, targetGender));
		}

		return result;
	}

	public Completable updateTargetGender(String targetGender) {
		// The filter is built only after the user update emits, and it reads the genders from
		// getCurrentUser at that moment.
		return sdk.getCurrentUser().updateTargetGender(targetGender).flatMap(resp -> updateRecommendationFilters())
				.toCompletable();
	}

	public String getPhoneNumber()
	{
		return SoulStorage.getString("PHONE_NUMBER");
	}

	private Observable<SoulResponse<Object>> updateRecommendationFilters() {

		SoulParameterObject filters = new SoulParameterObject();
		SoulParameterObject filter = new SoulParameterObject();
		// Gender takes the user's target and lookingFor takes the user's own gender. For example,
		// self "m" and target "f" put gender "f" and lookingFor "m" under "filter".
		filter.setProperty("gender", sdk.getCurrentUser().getTargetGender());
		filter.setProperty("lookingFor", sdk.getCurrentUser().getSelfGender());
		filters.setProperty("filter", filter);

		return sdk.getUsers().patchRecommendationsFilter(filters.asJson());
	}

	class GenderCombo
	{
		public String myGender;
		public String targetGender;

		public GenderCombo(String myGender, String targetGender)
		{
			this.myGender = myGender;
			this.targetGender = targetGender;
		}
	}
}
