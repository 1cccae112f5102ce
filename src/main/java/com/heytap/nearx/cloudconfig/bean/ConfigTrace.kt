/*
 * Tracks one config's type, version, path and state, and sends each state change to its provider
 * first and then to its subscribers.
 */
package com.heytap.nearx.cloudconfig.bean

import com.heytap.nearx.cloudconfig.api.EntityProvider
import com.heytap.nearx.cloudconfig.observable.Subscriber
import java.util.concurrent.CopyOnWriteArraySet

/**
 * What is known of one config. Setting its state tells its provider, then its subscribers.
 */
class ConfigTrace(val configId: String) {
    var configType = 0
    /**
     * -1 until the update source reports a version.
     */
    var version = -1
    var localDir = ""
    var status = 0
    var provider: EntityProvider<*>? = null

    private var lastState = ConfigStates.INIT
    private val subscribers = CopyOnWriteArraySet<Any>()

    /**
     * Every set notifies, even to the same value; lastState keeps the previous value for
     * isStateChanged.
     */
    var state = ConfigStates.INIT
        set(value) {
            lastState = field
            field = value
            provider?.onConfigChanged(configId, value, localDir)
            // The cast holds because subscribe only accepts objects that are also (Int) -> Unit.
            subscribers.forEach { (it as (Int) -> Unit)(value) }
        }

    fun <S> subscribe(subscriber: S) where S : Subscriber, S : (Int) -> Unit {
        subscribers.add(subscriber)
    }

    fun unsubscribe(subscriber: Subscriber) {
        subscribers.remove(subscriber)
    }

    fun notifyError(e: Throwable) {
        subscribers.forEach { (it as Subscriber).onError(e) }
    }

    /** True when the config moves from one result (loaded, updated, failed) to another. */
    fun isStateChanged(state: Int): Boolean {
        val hadResult = ConfigStates.isLoaded(lastState) || ConfigStates.isUpdated(lastState) ||
                ConfigStates.isFailed(lastState)
        // Example: after LOADED then UPDATED, isStateChanged(UPDATED) is true. After LOADING then
        // LOADED it is false, since LOADING is not a result.
        return hadResult && state != lastState
    }

    fun describe(withStatus: Boolean = false): String {
        val base = "ConfigTrace(configId=$configId, type=$configType, version=$version, state=$state"
        return if (withStatus) "$base, status=$status, localDir=$localDir)" else "$base)"
    }
}
