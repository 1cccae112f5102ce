/*
 * Holds the client-side state of the configs and turns service interfaces into queries over them.
 * Reports reach stateListener and land in one ConfigTrace per config id. entityProvider later
 * makes one provider per id from the type its trace holds, and links it to that trace and to the
 * file router so that state changes reach both. create returns a proxy that hands each call to the
 * call adapter, together with the method's cached parameter handlers.
 */
package com.heytap.nearx.cloudconfig

import android.content.Context
import com.heytap.logging.HeytapLogger
import com.heytap.nearx.cloudconfig.adapter.CountryCodeParamHandler
import com.heytap.nearx.cloudconfig.adapter.DefaultConfigStateListener
import com.heytap.nearx.cloudconfig.adapter.EntityListProvider
import com.heytap.nearx.cloudconfig.adapter.EntityQueryProvider
import com.heytap.nearx.cloudconfig.adapter.FileChangeRouter
import com.heytap.nearx.cloudconfig.adapter.LocalManifestProvider
import com.heytap.nearx.cloudconfig.adapter.ObservableCallAdapter
import com.heytap.nearx.cloudconfig.adapter.UrlConfigSource
import com.heytap.nearx.cloudconfig.api.CallAdapter
import com.heytap.nearx.cloudconfig.api.ConfigSource
import com.heytap.nearx.cloudconfig.api.ConfigStateListener
import com.heytap.nearx.cloudconfig.api.EntityConverter
import com.heytap.nearx.cloudconfig.api.EntityProvider
import com.heytap.nearx.cloudconfig.bean.ConfigId
import com.heytap.nearx.cloudconfig.bean.ConfigStates
import com.heytap.nearx.cloudconfig.bean.ConfigTrace
import com.heytap.nearx.cloudconfig.bean.CoreEntity
import com.heytap.nearx.cloudconfig.bean.MethodParams
import com.heytap.nearx.cloudconfig.handler.ParamHandler
import com.heytap.nearx.cloudconfig.observable.Observable
import java.io.File
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap

/**
 * Entry point of the cloud-config client. It keeps one ConfigTrace and one provider per config,
 * builds the service proxies, and takes the update source's reports through stateListener.
 * entityConverters maps a config code to the converter of its entities.
 */
