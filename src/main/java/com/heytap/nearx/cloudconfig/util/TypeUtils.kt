package com.heytap.nearx.cloudconfig.util

import java.lang.reflect.GenericArrayType
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType

/**
 * Reflection helpers for the types of service methods.
 */
object TypeUtils {

    fun getRawType(type: Type): Class<*> = when (type) {
        is Class<*> -> type
        is ParameterizedType -> type.rawType as Class<*>
        is GenericArrayType -> java.lang.reflect.Array.newInstance(getRawType(type.genericComponentType), 0).javaClass
        is TypeVariable<*> -> Any::class.java
        is WildcardType -> getRawType(type.upperBounds[0])
        else -> throw IllegalArgumentException("Unexpected type: $type")
    }

    /** The index-th type argument, or its upper bound when it is a wildcard. */
    fun getParamUpperBound(index: Int, type: ParameterizedType): Type {
        // index must be below the number of type arguments, or this throws.
        val paramType = type.actualTypeArguments[index]
        return if (paramType is WildcardType) paramType.upperBounds[0] else paramType
    }

    /** True when the type is or contains a type variable or wildcard. */
    fun hasUnresolvableType(type: Type?): Boolean = when (type) {
        is Class<*> -> false
        is ParameterizedType -> type.actualTypeArguments.any { hasUnresolvableType(it) }
        is GenericArrayType -> hasUnresolvableType(type.genericComponentType)
        else -> true
    }

    fun parameterError(method: Method, index: Int, message: String, vararg args: Any?): RuntimeException {
        return IllegalArgumentException(
            String.format(message, *args) + " (parameter #${index + 1})\n    for method " +
                    "${method.declaringClass.simpleName}.${method.name}"
        )
    }
}
