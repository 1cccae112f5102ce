/*
 * Turns state changes of one config's trace into query results. query registers this object with
 * the trace and returns an observable on the shared Scheduler whose map runs executeQuery each
 * time a config code is emitted. Emissions come from fireEvent, which runs both when a subscriber
 * attaches to the observable and from onStateChanged. invoke lets the object be called as an (Int)
 * -> Unit with a new state. Disposing the observable unregisters the object from the trace.
 */
package com.heytap.nearx.cloudconfig.adapter

import com.heytap.nearx.cloudconfig.CloudConfig
import com.heytap.nearx.cloudconfig.bean.ConfigStates
import com.heytap.nearx.cloudconfig.bean.QueryParams
import com.heytap.nearx.cloudconfig.observable.Observable
import com.heytap.nearx.cloudconfig.observable.OnSubscribe
import com.heytap.nearx.cloudconfig.observable.Scheduler
import com.heytap.nearx.cloudconfig.observable.Subscriber
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Observable for task subscribing
 */
internal class ConfigObservable<T>(private val cloudConfig: CloudConfig, configCode: String) :
    EntityQuery<T>(cloudConfig, configCode), Subscriber, (Int) -> Unit {

    /**
     * Set to true by the first fireEvent and never reset. Until then, onStateChanged also emits on
     * a first Loaded or Failed state once CloudConfig is initialized.
     */
    private val subscribed = AtomicBoolean(false)

    private val configTrace = cloudConfig.getConfigTrace(configCode)

    /**
     * Runs when a subscriber attaches. Once CloudConfig is initialized, a Loaded or Failed state
     * emits at once with the local result. Before that, only an Updated or Failed state emits. Any
     * other case waits for onStateChanged. The subscriber argument is not called; values reach it
     * through dispatchNext.
     */
    private val observable: Observable<String> = Observable.create(object : OnSubscribe<String> {
        override fun subscribe(subscriber: (String) -> Unit) {
            val state = configTrace.state

            when {
                cloudConfig.isInitialized() -> {
                    if (ConfigStates.isLoaded(state) || ConfigStates.isFailed(state)) {
                        fireEvent("onConfigSubscribed, fireEvent user localResult ${configTrace.describe()}")
                    }
                }
                ConfigStates.isUpdated(state) || ConfigStates.isFailed(state) -> {
                    fireEvent("onConfigSubscribed, fireEvent with netResult $state")
                }
                else -> {
                    cloudConfig.logger.debug(label, "onConfigSubscribed, wait for Init ...")
                }
            }
        }
    }) {
        // Runs on disposal, so state changes stop reaching this object.
        configTrace.unsubscribe(this@ConfigObservable)
        cloudConfig.logger.debug(label, "onDisposed, unregister current observable ... ")
    }


    override fun invoke(state: Int) {
        onStateChanged(state)
    }

    override fun onError(e: Throwable) {
        observable.notifyError(e)
    }

    /**
     * The object registers with the trace before the stream is built. The cast to R assumes the
     * caller expects the mapped observable. When executeQuery returns null, an
     * IllegalStateException goes to onError and the map yields null.
     */
    override fun <R> query(queryParams: QueryParams, adapter: ResultAdapter): R {
        configTrace.subscribe(this)
        return observable.subscribeOn(Scheduler.getInstance())
            .map {
                executeQuery<T>(queryParams, adapter) ?: run {
                    onError(IllegalStateException("未匹配到符合条件的数据"))
                    null
                }
            } as R
    }

    private fun fireEvent(desc: String) {
        // Only the config code is emitted; the map in query runs the actual query for each emission.
        observable.dispatchNext(configCode)
        subscribed.set(true)

        cloudConfig.logger.debug(label, desc)
    }

    fun onStateChanged(state: Int) {
        val desc = when {
            // An Updated state, or one the trace reports as changed, always emits. Other states
            // emit only through the first-time branch below.
            ConfigStates.isUpdated(state) || configTrace.isStateChanged(state) -> {
                "onConfigChanged, fireEvent with state: ${configTrace.describe()}..."
            }
            cloudConfig.isInitialized() && !subscribed.get() -> {
                when {
                    // Example: initialized, nothing emitted yet, state Loaded, hasLoadedBefore()
                    // true: this case fails, and the state is only logged.
                    ConfigStates.isLoaded(state) && !cloudConfig.hasLoadedBefore() -> "onConfigLoaded, fireEvent for first time, state: ${configTrace.describe()}"

                    ConfigStates.isFailed(state) -> "onConfigFailed, fireEvent for first time, state: ${configTrace.describe(true)}"
                    else -> {
                        cloudConfig.logger.debug(label, "onConfigStateChanged,  need not fireEvent, state: ${configTrace.describe()}")
                        return
                    }
                }
            }
            else -> {
                cloudConfig.logger.debug(label, "onConfigStateChanged,  needn't fireEvent, state: ${configTrace.describe()}")
                return
            }
        }

        fireEvent(desc)
    }
}
