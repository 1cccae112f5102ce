package com.heytap.nearx.cloudconfig.api

import com.heytap.nearx.cloudconfig.CloudConfig

/**
 * Where the configs are downloaded from.
 */
interface ConfigSource {

    val configUrl: String

    /**
     * CloudConfig calls this from its init block, once per instance.
     */
    fun bindCloudConfig(cloudConfig: CloudConfig)
}
