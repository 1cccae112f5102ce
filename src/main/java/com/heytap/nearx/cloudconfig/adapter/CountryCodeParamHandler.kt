/*
 * Turns a method parameter annotated with CountryCode into query parameters. The factory checks
 * the parameter type and the annotation, then builds a handler bound to the annotation's field
 * name. When the handler is applied, it takes the argument's string form. If the argument is null
 * or empty, it uses a country code resolved once per handler instead. It then normalises the value
 * and writes it under the field name and as "countryCode", and sets "areaHost" to the config code.
 * The fallback code comes from CloudConfig's region code, or else from user region, track region,
 * a vendor region property and the locale country, stopping at the first non-empty value.
 */
package com.heytap.nearx.cloudconfig.adapter

import android.content.Context
import com.heytap.logging.HeytapLogger
import com.heytap.nearx.cloudconfig.CloudConfig
import com.heytap.nearx.cloudconfig.RegionProvider
import com.heytap.nearx.cloudconfig.annotation.CountryCode
import com.heytap.nearx.cloudconfig.anotation.ParamHandlerFactory
import com.heytap.nearx.cloudconfig.bean.QueryParams
import com.heytap.nearx.cloudconfig.device.system.PropertyReader
import com.heytap.nearx.cloudconfig.handler.ParamHandler
import com.heytap.nearx.cloudconfig.util.TypeUtils
import java.lang.reflect.Method
import java.lang.reflect.Type

/**
 * @Description 动态region配置
 */
internal class CountryCodeParamHandler<T>(private val cloudConfigCtrl: CloudConfig,
                                 private val method: Method,
                                 private val paramIndex: Int,
                                 private val methodName: String) : ParamHandler<T>() {

    companion object {

        /**
         * Returns one shared factory object, so every caller gets the same instance.
         */
        fun getCountryCodeFactory(): ParamHandlerFactory {
            return COUNTRY_CODE_FACTORY
        }

        private val COUNTRY_CODE_FACTORY = object : ParamHandlerFactory {

            override fun <T> create(
                cloudConfigCtrl: CloudConfig,
                method: Method,
                paramIndex: Int,
                type: Type,
                annotations: Array<Annotation>,
                annotation: Annotation
            ): ParamHandler<T> {
                // The type check runs before the annotation check, so a type variable or wildcard
                // fails even when the annotation is a CountryCode.
                if (TypeUtils.hasUnresolvableType(type)) {
                    throw TypeUtils.parameterError(
                        method,
                        paramIndex,
                        "Parameter type must not include a type variable or wildcard: %s",
                        type
                    )
                }
                // Only a CountryCode annotation produces a handler, and supports() applies the
                // same test; any other annotation throws here.
                return if (annotation is CountryCode) {
                    CountryCodeParamHandler(cloudConfigCtrl, method, paramIndex, annotation.fieldName)
                } else {
                    throw TypeUtils.parameterError(
                        method,
                        paramIndex,
                        "Parameter <areaHost> must not be null or empty",
                        type
                    )
                }
            }

            override fun supports(annotation: Annotation): Boolean {
                return annotation is CountryCode
            }
        }

        /**
         * 获取区域码的来源优先级：1.用户区域 2.track区域 3.ro.vendor.oplus.regionmark 4.系统地区
         * 都获取不到时返回空串
         */
        internal fun resolveCountryCode(context: Context, logger: HeytapLogger?): String {
            // Each source sits in its own try block, so an exception while reading one is logged
            // and the next source is still tried instead of aborting the lookup.
            try {
                val userRegion = PropertyReader.read(RegionProvider.userRegionKey(), "")
                if (!userRegion.isNullOrEmpty()) {
                    logger?.log("DynamicAreaHost", "==== getCountryCode【$userRegion】 from UserRegionCode")
                    return userRegion
                }
            } catch (e: Exception) {
                logger?.e("DynamicAreaHost", e.message ?: "getUserRegionError", e)
            }
            try {
                val trackRegion = PropertyReader.read(RegionProvider.trackRegionKey(), "")
                if (!trackRegion.isNullOrEmpty()) {
                    logger?.log("DynamicAreaHost", "==== getCountryCode【$trackRegion】 from TrackRegionCode")
                    return trackRegion
                }
            } catch (e: Exception) {
                logger?.e("DynamicAreaHost", e.message ?: "getUserRegionError", e)
            }
            try {
                val regionMark = PropertyReader.read("ro.vendor.oplus.regionmark", "")
                if (!regionMark.isNullOrEmpty()) {
                    logger?.log("DynamicAreaHost", "==== getCountryCode【$regionMark】 from TrackRegionCode")
                    return regionMark
                }
            } catch (e: Exception) {
                logger?.e("DynamicAreaHost", e.message ?: "getTrackRegionError", e)
            }
            try {
                // A locale with no country part gives an empty string here, so resolution falls
                // through to the final empty result.
                val settingRegion = context.resources.configuration.locale.country
                if (!settingRegion.isNullOrEmpty()) {
                    logger?.log("DynamicAreaHost", "==== getCountryCode【$settingRegion】 from SettingRegionCode")
                    return settingRegion
                }
            } catch (e: Exception) {
                logger?.e("DynamicAreaHost", e.message ?: "getSettingRegionError", e)
            }
            // Reached only when every source was empty or threw; apply then sends an empty country
            // value.
            return ""
        }
    }

    /**
     * Computed on first apply and cached for the handler's lifetime, so later changes to
     * regionCode or to the system sources are not seen. A non-empty CloudConfig regionCode takes
     * priority over all system sources.
     */
    private val countryCode by lazy {
        val regionCode = cloudConfigCtrl.regionCode
        if (regionCode.isEmpty()){
            resolveCountryCode(cloudConfigCtrl.context, cloudConfigCtrl.logger)
        }else regionCode
    }

    override fun apply(queryParams: QueryParams, value: T?) {
        // The argument wins only when it is non-null and its toString is non-empty; for example
        // "us" is used as given, while "" or null falls back to the cached countryCode.
        var country: String = if (value == null || value.toString().isEmpty()) countryCode else value.toString()
        // Uppercased whatever the default locale, and "OC" in any case is sent as "CN". Example:
        // "in" becomes "IN", "oc" becomes "CN".
        country = if(country.uppercase() == "OC") "CN" else country.uppercase()
        // The same normalised value goes into queryMap under the annotation's field name and into
        // the "countryCode" param, so both always agree.
        queryParams.queryMap[methodName] = country
        queryParams.addParam("countryCode", country)
        // "areaHost" is taken from the query's config code, not from the argument.
        queryParams.addParam("areaHost", queryParams.configCode)
    }
}
