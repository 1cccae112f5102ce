package com.heytap.nearx.cloudconfig.api

import com.heytap.nearx.cloudconfig.bean.QueryParams

/**
 * Gives the stored data of one config.
 */
interface EntityProvider<out T> {

    /**
     * Empty when nothing is stored for the config.
     */
    fun queryManifests(queryParams: QueryParams): List<T>

    /** Called when the state of the config changes; code is the new state. */
    fun onConfigChanged(configId: String, code: Int, moduleName: String)
}
