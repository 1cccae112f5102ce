package com.heytap.nearx.cloudconfig.api

/**
 * Implemented by an EntityConverter that rewrites the query params before a query.
 */
interface ParamsProcessor {

    /**
     * Returns the map the query is run with.
     */
    fun convert(params: Map<String, String>): Map<String, String>
}
