/*
 * Runs named countdowns on an RxJava interval and shares each running one through a PublishSubject
 * per id. init either reuses the live subject for an id or starts a new interval feeding a new
 * one; completion removes the map entry, and stop ends a countdown early.
 */
package io.privivex.kit.businesslogic.modules

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Scheduler
import rx.Subscription
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject

class TimerModule(private val scheduler: Scheduler = Schedulers.io()) {

    private val map: MutableMap<String, PublishSubject<Emission>> = mutableMapOf()
    private val subs: MutableMap<String, Subscription> = mutableMapOf()

    /**
     * With duration 10 and delay 2, ticks 0 to 5 give 10, 8, 6, 4, 2, 0.
     */
    fun countdown(id:String, unit: TimeUnit, duration: Int, delay:Int): Observable<Long> {
        return init(id, unit, duration, delay) {
            Emission(duration - (delay * it))
        }
    }

    /**
     * Completes the subject first, ending every caller's stream, then unsubscribes the interval if
     * its subscription is still active.
     */
    fun stop(id:String) {
        println("Stopping subscription '$id'...")

        map[id]?.onCompleted()
        subs[id]?.takeIf { !it.isUnsubscribed }?.let {
            println("Stopping failed, terminating subscription manually")
            it.unsubscribe()
        }
    }

    private fun init(id:String, unit: TimeUnit, duration:Int,
                     delay:Int, mappingFunc: (Long) -> Emission): Observable<Long> {

        var subject: PublishSubject<Emission>? = map[id]

        // A later caller for an unfinished id gets the same subject and, since PublishSubject does
        // not replay, only values emitted after it subscribes.
        return if (subject != null && !subject.getFinished()) {
            subject.map { it.value }
        } else {
            // No initial delay, so the full duration arrives at once; duration 7 and delay 2 take
            // 4 ticks: 7, 5, 3, 1.
            subject = PublishSubject.create()

            // .take() completes the interval once the countdown is done,
            // otherwise it would keep emitting forever

            val sub = Observable.interval(0, delay.toLong(), unit, scheduler)
                    .map { mappingFunc(it) }
                    .take(duration / delay + 1)
                    .doOnCompleted {
                        println("Removing value with id=$id...")
                        map.remove(id)
                    }
                    .subscribe(subject)

            subs[id] = sub
            map[id] = subject
            println(">> Map[$id]: $subject")

            subject.map { it.value }
        }
    }
}

/**
 * True once the subject has ended by error or completion, so init starts a fresh countdown.
 */
fun <T> PublishSubject<T>.getFinished(): Boolean {
    return (hasThrowable() || hasCompleted())
            .also { println(">> finished: $it") }
}
