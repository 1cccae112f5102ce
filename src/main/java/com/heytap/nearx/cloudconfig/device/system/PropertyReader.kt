package com.heytap.nearx.cloudconfig.device.system

/**
 * Reads Android system properties through the hidden android.os.SystemProperties.
 */
object PropertyReader {

    /**
     * Returns def when the key is unset. Off an Android runtime the class lookup throws.
     */
    fun read(key: String, def: String): String? {
        return Class.forName("android.os.SystemProperties")
            .getMethod("get", String::class.java, String::class.java)
            .invoke(null, key, def) as String?
    }
}
