/*
 * Implements a small push stream. Subscribers sit in a copy-on-write list, and OnSubscribe runs on
 * each subscription. dispatchNext pushes a value to every current subscriber. map, subscribeOn and
 * observeOn each build a downstream Observable: its OnSubscribe subscribes to this one and
 * forwards values, transformed or posted to a scheduler worker, and its onComplete clears this
 * one. Removing the last subscriber, or calling clear, fires onComplete. Null values are never
 * delivered.
 */
package com.heytap.nearx.cloudconfig.observable

import java.util.concurrent.CopyOnWriteArrayList

class Observable<T> private constructor(
        private val onSubscribe: OnSubscribe<T>,
        private val onComplete: (() -> Unit)?
) {
    /**
     * Copy-on-write lets dispatchNext and notifyError keep iterating while a subscriber disposes
     * itself during delivery.
     */
    private val subscribers = CopyOnWriteArrayList<Observer<T>>()

    /**
     * A repeated subscriber is not added twice, yet onSubscribe still runs for it again. An
     * exception thrown there is reported to every subscriber, not just this one.
     */
    fun subscribeInternal(subscriber: Observer<T>,
                          autoDispose: Boolean = false): Disposable {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber)
        }

        try {
            onSubscribe.subscribe(subscriber)
        } catch (e: Exception) {
            notifyError(e)
        }

        val subscription = Subscription(subscriber, autoDispose)
        // Only a SimpleSubscriber holds the subscription and leaves after its first value or
        // error. Any other observer is removed at once, so it gets only what onSubscribe delivered
        // synchronously.
        if (autoDispose) {
            if (subscriber is SimpleSubscriber<*>)
                subscriber.setSubscription(subscription)
            else subscription.dispose()
        }

        return subscription
    }

    fun subscribe(subscriber: (T) -> Unit, onError: ((Throwable) -> Unit)?): Disposable =
            subscribeInternal(SimpleSubscriber(subscriber, onError))


    fun subscribeOnNext(subscriber: (T) -> Unit) = subscribeInternal(SimpleSubscriber(subscriber, null))


    /**
     * Each upstream value runs on the scheduler's worker. The apply block only copies this
     * observable's scheduler into the new one, so a later observeOn on the result throws.
     */
    fun subscribeOn(scheduler: Scheduler): Observable<T> {
        return create(object : OnSubscribe<T> {
            override fun subscribe(subscriber: (T) -> Unit) {
                this@Observable.subscribe({ t ->
                    scheduler.worker.execute { dispatchValue(subscriber, t) }
                }, SubscribeErrorHandler(subscriber)
                )
            }
        }, { this@Observable.clear() }).apply { this@Observable.scheduler?.let { observeOn(it) } }
    }


    /**
     * The transformer runs on whichever thread delivers the upstream value. Null results are
     * dropped by dispatchValue.
     */
    fun <R> map(transformer: (t: T) -> R): Observable<R> {
        return create(object : OnSubscribe<R> {
            override fun subscribe(subscriber: (R) -> Unit) {
                this@Observable.subscribe({ t ->
                    dispatchValue(subscriber, transformer(t))
                }, MapErrorHandler(subscriber)
                )
            }
        }, { this@Observable.clear() }).apply { this@Observable.scheduler?.let { observeOn(it) } }

    }

    /**
     * Fires onComplete even when no subscribers remain. Downstream observables pass this as their
     * onComplete, so the clear moves up the chain.
     */
    fun clear() {
        subscribers.clear()
        onComplete?.invoke()
    }

    private var scheduler: Scheduler? = null

    /**
     * The scheduler is recorded on this observable, not on the returned one; a second call on the
     * same instance throws.
     */
    fun observeOn(scheduler: Scheduler): Observable<T> {
        if (this.scheduler != null) {
            throw IllegalArgumentException("you already had set target scheduler for subscriber!!")
        }
        this.scheduler = scheduler
        return create(object : OnSubscribe<T> {
            override fun subscribe(subscriber: (T) -> Unit) {
                this@Observable.subscribe({ t ->
                    scheduler.worker.execute { dispatchValue(subscriber, t) }
                }, SchedulerErrorHandler(subscriber)
                )
            }
        }, { this@Observable.clear() })
    }


    /**
     * Each SimpleSubscriber that holds a subscription removes itself after handling the error.
     */
    fun notifyError(e: Throwable) {
        subscribers.forEach {
            it.onError(e)
        }

    }

    fun dispatchNext(result: Any): Boolean {
        // Taken before dispatch, since an auto-disposed subscriber leaves on its value.
        val received = subscribers.isNotEmpty()
        subscribers.forEach {
            dispatchValue(it, result as T)
        }
        return received
    }

    /**
     * Errors reach the downstream function only if it is also an ErrorObserver, such as a
     * SimpleSubscriber; a plain lambda gets nothing. The other two handlers behave the same way.
     */
    private class SubscribeErrorHandler<T>(val subscriber: (T) -> Unit): (Throwable) -> Unit {
        override fun invoke(e: Throwable) {

            if (subscriber is ErrorObserver) {
                subscriber.onError(e)
            }
        }

    }

    private class MapErrorHandler<R>(val subscriber: (R) -> Unit): (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            if (subscriber is ErrorObserver) {
                subscriber.onError(e)
            }
        }

    }

    private class SchedulerErrorHandler<T>(val subscriber: (T) -> Unit): (Throwable) -> Unit {
        override fun invoke(e: Throwable) {

            if (subscriber is ErrorObserver) {
                subscriber.onError(e)
            }
        }

    }

    /**
     * Removal runs under the list's lock. onComplete fires whenever no subscriber remains
     * afterwards.
     */
    private inner class Subscription(private val subscriber: Observer<T>, private val autoDispose: Boolean) : Disposable {
        override fun dispose() {
            synchronized(subscribers) {
                if (subscribers.indexOf(subscriber) >= 0) {
                    subscribers.remove(subscriber)
                }
            }
            if (subscribers.isEmpty()) {
                onComplete?.invoke()
            }
        }
    }

    companion object {

        fun <T> create(onSubscribe: OnSubscribe<T>, onComplete: (() -> Unit)?): Observable<T> {
            return Observable(onSubscribe, onComplete)
        }

        /**
         * Skips null values and null subscribers.
         */
        private fun <T> dispatchValue(subscriber: ((T) -> Unit)?, t: T?) {
            if (t != null) subscriber?.invoke(t)

        }

    }
}
