package com.heytap.nearx.cloudconfig.observable

/**
 * Subscribed to a ConfigTrace: gets its errors (and, as a (Int) -> Unit, its states).
 */
interface Subscriber {
    /**
     * ConfigTrace.notifyError calls this on every subscriber.
     */
    fun onError(e: Throwable)
}
