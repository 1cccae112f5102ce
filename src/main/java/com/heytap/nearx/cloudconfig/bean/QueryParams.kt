package com.heytap.nearx.cloudconfig.bean

import java.lang.reflect.Type

/**
 * One query of a config: queryMap filters the entities by field, the other params go with it.
 * originArgs are the return, entity and response types of the service method.
 */
class QueryParams(
    val configCode: String,
    val queryMap: MutableMap<String, String> = mutableMapOf(),
    val originArgs: List<Type> = emptyList()
) {
    private val params = mutableMapOf<String, String>()

    /** What the result falls back to when the query finds nothing. */
    var rawResult: Any? = null

    /** The entity type of the service method. */
    val returnType: Type get() = originArgs[1]

    fun configCode() = configCode

    /**
     * A key added again replaces its earlier value.
     */
    fun addParam(key: String, value: String) {
        params[key] = value
    }

    /**
     * Returns the live map, so changes made through it change this query.
     */
    fun queryParams(): MutableMap<String, String> = queryMap

    fun additionParams(): MutableMap<String, String> = params

    override fun toString() = "QueryParams(configCode=$configCode, queryMap=$queryMap, params=$params)"
}
