package com.heytap.nearx.cloudconfig.bean

/**
 * States of a config as the update source reports them.
 */
object ConfigStates {
    const val INIT = 0
    const val LOADING = 1
    /** The stored version is in use. */
    const val LOADED = 2
    /** A new version was downloaded. */
    const val UPDATED = 3
    /**
     * isLoaded and isUpdated each test one value, so code that accepts either has to check both.
     */
    const val FAILED = -1

    fun isLoaded(state: Int) = state == LOADED

    fun isUpdated(state: Int) = state == UPDATED

    fun isFailed(state: Int) = state == FAILED
}
