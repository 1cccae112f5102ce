/*
 * Adapts a query's result list to its declared return value. The companion's adapter always
 * returns one shared default instance. The default uses the result, or rawResult when the result
 * is null or empty. It then returns the whole list or just its first element, depending on
 * returnType.
 */
package com.heytap.nearx.cloudconfig.adapter

import com.heytap.nearx.cloudconfig.bean.QueryParams

/**
 * Adapts the result of a query to the type the query returns.
 */
public interface ResultAdapter {

    fun <ResultT, ReturnT> adapt(
        queryParams: QueryParams,
        result: List<ResultT>?
    ): ReturnT

    companion object {

        val adapter: ResultAdapter get() = DEFAULT_ADAPTER

        private val DEFAULT_ADAPTER = object : ResultAdapter {
            override fun <ResultT, ReturnT> adapt(
                queryParams: QueryParams,
                result: List<ResultT>?
            ): ReturnT {
                var resultList: List<ResultT>? = result
                // Example: an empty result with rawResult "x" becomes listOf("x"). A list
                // rawResult is used as it stands, and a null one stays null.
                if (resultList.isNullOrEmpty()) {
                    resultList = asList(queryParams.rawResult) as List<ResultT>?
                }

                // Only a returnType equal to List's class gets the whole list. Any other type gets
                // the first element, or null for an empty or null list.
                return if (List::class.java == queryParams.returnType) {
                    resultList
                } else {
                    resultList?.takeIf { it.isNotEmpty() }?.get(0)
                } as ReturnT
            }

            private fun asList(rawResult: Any?): List<*>? {
                return when (rawResult) {
                    null -> null
                    is List<*> -> rawResult
                    else -> listOf(rawResult)
                }
            }
        }
    }
}
