package com.heytap.nearx.cloudconfig.bean

/**
 * A config as the update source lists it.
 */
data class ConfigId(val configId: String, val configType: Int, val version: Int)
