package com.heytap.nearx.cloudconfig.adapter

import com.heytap.nearx.cloudconfig.CloudConfig
import com.heytap.nearx.cloudconfig.api.ConfigSource

/**
 * String url as the context of request
 */
internal class UrlConfigSource(override val configUrl: String) : ConfigSource {

    /**
     * The url alone is the request context, so nothing from CloudConfig is needed.
     */
    override fun bindCloudConfig(cloudConfig: CloudConfig) {
        //do Nothing
    }
}
