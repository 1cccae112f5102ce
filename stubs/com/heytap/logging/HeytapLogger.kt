// Stand-in for the maker's logging library (not served anywhere): every level goes to
// android.util.Log under the given tag.
package com.heytap.logging

import android.util.Log

open class HeytapLogger {

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun debug(tag: String, msg: String) = d(tag, msg)

    fun log(tag: String, msg: String) = d(tag, msg)

    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun e(tag: String, msg: String, throwable: Throwable? = null) {
        Log.e(tag, msg, throwable)
    }
}
