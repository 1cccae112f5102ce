/*
 * Gives a file config's single file and pushes it to one listener whenever the config is loaded or
 * updated.
 */
package com.heytap.nearx.cloudconfig.adapter

import com.heytap.nearx.cloudconfig.api.EntityProvider
import com.heytap.nearx.cloudconfig.bean.ConfigStates
import com.heytap.nearx.cloudconfig.bean.ConfigTrace
import com.heytap.nearx.cloudconfig.bean.QueryParams
import java.io.File

/**
 * Provides the file of a file config: the path its update reported.
 */
internal class EntityListProvider(private val configTrace: ConfigTrace) : EntityProvider<File> {

    private var fileListener: ((configId: String, File) -> Unit)? = null

    fun getEntities(queryParams: QueryParams): List<File> = reportedFiles()

    private fun reportedFiles(): List<File> {
        val file = File(configTrace.localDir)
        // Empty when no path was reported or the file is gone.
        return if (configTrace.localDir.isNotEmpty() && file.exists()) listOf(file) else emptyList()
    }

    override fun queryManifests(queryParams: QueryParams): List<File> = getEntities(queryParams)

    override fun onConfigChanged(configId: String, code: Int, moduleName: String) {
        // Other states, such as LOADING or FAILED, push nothing.
        if (ConfigStates.isLoaded(code) || ConfigStates.isUpdated(code)) {
            reportedFiles().forEach { fileListener?.invoke(configId, it) }
        }
    }

    /** A new listener gets the current file at once when there is one. */
    fun setFileListener(fileListener: (configId: String, File) -> Unit) {
        // Replaces any earlier listener, as only one is kept.
        this.fileListener = fileListener
        // Passes the stored state, so under INIT or LOADING nothing is sent until a later report.
        onConfigChanged(configTrace.configId, configTrace.state, configTrace.localDir)
    }
}
