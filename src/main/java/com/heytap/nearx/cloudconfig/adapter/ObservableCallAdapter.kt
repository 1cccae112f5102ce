/*
 * Adapts configuration interface methods to config queries. The factory builds one adapter per
 * return type. An Observable<Foo> return is marked observable and uses Foo's raw type as the
 * entity type, while any other return type uses its own raw type. When called, the adapter creates
 * QueryParams from the biz key or config code and lets each parameter handler write its argument.
 * It then adds "config_code" and passes the query to EntityQuery with itself as result adapter,
 * which delegates conversion to the shared ResultAdapter.adapter.
 */
package com.heytap.nearx.cloudconfig.adapter

import com.heytap.nearx.cloudconfig.CloudConfig
import com.heytap.nearx.cloudconfig.api.CallAdapter
import com.heytap.nearx.cloudconfig.bean.MethodParams
import com.heytap.nearx.cloudconfig.bean.QueryParams
import com.heytap.nearx.cloudconfig.util.TypeUtils
import com.heytap.nearx.cloudconfig.observable.Observable
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

internal open class ObservableCallAdapter<T, R> protected constructor(
    private val cloudConfig: CloudConfig,
    private val returnType: Type,
    private val entityType: Type,
    private val observable: Boolean
) : CallAdapter<T, R>, ResultAdapter {

    companion object {
        fun getCallAdapterFactory(): CallAdapter.Factory {
            return CALL_ADAPTER_FACTORY
        }

        private val CALL_ADAPTER_FACTORY = object : CallAdapter.Factory {

            override fun create(
                returnType: Type,
                annotations: Array<Annotation>,
                cloudConfig: CloudConfig
            ): CallAdapter<*, *> {
                val rawType = TypeUtils.getRawType(returnType)
                // Example: Observable<List<Foo>> gives entityType List with observable true, while
                // a plain List<Foo> gives entityType List with observable false.
                return if (rawType == Observable::class.java) {
                    if (returnType is ParameterizedType) {
                        val innerReturnType = TypeUtils.getParamUpperBound(0, returnType)
                        val entityType = TypeUtils.getRawType(innerReturnType)
                        ObservableCallAdapter<Any, Any>(
                            cloudConfig,
                            returnType, entityType, true
                        )
                    } else {
                        // A raw Observable has no type argument to take the entity type from.
                        throw IllegalStateException(
                            "Observable return type must be parameterized"
                                    + " as Observable<Foo> or Observable<? extends Foo>"
                        )
                    }
                } else {
                    ObservableCallAdapter<Any, Any>(cloudConfig, returnType, rawType, false)
                }
            }
        }


    }

    @Throws(IOException::class)
    override fun call(
        bizKey: String?,
        methodParams: MethodParams,
        args: Array<Any?>
    ): R {
        // A non-null bizKey takes precedence over the method's config code. originArgs records the
        // return type, entity type and response type in the query.
        val queryParams = QueryParams(bizKey
            ?: methodParams.configCode, originArgs = listOf(returnType, entityType, getResponseType()))

        //Parse method args into queryParams
        if (methodParams.paramHandlers != null) {
            // Handlers line up with args by position; a null handler leaves its argument out of
            // the query.
            for ((i, handler) in methodParams.paramHandlers!!.withIndex()) {
                if (handler != null) {
                    handler.apply(queryParams, if (args != null) args[i] else null)
                }
            }
        }

        //Below are some core parameters of queryParams
        queryParams.addParam("config_code", queryParams.configCode)

        // Uses the same key choice as the QueryParams and passes the observable flag chosen by the
        // factory.
        return EntityQuery.create<Any>(
            cloudConfig, bizKey
                ?: methodParams.configCode, observable
        )
            .query(queryParams, this)
    }

    override fun <ResultT : Any?, ReturnT> adapt(
        queryParams: QueryParams,
        data: List<ResultT>?
    ): ReturnT {
        return ResultAdapter.adapter.adapt(queryParams, data)
    }

    /**
     * Finds the list element type. For List<Foo> one unwrap gives Foo. For Observable<List<Foo>>
     * the entityType is also List, so a second unwrap from List<Foo> reaches Foo. Non-list entity
     * types are returned unchanged.
     */
    open fun getResponseType(): Type {
        return if (entityType == List::class.java) {
            var final = TypeUtils.getParamUpperBound(0, returnType as ParameterizedType)
            if (observable) {
                final = TypeUtils.getParamUpperBound(0, final as ParameterizedType)
            }
            TypeUtils.getRawType(final)
        } else entityType
    }
}
