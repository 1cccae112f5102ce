package com.heytap.nearx.cloudconfig.api

/**
 * Turns a stored entity of a config into the type its service returns.
 */
interface EntityConverter<F, T> {

    /**
     * A null result is allowed.
     */
    fun convert(value: F): T?
}
