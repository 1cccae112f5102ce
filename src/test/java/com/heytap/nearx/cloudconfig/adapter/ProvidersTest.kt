/*
 * Plain JUnit tests of local manifest lookup and of how ResultAdapter shapes query results.
 * manifests builds a LocalManifestProvider over a ConfigTrace and queries "plugins", so each
 * assertion follows from the trace's status and localDir alone.
 */
package com.heytap.nearx.cloudconfig.adapter

import com.heytap.nearx.cloudconfig.bean.ConfigTrace
import com.heytap.nearx.cloudconfig.bean.PluginInfo
import com.heytap.nearx.cloudconfig.bean.QueryParams
import com.heytap.nearx.cloudconfig.bean.TapManifest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class ProvidersTest {

    @get:Rule
    val folder = TemporaryFolder()

    private fun manifests(trace: ConfigTrace) = LocalManifestProvider(trace).queryManifests(QueryParams("plugins"))

    @Test
    fun manifestFollowsTheStatusThenTheLocalDir() {
        val trace = ConfigTrace("plugins").apply { version = 4 }
        val expected = mapOf(
            -8 to TapManifest("plugins", 4, emptyList(), null, false, 1),
            -1 to TapManifest("plugins", 4, emptyList(), null, false, 1),
            -3 to TapManifest("plugins", -2, emptyList(), null, false, 1),
            -2 to TapManifest("plugins", -3, emptyList(), null, false, 2)
        )
        expected.forEach { (status, manifest) ->
            trace.status = status
            assertEquals(listOf(manifest), manifests(trace))
        }
        trace.status = 0
        trace.localDir = folder.root.path + "/missing"
        assertEquals(listOf(TapManifest()), manifests(trace))
        trace.localDir = folder.root.path
        assertEquals(listOf(TapManifest()), manifests(trace))

        folder.newFile("TapManifest").writeBytes(
            TapManifest("plugins", 4, listOf(PluginInfo("map"), PluginInfo("chat")), "ext", false, 5).encode()
        )
        val map = folder.newFile("map_4.zip")
        trace.localDir = folder.root.path
        val plugins = listOf(PluginInfo("map", map.absolutePath), PluginInfo("chat", null))
        assertEquals(listOf(TapManifest("plugins", 4, plugins, "ext", true, 0)), manifests(trace))
    }

    @Test
    fun resultAdapterGivesListFirstOrRawResult() {
        val adapter = ResultAdapter.adapter
        val listQuery = QueryParams("c", originArgs = listOf(List::class.java, List::class.java, String::class.java))
        val itemQuery = QueryParams("c", originArgs = listOf(String::class.java, String::class.java, String::class.java))
        assertEquals(listOf("a", "b"), adapter.adapt<String, List<String>>(listQuery, listOf("a", "b")))
        assertEquals("a", adapter.adapt<String, String>(itemQuery, listOf("a", "b")))
        assertNull(adapter.adapt<String, String>(itemQuery, emptyList()))
        itemQuery.rawResult = "raw"
        assertEquals("raw", adapter.adapt<String, String>(itemQuery, null))
        listQuery.rawResult = "raw"
        assertEquals(listOf("raw"), adapter.adapt<String, List<String>>(listQuery, emptyList()))
    }
}
