package com.heytap.nearx.cloudconfig

/**
 * System property keys that hold the device's region codes.
 */
object RegionProvider {

    /**
     * Both keys are persist.* properties, so their values last across reboots.
     */
    fun userRegionKey() = "persist.sys.cloudconfig.user_region"

    fun trackRegionKey() = "persist.sys.cloudconfig.track_region"
}
