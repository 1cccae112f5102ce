package com.heytap.nearx.cloudconfig.bean

/**
 * One stored row of an entity config: its fields by name.
 */
data class CoreEntity(val fields: Map<String, String>)
