package com.heytap.nearx.cloudconfig.api

import com.heytap.nearx.cloudconfig.CloudConfig
import com.heytap.nearx.cloudconfig.bean.MethodParams
import java.lang.reflect.Type

/**
 * Runs one call of a service method and returns its result in the method's return type.
 */
interface CallAdapter<T, R> {

    /**
     * CloudConfig passes bizKey as null, and an empty array for a method without parameters.
     */
    fun call(bizKey: String?, methodParams: MethodParams, args: Array<Any?>): R

    interface Factory {
        fun create(returnType: Type, annotations: Array<Annotation>, cloudConfig: CloudConfig): CallAdapter<*, *>
    }
}
