package com.heytap.nearx.cloudconfig.bean

import com.heytap.nearx.cloudconfig.handler.ParamHandler

/**
 * What a service method is parsed into: its config and one handler per parameter (null where no
 * annotation is supported).
 */
class MethodParams(val configCode: String, val paramHandlers: Array<ParamHandler<Any>?>?)
