package com.heytap.nearx.cloudconfig.handler

import com.heytap.nearx.cloudconfig.bean.QueryParams

/**
 * Puts the argument of one service method parameter into the query.
 */
abstract class ParamHandler<T> {

    /**
     * value is null when the caller passed null.
     */
    abstract fun apply(queryParams: QueryParams, value: T?)
}
