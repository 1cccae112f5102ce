package com.heytap.nearx.cloudconfig.anotation

import com.heytap.nearx.cloudconfig.CloudConfig
import com.heytap.nearx.cloudconfig.handler.ParamHandler
import java.lang.reflect.Method
import java.lang.reflect.Type

/**
 * Makes the handler of a service method parameter whose annotation it supports.
 */
interface ParamHandlerFactory {

    /**
     * Called only with an annotation for which supports returned true. paramIndex counts from 0.
     */
    fun <T> create(
        cloudConfigCtrl: CloudConfig,
        method: Method,
        paramIndex: Int,
        type: Type,
        annotations: Array<Annotation>,
        annotation: Annotation
    ): ParamHandler<T>

    /**
     * CloudConfig takes the first annotation of a parameter that passes this.
     */
    fun supports(annotation: Annotation): Boolean
}