class CloudConfig(
    val context: Context,
    configUrl: String,
    val regionCode: String = "",
    val logger: HeytapLogger = HeytapLogger(),
    private val entityConverters: Map<String, EntityConverter<*, *>> = emptyMap()
) {
    val configSource: ConfigSource = UrlConfigSource(configUrl)

    /**
     * One trace per config id, made on first lookup; nothing in this class removes entries.
     */
    private val traces = ConcurrentHashMap<String, ConfigTrace>()
    /**
     * The first call for an id fixes its provider, so a later call with another type gets the same
     * one.
     */
    private val providers = ConcurrentHashMap<String, EntityProvider<*>>()
    private val methods = ConcurrentHashMap<Method, MethodParams>()
    private val fileRouter = FileChangeRouter(this, logger)
    private val callAdapterFactory = ObservableCallAdapter.getCallAdapterFactory()
    private val paramHandlerFactory = CountryCodeParamHandler.getCountryCodeFactory()

    /**
     * Written by the listener and read through isInitialized, possibly on different threads.
     */
    @Volatile
    private var initialized = false

    @Volatile
    private var loadedBefore = false

    /** Where the update source reports the configs and their states. */
    val stateListener: ConfigStateListener = object : DefaultConfigStateListener() {
        // initialized is written last, so a thread that reads it as true also sees the traces'
        // types and loadedBefore. An empty list still marks the client initialized, with
        // loadedBefore false.
        override fun onConfigIdsAdded(configIdList: MutableList<ConfigId>) {
            onConfigIdsUpdated(configIdList)
            loadedBefore = configIdList.isNotEmpty()
            initialized = true
        }

        override fun onConfigIdsUpdated(configIdList: MutableList<ConfigId>) {
            configIdList.forEach {
                getConfigTrace(it.configId).apply {
                    configType = it.configType
                    version = it.version
                }
            }
        }

        // Path and status are set before state because the state setter at once calls the provider
        // and the subscribers, which read localDir. The other order would hand them the old path.
        override fun onConfigStateChanged(respCode: Int, configId: String, statusCode: Int, path: String) {
            getConfigTrace(configId).apply {
                localDir = path
                status = statusCode
                state = respCode
            }
        }

        override fun onConfigStateChanged(respCode: Int, configId: String, statusCode: Int) {
            onConfigStateChanged(respCode, configId, statusCode, getConfigTrace(configId).localDir)
        }

        // Also goes through the state setter, so the provider and subscribers see FAILED before
        // the subscribers get the error. localDir is left as it was.
        override fun onConfigError(respCode: Int, configId: String, statusCode: Int, e: Throwable?) {
            getConfigTrace(configId).apply {
                status = statusCode
                state = ConfigStates.FAILED
                e?.let { notifyError(it) }
            }
        }
    }

    /**
     * Runs after every property above is set, so bindCloudConfig gets a fully built object. Placed
     * higher, it would see later fields still null.
     */
    init {
        configSource.bindCloudConfig(this)
    }

    fun logger() = logger

    /**
     * On this ConcurrentHashMap, getOrPut stores at most one trace per id, though racing callers
     * may each build one and have theirs discarded.
     */
    fun getConfigTrace(configId: String): ConfigTrace = traces.getOrPut(configId) { ConfigTrace(configId) }

    /** True once the update source has reported the configs stored earlier. */
    fun isInitialized() = initialized

    /** Whether that report named any config. */
    fun hasLoadedBefore() = loadedBefore

    /**
     * The provider of a config, made once by its type (configType, or the reported type when
     * configType is 0) and bound to the file router.
     */
    fun entityProvider(configId: String, configType: Int): EntityProvider<*> = providers.getOrPut(configId) {
        val trace = getConfigTrace(configId)
        // Example: a config reported as type 3 and asked for with 0 gets a LocalManifestProvider.
        // An id never reported has type 0 and falls to EntityQueryProvider, as does any unknown
        // type.
        when (if (configType == 0) trace.configType else configType) {
            TYPE_FILE -> EntityListProvider(trace)
            TYPE_PLUGIN -> LocalManifestProvider(trace)
            else -> EntityQueryProvider<CoreEntity>(trace)
        }.also {
            trace.provider = it
            fileRouter.bindProvider(it)
        }
    }

    /**
     * Returns null when no converter was registered for the config. The cast is unchecked, so a
     * mismatched converter fails only where its result is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T, R> entityConverter(clazz: Class<T>, configId: String): EntityConverter<T, R>? =
        entityConverters[configId] as EntityConverter<T, R>?

    /** The files of a file or plugin config, as they change. */
    fun fileObservable(configId: String): Observable<File> {
        // Ensures the provider exists and is bound to the router before the stream is asked for.
        entityProvider(configId, 0)
        return fileRouter.observable(configId)
    }

    /** A proxy of the service whose methods query the config configCode. */
    @Suppress("UNCHECKED_CAST")
    fun <T> create(service: Class<T>, configCode: String): T =
        Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { _, method, args ->
            val adapter = callAdapterFactory.create(method.genericReturnType, method.annotations, this)
            (adapter as CallAdapter<Any, Any?>).call(null, methodParams(method, configCode), args ?: emptyArray())
        } as T

    private fun methodParams(method: Method, configCode: String) = methods.getOrPut(method) {
        // One slot per parameter, null where no annotation is supported; for banners(@CountryCode
        // country) that is a single handler.
        val handlers = method.genericParameterTypes.indices.map { i ->
            val annotations = method.parameterAnnotations[i]
            annotations.firstOrNull { paramHandlerFactory.supports(it) }?.let {
                paramHandlerFactory.create<Any>(this, method, i, method.genericParameterTypes[i], annotations, it)
            }
        }
        MethodParams(configCode, handlers.toTypedArray<ParamHandler<Any>?>())
    }

    companion object {
        const val TYPE_ENTITY = 1
        const val TYPE_FILE = 2
        const val TYPE_PLUGIN = 3
    }
}
