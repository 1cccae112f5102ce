/*
 * Declares the callbacks an update source uses to report config ids, states, errors and removals.
 */
package com.heytap.nearx.cloudconfig.api

import com.heytap.nearx.cloudconfig.bean.ConfigId

/**
 * Where the update source reports the configs it holds and the state of each.
 */
interface ConfigStateListener {

    fun onNetworkChanged(networkType: String)

    fun onConfigError(respCode: Int, configId: String, statusCode: Int, e: Throwable?)

    fun onConfigIdsUpdated(configIdList: MutableList<ConfigId>)

    fun onConfigIdsAdded(configIdList: MutableList<ConfigId>)

    /**
     * CloudConfig's listener stores respCode as the trace's state and path as its local dir; the
     * shorter overload reuses the stored dir.
     */
    fun onConfigStateChanged(respCode: Int, configId: String, statusCode: Int, path: String)

    fun onConfigStateChanged(respCode: Int, configId: String, statusCode: Int)

    fun onConfigSynced(configId: String)

    fun setStateListener(stateListener: ConfigStateListener)

    fun onConfigRemoved(respCode: Int, configId: String, statusCode: Int)

    fun onConfigIdsRemoved(configIdList: MutableList<String>)
}
