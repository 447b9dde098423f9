/*
 * Gives a profile screen access to the current SDK user's request and gender fields, the instant
 * photo, and the lifecycle of a match request, through a set of injected services. The constructor
 * connects a BehaviorSubject to the request service's time-left stream, so every caller of
 * getRequestTimeLeft shares that one source and gets the latest value as soon as it subscribes.
 * The plain getters catch any exception and return -1 or null instead. postRequest looks up a
 * location, creates a request from it, and records the server time once both complete.
 */
package com.solvovia.lover.ui._main.profile.selfie.profile;

import io.privivex.kit.businesslogic.database.Database;
import io.privivex.kit.businesslogic.database.model.Photo_DB;
import io.privivex.kit.businesslogic.services.EventService;
import io.privivex.kit.businesslogic.services.LocationService;
import io.privivex.kit.businesslogic.services.PhotoService;
import io.privivex.kit.businesslogic.services.RequestService;
import io.privivex.kit.businesslogic.services.State;
import io.privivex.model.general.SoulError;
import io.privivex.sdk.SoulCurrentUser;
import io.privivex.sdk.PriviVex;
import io.privivex.sdk.SoulSystem;
import io.privivex.utils.logging.Log;

import java.io.File;

import javax.inject.Inject;

import kotlin.Pair;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.subjects.BehaviorSubject;

public class ProfileInteractor {
    public static final String TAG = ProfileInteractor.class.getSimpleName();

    /**
     * Seeded with 0, so a subscriber that arrives before the first time-left emission gets zero
     * instead of waiting.
     */
    private final BehaviorSubject<Long> timerSubject = BehaviorSubject.create(0l);
    private PriviVex priviVex;
    private Database database;
    private RequestService requestService;
    private PhotoService photoService;
    private LocationService locationService;
    private EventService eventService;
    private State lastState;

    @Inject
    public ProfileInteractor(PriviVex priviVexLibrary, Database database, RequestService requestService, PhotoService photoService, LocationService location, EventService eventService) {
        this.priviVex = priviVexLibrary;
        this.database = database;
        this.requestService = requestService;
        this.photoService = photoService;
        this.locationService = location;
        this.eventService = eventService;

        // The subject is passed as the subscriber, so a completion or error from the time-left
        // stream also ends the subject for all later subscribers.
        requestService.getTimeLeft().subscribe(timerSubject);
    }

    public long getAvailableTill() {
        // Stays -1 if reading the user throws, for example when getCurrentUser returns null.
        long availableTill = -1;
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

    public String getRequestId() {
        String requestId = null;
        try {
            requestId = priviVex.getCurrentUser().getRequestId();
        } catch (Exception e) {
            Log.e(TAG, "Error getting request id");
        }
        return requestId;
    }

    public long getSecondsFromRequest() {
        // Both values are in seconds. If the timestamp lookup failed it returns -1, so the result
        // becomes now + 1: with now = 1000 this gives 1001.
        long now = System.currentTimeMillis() / 1000;
        long requestCreated = getRequestCreatedTimestamp();
        long result = now - requestCreated;
        Log.e(TAG, "seconds since request created: " + result);
        return result;
    }

    public long getRequestCreatedTimestamp() {
        long requestCreated = -1;
        try {
            requestCreated = priviVex.getCurrentUser().getRequestCreatedTimestamp();
        } catch (Exception e) {
            Log.e(TAG, "Error getting request created timestamp");
        }
        return requestCreated;
    }

    public void patchFieldToPrivateUserParams(String key, boolean value) {
        priviVex.getCommunication().addFlagToPrivateUserParams(key, value);
    }

    @SuppressWarnings("WeakerAccess")
    Single<Photo_DB> sendPhoto(File photo) {
        return photoService.setInstantPhoto(photo);
    }

    @SuppressWarnings("WeakerAccess")
    Single<Photo_DB> getMainPhoto() {
        return photoService.getInstantPhoto();
    }

    @SuppressWarnings("WeakerAccess")
    Completable deleteMainPhoto() {
        return photoService.removeInstantPhoto();
    }

    public Observable<Pair<String, String>> getGender() {
        // A missing user reaches subscribers as an error signal instead of as a thrown exception.
        if (priviVex.getCurrentUser() == null) {
            return Observable.error(new SoulError("SDK is not initialized", SoulError.SDK_IS_NOT_INITIALIZED));
        } else {
            String myGender = priviVex.getCurrentUser().getSelfGender();
            String targetGender = priviVex.getCurrentUser().getTargetGender();
            return Observable.just(new Pair<>(myGender, targetGender));
        }
    }

    public Completable postRequest() {
        // This runs when postRequest is called, not when the returned Completable is subscribed.
        requestService.startRequestCreation();
        // Each emitted location starts its own createRequest call, and the results are merged.
        return locationService.getLocation().flatMap(location -> {
            return requestService.createRequest(location).toObservable();
        }).doOnCompleted(() -> {
            // Runs only after both the location stream and the request streams complete. It is
            // skipped on error. Milliseconds are divided by 1000 to give seconds.
            eventService.setRequestFrom(SoulSystem.getServerTime() / 1000);
        }).toCompletable();
    }

    public Observable<State> getRequestState() {
        return requestService.getRequestState().doOnNext(state -> {
            // Updated as a side effect of each emission, so it changes only while the returned
            // stream has a subscriber.
            this.lastState = state;
        });
    }

    public void requestCreationFailed() {
        requestService.requestCreationFailed();
    }

    public Observable<Long> getRequestTimeLeft() {
        return timerSubject;
    }

    public Completable removeRequest() {
        return requestService.deleteRequest();
    }

    public String getSelfGender() {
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
