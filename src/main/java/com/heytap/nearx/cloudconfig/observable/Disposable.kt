package com.heytap.nearx.cloudconfig.observable

/**
 * Ends one subscription.
 */
interface Disposable {
    /**
     * Ends the subscription it was returned for.
     */
    fun dispose()
}
