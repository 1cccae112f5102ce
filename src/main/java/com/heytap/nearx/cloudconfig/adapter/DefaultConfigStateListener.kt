/*
 * Provides an open ConfigStateListener in which every callback, including setStateListener, has an
 * empty body, so subclasses override only the events they care about and all others are ignored.
 */
package com.heytap.nearx.cloudconfig.adapter

import com.heytap.nearx.cloudconfig.api.ConfigStateListener
import com.heytap.nearx.cloudconfig.bean.ConfigId

/**
 * A default implementation of ConfigStateListener
 */
internal open class DefaultConfigStateListener : ConfigStateListener {
    override fun onNetworkChanged(networkType: String) {
    }

    override fun onConfigError(respCode: Int, configId: String, statusCode: Int, e: Throwable?) {
    }

    override fun onConfigIdsUpdated(configIdList: MutableList<ConfigId>) {
    }

    override fun onConfigIdsAdded(configIdList: MutableList<ConfigId>) {
    }

    override fun onConfigStateChanged(respCode: Int, configId: String, statusCode: Int, path: String) {
    }

    override fun onConfigStateChanged(respCode: Int, configId: String, statusCode: Int) {
    }

    override fun onConfigSynced(configId: String) {
    }

    /**
     * Does not keep the given listener, so nothing is forwarded to it unless a subclass overrides
     * this.
     */
    override fun setStateListener(stateListener: ConfigStateListener
    ) {
    }

    override fun onConfigRemoved(respCode: Int, configId: String, statusCode: Int) {
    }

    override fun onConfigIdsRemoved(configIdList: MutableList<String>) {
    }
}
