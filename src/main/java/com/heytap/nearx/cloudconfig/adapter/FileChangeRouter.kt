/*
 * Routes changed config files from providers to one observable per config id. bindProvider gives
 * EntityListProvider and LocalManifestProvider instances a listener that caches the latest file
 * per id and dispatches it only when it differs from the cached one. observable creates an id's
 * observable on first request. A new subscriber gets the cached file at once, so it receives the
 * file whether it subscribed before or after the change.
 */
package com.heytap.nearx.cloudconfig.adapter

import com.heytap.logging.HeytapLogger
import com.heytap.nearx.cloudconfig.CloudConfig
import com.heytap.nearx.cloudconfig.api.EntityProvider
import com.heytap.nearx.cloudconfig.api.ProviderBinder
import com.heytap.nearx.cloudconfig.observable.Observable
import com.heytap.nearx.cloudconfig.observable.OnSubscribe
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Passes changed config files from the providers to the observers of each config.
 */
internal class FileChangeRouter(
    private val cloudConfig: CloudConfig,
    private val logger: HeytapLogger
) : ProviderBinder {

    /**
     * fileCache holds the last file seen per config id. listeners holds the observable for each
     * id.
     */
    private val fileCache = ConcurrentHashMap<String, File>()
    private val listeners = ConcurrentHashMap<String, Observable<File>>()

    override fun bindProvider(provider: EntityProvider<*>) {
        val listener: ((configId: String, File) -> Unit) = { configId: String, file: File ->
            if (fileCache[configId] != file) {
                fileCache[configId] = file

                // Keys are unique, so at most one observable matches the id.
                listeners.filterKeys { it == configId }
                    .forEach { (_, fileObservable) ->
                        fileObservable.dispatchNext(file)
                    }
                logMessage("on File configChanged: $configId -> $file ..")
            }
        }
        if (provider is EntityListProvider) {
            provider.setFileListener(listener)
        }

        if (provider is LocalManifestProvider) {
            provider.setFileListener(listener)
        }
    }

    /** The observable that gets the changed files of one config. */
    fun observable(configId: String): Observable<File> = listeners.getOrPut(configId) {
        // The null second argument gives the observable no disposal action.
        Observable.create(object : OnSubscribe<File> {
            override fun subscribe(subscriber: (File) -> Unit) {
                fileCache[configId]?.let(subscriber)
            }
        }, null)
    }

    private fun logMessage(msg: Any?, tag: String = "FileService") {
        logger.info(tag, "$msg")
    }
}
