/*
 * Sits between the gender screen and the SDK services. It reads the current user's genders and
 * availability, writes the gender pair and then the matching recommendation filter, and posts a
 * request after fetching a location. A gender update is a two-step chain, setComboGender then
 * updateRecommendationFilters, and its success or either failure surfaces on one subject. Callers
 * should subscribe through asGenderUpdateObservable before calling setComboGender, since a
 * PublishSubject does not replay past events.
 */
package com.solvovia.lover.ui.authorization.gender;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.privivex.kit.businesslogic.database.model.Photo_DB;
import io.privivex.kit.businesslogic.services.EventService;
import io.privivex.kit.businesslogic.services.LocationService;
import io.privivex.kit.businesslogic.services.PhotoService;
import io.privivex.kit.businesslogic.services.RequestService;
import io.privivex.model.general.SoulParameterObject;
import io.privivex.sdk.SoulCurrentUser;
import io.privivex.sdk.PriviVex;
import io.privivex.sdk.SoulSystem;
import io.privivex.utils.logging.Log;

import java.io.File;

import javax.inject.Inject;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.subjects.PublishSubject;

/**
 * Wraps PriviVex calls for the gender screen. Gender changes are reported through
 * genderUpdateSubject.
 */
public class GenderInteractor {

    public static final String TAG = GenderInteractor.class.getSimpleName();

    private PriviVex priviVex;
    private RequestService requestService;
    private PhotoService photoService;
    private LocationService locationService;
    private EventService eventService;

    /**
     * Replaced by a new subject once it has completed or errored, because a terminated subject
     * would give new subscribers only that end signal.
     */
    private PublishSubject<Void> genderUpdateSubject = PublishSubject.create();

    @Inject
    public GenderInteractor(PriviVex priviVex, RequestService requestService, PhotoService photoService,
                            LocationService locationService, EventService eventService) {
        this.priviVex = priviVex;
        this.requestService = requestService;
        this.photoService = photoService;
        this.locationService = locationService;
        this.eventService = eventService;
    }

    public long getAvailableTill() {
        // Returned unchanged when reading the user throws, so callers see -1 on failure.
        long availableTill = -1L;
        try {
            availableTill = priviVex.getCurrentUser().getAvailableTill();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return availableTill;
    }

    public SoulCurrentUser getCurrentUser() {
        return priviVex.getCurrentUser();
    }

    public void patchFieldToPrivateUserParams(String key, boolean value) {
        priviVex.getCommunication().addFlagToPrivateUserParams(key, value);
    }

    public void trackLadiesFirstOnAnswers() {
        try {
            CustomEvent ladiesFirstEvent = new CustomEvent("LADIES_FIRST")
                    .putCustomAttribute("user", priviVex.getCurrentUser().getCurrentUser().getId());
            Answers.getInstance().logCustom(ladiesFirstEvent);
        } catch (Exception e) {
            Log.e(TAG, "ladies first event couldn't be tracked on answers");
        }
    }

    public Observable<Void> asGenderUpdateObservable() {
        if (genderUpdateSubject.hasCompleted() || genderUpdateSubject.hasThrowable()) {
            // Subscribers still holding the old subject get no further events after the swap.
            genderUpdateSubject = PublishSubject.create();
        }

        return genderUpdateSubject;
    }

    public void setComboGender(String selfGender, String targetGender) {
        // On success the filter update runs next; an error is pushed to the subject and terminates
        // it.
        priviVex.getCurrentUser().updateGenderCombo(selfGender, targetGender)
                .subscribe(res -> {
                    Log.d(TAG, "Combo gender has been patched");
                    updateRecommendationFilters();
                }, err -> genderUpdateSubject.onError(err));
    }

    public void updateRecommendationFilters() {
        SoulParameterObject filters = new SoulParameterObject();
        SoulParameterObject filter = new SoulParameterObject();
        priviVex.getCurrentUser().getTargetGender();

        // The filter is crossed: for self gender "male" and target "female", gender becomes
        // "female" and lookingFor "male", both nested under "filter".
        filter.setProperty("gender", priviVex.getCurrentUser().getTargetGender());
        filter.setProperty("lookingFor", priviVex.getCurrentUser().getSelfGender());

        filters.setProperty("filter", filter);

        priviVex.getUsers().patchRecommendationsFilter(filters.asJson())
                .subscribe(res -> {
                    Log.d(TAG, "Recommendation filter has been patched");
                    // null is the only possible item because the subject carries Void; it signals
                    // that both steps succeeded.
                    genderUpdateSubject.onNext(null);
                }, err -> genderUpdateSubject.onError(err));
    }

    public void requestCreationFailed() {
        requestService.requestCreationFailed();
    }

    public Completable postRequest() {
        // Runs as soon as postRequest is called, before anything subscribes to the returned
        // Completable.
        requestService.startRequestCreation();

        return locationService.getLocation()
                .flatMap(loc -> requestService.createRequest(loc).toObservable())
                .doOnCompleted(() -> eventService.setRequestFrom(SoulSystem.getServerTime() / 1000))
                .toCompletable();
    }

    Single<Photo_DB> sendPhoto(File photo) {
        return photoService.setInstantPhoto(photo);
    }

    public String getSelfGender() {
        // Stays null if reading the user throws; getLookingFor follows the same pattern.
        String selfGender = null;
        try {
            selfGender = priviVex.getCurrentUser().getSelfGender();
        } catch (Exception e) {
            Log.e(TAG, "Error getting selfGender");
        }

        return selfGender;
    }

    public String getLookingFor() {
        String lookingFor = null;
        try {
            lookingFor = priviVex.getCurrentUser().getTargetGender();
        } catch (Exception e) {
            Log.e(TAG, "Error getting lookingFor");
        }

        return lookingFor;
    }
}
