package com.heytap.nearx.cloudconfig.observable

/**
 * An observer that is told of errors.
 */
interface ErrorObserver {
    /**
     * Told of each error the observed source reports.
     */
    fun onError(e: Throwable)
}
