/*
 * RequestService tracks the current user's search request as a stream of State values plus a
 * stream of seconds left. Both are BehaviorSubjects, so new subscribers get the latest value at
 * once. refresh derives the state from the user's timeLeft, while createRequest and deleteRequest
 * change the request on the server and then update the subjects. A single TimerModule countdown
 * under REQUEST_TIMER_ID drives the seconds and the final EXPIRED state.
 */
package io.privivex.kit.businesslogic.services

import io.privivex.kit.businesslogic.SearchResultManager
import io.privivex.kit.businesslogic.database.Database
import io.privivex.kit.businesslogic.modules.TimerModule
import io.privivex.model.dto.UsersLocation
import io.privivex.sdk.PriviVex
import io.privivex.utils.logging.Log
import rx.Completable
import rx.Observable
import rx.Subscription
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
open class RequestService
@Inject constructor(private val sdk: PriviVex, private val database: Database) {

    private val TAG = "RequestService"
    private val SAVED_STATE = "reqServiceState"
    private val REQUEST_TIMER_ID = "request"

    // Starts at NO_REQUEST until refresh, run from init, publishes the real state.
    private val requestSub: BehaviorSubject<State> = BehaviorSubject.create(State.NO_REQUEST)
    private val timerSub: BehaviorSubject<Long> = BehaviorSubject.create(0L)
    // Emits only to current subscribers, once per completed deletion.
    private val removedSub: PublishSubject<Boolean> = PublishSubject.create()

    // Holds the running countdown so that create and delete can cancel it.
    private var subscription: Subscription? = null
    private val timer = TimerModule()

    init {
        refresh()
    }

    fun refresh() {
        //Get milliseconds left
        val millis = sdk.currentUser?.timeLeft ?: -1L;
        Log.d(TAG, "Milliseconds left: " + millis)

        //Update request status
        val state = if (millis > 0) State.ACTIVE else if (millis == -1L) State.NO_REQUEST else State.EXPIRED;
        requestSub.onNext(state)

        if (state == State.ACTIVE) {
            //Start countdown
            val secs = millis / 1000

            Log.i(TAG, "ACTIVE state, timer should tick")
            timerSub.onNext(secs)
            // Under 1000 ms rounds to 0 seconds: the state stays ACTIVE but no countdown starts,
            // so EXPIRED is never emitted.
            if (secs > 0) {
                startCountdown(secs.toInt())
            }
        }
    }

    fun subscribeRequestRemoved(): Observable<Boolean> {
        return removedSub.asObservable()
    }

    fun startRequestCreation() {
        requestSub.onNext(State.CREATING)
        Log.i(TAG, "New request status: CREATING")
    }

    fun requestCreationFailed() {
        requestSub.onNext(State.NO_REQUEST)
        timerSub.onNext(0)
    }

    fun createRequest(location: UsersLocation) : Completable {
        Log.i(TAG, "Creating request with location: $location")
        // The old countdown is cancelled before the server call so it cannot emit EXPIRED over the
        // new request.
        subscription?.unsubscribe()
        requestSub.onNext(State.CREATING)
        timer.stop(REQUEST_TIMER_ID)
        return sdk.currentUser.turnSearchOnWithLocation(location)
                .flatMap { resp ->
                    if (resp.isErrorHappened) {
                        // Failure reverts the state to NO_REQUEST before the error reaches the
                        // subscriber.
                        requestSub.onNext(State.NO_REQUEST)
                        Observable.error(resp.error)
                    } else {
                        Observable.just(resp.response)
                    }
                }
                .toCompletable()
                .doOnCompleted {
                    // The cache is reset only once the server confirms the new request.
                    resetCache()
                    requestCreated()
                }
    }

    fun deleteRequest() : Completable {
        // This reset runs when the method is called, before any subscription and whether or not
        // the server call succeeds.
        resetCache()
        return Completable.fromObservable(sdk.currentUser.turnSearchOff())
                .doOnCompleted {
                    subscription?.unsubscribe()
                    timer.stop(REQUEST_TIMER_ID)
                    requestSub.onNext(State.NO_REQUEST)
                    timerSub.onNext(0)
                    removedSub.onNext(true)
                }
    }

    fun getTimeLeft() : Observable<Long> = timerSub

    fun getRequestState() : Observable<State> = requestSub

    private fun requestCreated() {
        Log.i(TAG, "Request created successfully!")
        requestSub.onNext(State.ACTIVE)
        // Without configs this defaults to 3600, so the countdown starts at 3599 seconds.
        startCountdown((sdk.configs?.searchLifeTimeValue ?: 3600).toInt()-1)
    }

    private fun startCountdown(timeToCount: Int) {
        // The starting value is published on subscribe, and completion marks EXPIRED. An error
        // terminates timerSub, ending the time stream for every subscriber.
        subscription = timer.countdown(REQUEST_TIMER_ID, TimeUnit.SECONDS, timeToCount, 30)
                .doOnSubscribe {
                    timerSub.onNext(timeToCount.toLong())
                }
                .doOnCompleted { requestSub.onNext(State.EXPIRED) }
                .subscribe({
                    timerSub.onNext(it)
                }, {
                    timerSub.onError(it)
                })
    }

    private fun resetCache() {
        SearchResultManager.refreshSearchResult()
        // Albums survive the reset, so the cached instant photo album is kept.
        database.resetAllExceptAlbums()
    }
}
