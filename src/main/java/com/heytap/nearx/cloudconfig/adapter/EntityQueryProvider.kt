package com.heytap.nearx.cloudconfig.adapter

import com.heytap.nearx.cloudconfig.api.EntityProvider
import com.heytap.nearx.cloudconfig.bean.ConfigTrace
import com.heytap.nearx.cloudconfig.bean.CoreEntity
import com.heytap.nearx.cloudconfig.bean.QueryParams
import org.json.JSONArray
import java.io.File

/**
 * Provides the rows of an entity config, stored in its local dir as a JSON array of flat objects.
 * The rows are read once and again after each change of the config.
 */
internal class EntityQueryProvider<T : CoreEntity>(private val configTrace: ConfigTrace) : EntityProvider<CoreEntity> {

    @Volatile
    private var rows: List<CoreEntity>? = null

    /** The rows whose fields match every entry of the query map. */
    fun getEntity(queryParams: QueryParams): List<CoreEntity?> {
        // An empty query map matches every row. Values are compared exactly, so "cn" does not
        // match "CN".
        return readRows().filter { row ->
            queryParams.queryParams().all { (key, value) -> row.fields[key] == value }
        }
    }

    override fun queryManifests(queryParams: QueryParams): List<CoreEntity> = getEntity(queryParams).filterNotNull()

    override fun onConfigChanged(configId: String, code: Int, moduleName: String) {
        // Every state change drops the cached rows. The next query rereads the file from the
        // current localDir.
        rows = null
    }

    /**
     * Two threads may both read the file, and the last one to finish sets rows.
     */
    private fun readRows(): List<CoreEntity> = rows ?: run {
        val file = File(configTrace.localDir, FILENAME_ENTITIES)
        // A missing file gives no rows. Malformed JSON, or an element that is not an object,
        // throws.
        val array = if (file.isFile) JSONArray(file.readText()) else JSONArray()
        (0 until array.length()).map { i ->
            val row = array.getJSONObject(i)
            CoreEntity(row.keys().asSequence().associateWith { row.getString(it) })
        }.also { rows = it }
    }

    companion object {
        const val FILENAME_ENTITIES = "entities.json"
    }
}
