package com.heytap.nearx.cloudconfig.api

/**
 * Listens to the providers it is bound to.
 */
interface ProviderBinder {

    /**
     * CloudConfig binds each provider once, when the provider is made.
     */
    fun bindProvider(provider: EntityProvider<*>)
}
