package com.heytap.nearx.cloudconfig.annotation

/**
 * Marks the service method parameter that carries the country code; the value is matched against
 * the entity field fieldName.
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class CountryCode(val fieldName: String)
