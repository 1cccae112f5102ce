/*
 * Builds the manifest list of one config from its trace and local directory. queryManifests first
 * checks the trace status. Some status values yield one manifest with no plugins, and the
 * directory is not read. Otherwise it decodes the TapManifest file in localDir and sets each
 * plugin's localPath to a sibling file whose name contains the plugin name. onConfigChanged
 * re-reads the directory path from the trace and notifies the listener set by setFileListener,
 * which FileChangeRouter installs through bindProvider.
 */
package com.heytap.nearx.cloudconfig.adapter

import com.heytap.nearx.cloudconfig.api.EntityProvider
import com.heytap.nearx.cloudconfig.bean.ConfigStates
import com.heytap.nearx.cloudconfig.bean.ConfigTrace
import com.heytap.nearx.cloudconfig.bean.PluginInfo
import com.heytap.nearx.cloudconfig.bean.QueryParams
import com.heytap.nearx.cloudconfig.bean.TapManifest
import java.io.File

/**
 * Provides the manifest of a config from its local directory.
 */
internal class LocalManifestProvider(
    private val configTrace: ConfigTrace
) : EntityProvider<TapManifest> {

    private val configId: String = configTrace.configId

    /**
     * Assigned in init and replaced by onConfigChanged, so queries read the most recently notified
     * directory.
     */
    private lateinit var localDir: File
    private var fileListener: ((configId: String, File) -> Unit)? = null

    init {
        localDir = File(configTrace.localDir)
    }

    override fun queryManifests(queryParams: QueryParams): List<TapManifest> {
        val manifests = mutableListOf<TapManifest>()
        val moduleMaps: MutableMap<String, String> = mutableMapOf()
        val pluginList: MutableList<PluginInfo> = mutableListOf()
        // A manifest added from the status ends the query before any file is read.
        addLocalManifest(manifests)
        if (manifests.isNotEmpty()) {
            return manifests
        }

        if (localDir.exists() && localDir.isDirectory) {
            // File names in one directory are unique, so at most one manifest is decoded. Every
            // other file is recorded by name for plugin matching.
            localDir.listFiles()?.forEach { file ->
                if (file.name == FILENAME_MANIFEST) {
                    val manifest = file.readBytes()
                    if (file.canRead() && manifest.isNotEmpty()) {
                        manifests.add(TapManifest.ADAPTER.decode(manifest))
                    }
                } else {
                    moduleMaps[file.name] = file.absolutePath
                }
            }
            // No manifest file, or an empty one, gives a single default manifest.
            if (manifests.isEmpty()) {
                return listOf(TapManifest())
            }

            // Matching is by substring. For plugin "net", files "net.so" and "network.apk" both
            // match, and the first in listFiles order wins. With no match, localPath is null. A
            // null pluginName throws.
            for (p in manifests[0].pluginList) {
                val pluginFiles = mutableMapOf<String, String>()
                for ((k, v) in moduleMaps) {
                    if (k.contains(p.pluginName!!)) {
                        pluginFiles[k] = v
                    }
                }
                val path = pluginFiles.values.firstOrNull()
                pluginList.add(p.copy(localPath = path))
            }
            // Keeps the id, version, and extInfo of the decoded manifest. Replaces the plugin list
            // with the resolved one, and sets the last two positional fields to true and 0.
            manifests[0] = manifests[0].copy(
                manifests[0].artifactId,
                manifests[0].artifactVersion,
                pluginList,
                manifests[0].extInfo,
                true,
                0
            )
            return manifests
        }
        // A missing or non-directory localDir, like one without a manifest file, gives one default
        // manifest rather than an empty list.
        return listOf(TapManifest())
    }

    /**
     * Status -8 or -1 adds a manifest carrying the trace's version with last field 1. Status -3
     * adds version -2 with last field 1. Status -2 adds version -3 with last field 2. Any other
     * status adds nothing, and the directory is read.
     */
    private fun addLocalManifest(manifests: MutableList<TapManifest>) {
        when (configTrace.status) {
            -8 -> manifests.add(
                TapManifest(
                    configId, configTrace.version, emptyList(), null, false, 1
                )
            )
            -1 -> manifests.add(
                TapManifest(
                    configId, configTrace.version, emptyList(), null, false, 1
                )
            )
            -3 -> manifests.add(
                TapManifest(
                    configId, -2, emptyList(), null, false, 1
                )
            )
            -2 -> manifests.add(
                TapManifest(
                    configId, -3, emptyList(), null, false, 2
                )
            )
        }
    }

    /**
     * Reacts only when the id matches and the directory exists. localDir then takes the trace's
     * current path.
     */
    override fun onConfigChanged(configId: String, code: Int, moduleName: String) {
        File(configTrace.localDir).run {
            if (configTrace.configId == configId && exists()) {
                this@LocalManifestProvider.localDir = this
                notifyFileListener()
            }
        }
    }

    private fun notifyFileListener() {
        fileListener?.invoke(configId, localDir)
    }

    /**
     * Setting the same listener again does nothing. A new listener is notified at once when the
     * state is already Loaded or Failed, so binding after loading still delivers the directory.
     */
    fun setFileListener(fileListener: (configId: String, File) -> Unit) {
        if (fileListener != this.fileListener) {
            this.fileListener = fileListener
            if (ConfigStates.isLoaded(configTrace.state) || ConfigStates.isFailed(configTrace.state)) {
                notifyFileListener()
            }
        }
    }

    companion object {
        const val FILENAME_MANIFEST = "TapManifest"
    }
}
