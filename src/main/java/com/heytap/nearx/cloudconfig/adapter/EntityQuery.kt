/*
 * Runs a config query against the provider registered for one config code and hands the result
 * list to a ResultAdapter. executeQuery picks the lookup by the provider's runtime type and may
 * convert each entity. Any exception turns into an empty list. getConverter lets a ParamsProcessor
 * converter rewrite the query maps, once per instance.
 */
package com.heytap.nearx.cloudconfig.adapter

import com.heytap.nearx.cloudconfig.CloudConfig
import com.heytap.nearx.cloudconfig.api.EntityConverter
import com.heytap.nearx.cloudconfig.api.EntityProvider
import com.heytap.nearx.cloudconfig.api.ParamsProcessor
import com.heytap.nearx.cloudconfig.bean.CoreEntity
import com.heytap.nearx.cloudconfig.bean.QueryParams
import java.util.concurrent.atomic.AtomicBoolean

open class EntityQuery<T> protected constructor(
        private val cloudConfig: CloudConfig,
        val configCode: String
) {
    protected val label = "Observable[$configCode]"

    /**
     * Looked up once at construction. The cast to EntityProvider<Any> lets the when in
     * executeQuery test its concrete type.
     */
    private val provider = cloudConfig.entityProvider(configCode, 0) as EntityProvider<Any>

    /**
     * Guards the one-time rewrite of the query params in getConverter. It is set only after both
     * maps have been processed.
     */
    private val initialized = AtomicBoolean(false)

    open fun <R> query(queryParams: QueryParams, adapter: ResultAdapter): R {
        return executeQuery(queryParams, adapter)
    }

    protected fun <R> executeQuery(queryParams: QueryParams, adapter: ResultAdapter): R {
        return try {
            // Only these three provider kinds produce entries. Any other type yields an empty
            // list.
            val queryResult: List<Any>? = when (provider) {
                is EntityQueryProvider<*> -> {
                    val converter = getConverter(queryParams, CoreEntity::class.java)
                    // Nulls are dropped before conversion. With no converter, or a null convert
                    // result, the raw entity is kept.
                    provider.getEntity(queryParams).filterNotNull().map {
                        converter?.convert(it) ?: it
                    }

                }
                is LocalManifestProvider -> {
                    provider.queryManifests(queryParams)
                }
                is EntityListProvider -> {
                    provider.getEntities(queryParams)
                }
                else -> emptyList()
            }
            cloudConfig.logger().d("Query[$configCode]", "\n$queryParams, \nEntityProvider：${provider.javaClass.simpleName}, \nQueryResult：$queryResult")
            adapter.adapt(queryParams, queryResult as List<T>)
        } catch (e: Exception) {
            cloudConfig.logger().e("Query[$configCode]", "query entities failed , reason is $e")
            adapter.adapt(queryParams, emptyList<T>())
        }

    }

    private fun <T> getConverter(queryParams: QueryParams, clazz: Class<T>): EntityConverter<T, Any>? {
        val converter = cloudConfig.entityConverter<T, Any>(clazz, queryParams.configCode())

        // When both maps are null or empty there is nothing to rewrite, so initialized is left
        // untouched.
        return if (queryParams.queryParams().isNullOrEmpty() && queryParams.additionParams().isNullOrEmpty())
            converter
        else {
            // the converter may rewrite the query params, only once per instance
            if (!initialized.get()) {
                convert(converter, queryParams.queryParams())
                convert(converter, queryParams.additionParams())
                initialized.set(true)
            }
            converter
        }
    }

    /**
     * Replaces the map's contents in place, so the caller's QueryParams sees the new values. For
     * example, {"a":"1"} with a processor returning {"b":"2"} becomes exactly {"b":"2"}.
     */
    private fun convert(origin: Any?, addition: MutableMap<String, String>?) {
        if (!addition.isNullOrEmpty() && origin is ParamsProcessor) {
            val newParams = origin.convert(addition)

            addition.clear()
            addition.putAll(newParams)
        }
    }


    companion object Factory {
        /**
         * The constructor is protected, so this is how outside code gets an instance; isReactive
         * chooses ConfigObservable.
         */
        fun <T> create(cloudConfig: CloudConfig, configCode: String, isReactive: Boolean): EntityQuery<T> {
            return if (isReactive) {
                ConfigObservable(cloudConfig, configCode)
            } else {
                EntityQuery(cloudConfig, configCode)
            }
        }
    }
}
