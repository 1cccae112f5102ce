/*
 * Wraps a value lambda and an optional error lambda. Once Observable attaches a subscription for
 * auto-dispose, the first value or error delivered also unsubscribes it.
 */
package com.heytap.nearx.cloudconfig.observable

class SimpleSubscriber<T>(
        private val subscriber: (T) -> Unit,
        private val onErrorFn: ((Throwable) -> Unit)?) : Observer<T> {

    private var subscription: Disposable? = null

    fun setSubscription(disposable: Disposable) {
        subscription = disposable
    }

    override fun onError(e: Throwable) {
        onErrorFn?.invoke(e)
        subscription?.dispose()
    }

    override fun invoke(t: T) {
        subscriber.invoke(t)
        subscription?.dispose()
    }


}
