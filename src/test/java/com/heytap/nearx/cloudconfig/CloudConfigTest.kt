/*
 * Tests of CloudConfig under Robolectric that drive it with no network: init and report call
 * stateListener directly, as if stored config ids and state changes had been reported. rows writes
 * the entity file that a LOADED or UPDATED state points at, ToBanner turns each row into a Banner,
 * and create builds a proxy of Banners whose return types pick list, single item or observable.
 * Observable results, values and errors alike, go into the events queue, and next and nothingNext
 * read it with timeouts so a missing event fails rather than hangs.
 */
package com.heytap.nearx.cloudconfig

import com.heytap.nearx.cloudconfig.adapter.CountryCodeParamHandler
import com.heytap.nearx.cloudconfig.annotation.CountryCode
import com.heytap.nearx.cloudconfig.api.EntityConverter
import com.heytap.nearx.cloudconfig.api.ParamsProcessor
import com.heytap.nearx.cloudconfig.bean.ConfigId
import com.heytap.nearx.cloudconfig.bean.ConfigStates
import com.heytap.nearx.cloudconfig.bean.CoreEntity
import com.heytap.nearx.cloudconfig.bean.PluginInfo
import com.heytap.nearx.cloudconfig.bean.TapManifest
import com.heytap.nearx.cloudconfig.observable.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemProperties
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CloudConfigTest {

    /**
     * Nullable fields, since ToBanner copies whatever the entity's field map holds.
     */
    data class Banner(val title: String?, val country: String?)

    interface Banners {
        fun all(@CountryCode("country") country: String?): List<Banner>
        fun first(@CountryCode("country") country: String?): Banner?
        fun tagged(tag: String, @CountryCode("country") country: String?): Banner?
        fun watch(@CountryCode("country") country: String?): Observable<List<Banner>>
        /**
         * With no matching row this delivers an IllegalStateException to onError instead of a
         * value.
         */
        fun watchFirst(@CountryCode("country") country: String?): Observable<Banner>
    }

    interface Plugins {
        /**
         * A TYPE_PLUGIN config answers with its TapManifest, read from the reported directory.
         */
        fun manifest(): TapManifest
    }

    /**
     * Every test writes into the same directory, and rows overwrites entities.json each time.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val dir = File(context.filesDir, "banners").apply { mkdirs() }
    /**
     * Holds values and errors in arrival order; tests compare them one by one.
     */
    private val events = LinkedBlockingQueue<Any>()

    /**
     * Open so the params test can add ParamsProcessor to the same converter object.
     */
    open class ToBanner : EntityConverter<CoreEntity, Banner> {
        override fun convert(value: CoreEntity) = Banner(value.fields["title"], value.fields["country"])
    }

    /**
     * rows("Spring" to "CN") writes [{"title":"Spring","country":"CN"}]; a later call replaces
     * every row.
     */
    private fun rows(vararg rows: Pair<String, String>) = File(dir, "entities.json")
        .writeText(rows.joinToString(",", "[", "]") { """{"title":"${it.first}","country":"${it.second}"}""" })

    private fun cloudConfig(region: String = "", converter: EntityConverter<*, *> = ToBanner()) =
        CloudConfig(context, "https://config.example/cloud", region, entityConverters = mapOf("banners" to converter))

    /**
     * With no ids this is an init that found nothing stored, which changes when a load fires
     * observers.
     */
    private fun CloudConfig.init(vararg stored: ConfigId) = stateListener.onConfigIdsAdded(stored.toMutableList())

    /**
     * Version 0 is passed with every state, and the path defaults to the banners directory.
     */
    private fun CloudConfig.report(state: Int, configId: String = "banners", path: String = dir.path) =
        stateListener.onConfigStateChanged(state, configId, 0, path)

    /**
     * A ready instance: banners stored at version 1 and reported LOADED, so queries read
     * entities.json at once.
     */
    private fun loaded(region: String = "", converter: EntityConverter<*, *> = ToBanner()) = cloudConfig(region, converter)
        .apply { init(ConfigId("banners", CloudConfig.TYPE_ENTITY, 1)); report(ConfigStates.LOADED) }

    private fun CloudConfig.banners() = create(Banners::class.java, "banners")

    /**
     * The cast lets a nullable T go into the non-null queue.
     */
    private fun <T> Observable<T>.collect() = subscribe({ events.add(it as Any) }, { events.add(it) })

    /**
     * Waits up to 3 s and returns null on timeout, which fails the assertion.
     */
    private fun next() = events.poll(3, TimeUnit.SECONDS)

    private fun nothingNext() = assertNull(events.poll(300, TimeUnit.MILLISECONDS))

    @Test
    fun serviceMethodsReturnListOrFirstMatch() {
        rows("Spring" to "CN", "Summer" to "US", "Winter" to "CN")
        val banners = loaded().banners()
        assertEquals(listOf(Banner("Spring", "CN"), Banner("Winter", "CN")), banners.all("cn"))
        assertEquals(Banner("Summer", "US"), banners.first("US"))
        assertEquals(Banner("Summer", "US"), banners.tagged("any", "US"))
        assertNull(banners.first("FR"))
    }

    @Test
    fun observableQueriesAgainOnUpdate() {
        rows("Spring" to "CN")
        val config = loaded()
        config.banners().watch("CN").collect()
        assertEquals(listOf(Banner("Spring", "CN")), next())
        rows("Autumn" to "CN")
        config.report(ConfigStates.UPDATED)
        assertEquals(listOf(Banner("Autumn", "CN")), next())
        loaded().banners().watchFirst("FR").collect()
        assertTrue(next() is IllegalStateException)
    }

    @Test
    fun observableFiresOnlyByTheRules() {
        rows("Spring" to "CN")
        // Before init, an updated state fires at once; a loaded one waits.
        cloudConfig().apply { report(ConfigStates.UPDATED) }.banners().watch("CN").collect()
        assertEquals(listOf(Banner("Spring", "CN")), next())
        // The LOADED state comes before any init here, so the subscription waits silently.
        val fresh = cloudConfig().apply { report(ConfigStates.LOADED) }
        fresh.banners().watch("CN").collect()
        nothingNext()
        // After an init that found nothing stored, the first load fires.
        fresh.init()
        fresh.report(ConfigStates.LOADED)
        assertEquals(listOf(Banner("Spring", "CN")), next())
        // A config loaded before does not fire on load, but a failure does.
        val stored = cloudConfig().apply { init(ConfigId("banners", CloudConfig.TYPE_ENTITY, 1)); report(ConfigStates.LOADING) }
        stored.banners().watch("CN").collect()
        nothingNext()
        stored.report(ConfigStates.LOADED)
        nothingNext()
        // FAILED emits the stored rows even though LOADED did not.
        stored.report(ConfigStates.FAILED)
        assertEquals(listOf(Banner("Spring", "CN")), next())
    }

    @Test
    fun countryCodeComesFromArgumentRegionThenDevice() {
        rows("Spring" to "CN", "Summer" to "US", "Monsoon" to "IN", "Dry" to "ID", "Winter" to "FR")
        assertEquals("Spring", loaded(region = "oc").banners().first(null)?.title)
        assertEquals("Summer", loaded(region = "oc").banners().first("us")?.title)
        RuntimeEnvironment.setQualifiers("fr-rFR")
        assertEquals("Winter", loaded().banners().first("")?.title)
        ShadowSystemProperties.override(RegionProvider.trackRegionKey(), "IN")
        assertEquals("IN", CountryCodeParamHandler.resolveCountryCode(context, null))
        ShadowSystemProperties.override(RegionProvider.userRegionKey(), "ID")
        assertEquals("Dry", loaded().banners().first(null)?.title)
    }

    @Test
    fun paramsProcessorRewritesTheQueryOnce() {
        rows("Spring" to "CN", "Summer" to "US")
        var rewrites = 0
        val processor = object : ToBanner(), ParamsProcessor {
            override fun convert(params: Map<String, String>): Map<String, String> {
                rewrites++
                return params.mapValues { if (it.value == "CN") "US" else it.value }
            }
        }
        val config = loaded(converter = processor)
        config.banners().watch("CN").collect()
        assertEquals(listOf(Banner("Summer", "US")), next())
        config.report(ConfigStates.UPDATED)
        assertEquals(listOf(Banner("Summer", "US")), next())
        assertEquals(2, rewrites)
    }

    @Test
    fun fileAndPluginConfigsReachTheirObservers() {
        val config = cloudConfig().apply {
            init(ConfigId("theme", CloudConfig.TYPE_FILE, 1), ConfigId("plugins", CloudConfig.TYPE_PLUGIN, 2))
        }
        config.fileObservable("theme").collect()
        config.fileObservable("other").collect()
        val theme = File(context.filesDir, "theme.zip").apply { writeText("v1") }
        config.report(ConfigStates.LOADED, "theme", theme.path)
        assertEquals(theme, next())
        config.report(ConfigStates.UPDATED, "theme", theme.path)
        nothingNext()
        val theme2 = File(context.filesDir, "theme2.zip").apply { writeText("v2") }
        config.report(ConfigStates.UPDATED, "theme", theme2.path)
        assertEquals(theme2, next())

        val plugins = File(context.filesDir, "plugins").apply { mkdirs() }
        // Plugin "map" at version 2 is looked up as map_2.zip in the reported directory, which
        // sets its localPath and localReady.
        File(plugins, "TapManifest").writeBytes(TapManifest("plugins", 2, listOf(PluginInfo("map"))).encode())
        File(plugins, "map_2.zip").writeText("map")
        config.report(ConfigStates.LOADED, "plugins", plugins.path)
        val manifest = config.create(Plugins::class.java, "plugins").manifest()
        assertEquals(File(plugins, "map_2.zip").path, manifest.pluginList.single().localPath)
        assertEquals(true, manifest.localReady)
    }

    @Test
    fun stateReportsSetTheTraceAndReachSubscribers() {
        rows("Spring" to "CN")
        val config = cloudConfig()
        assertFalse(config.isInitialized())
        config.init(ConfigId("banners", CloudConfig.TYPE_ENTITY, 7))
        assertTrue(config.isInitialized())
        assertTrue(config.hasLoadedBefore())
        config.report(ConfigStates.LOADING)
        config.banners().watch("CN").collect()
        val error = RuntimeException("download failed")
        config.stateListener.onConfigError(500, "banners", -1, error)
        // Compared as a set because the order of the two events is not fixed.
        assertEquals(setOf(error, listOf(Banner("Spring", "CN"))), setOf(next(), next()))
        val trace = config.getConfigTrace("banners")
        assertEquals(listOf(CloudConfig.TYPE_ENTITY, 7, dir.path, -1, ConfigStates.FAILED),
            listOf(trace.configType, trace.version, trace.localDir, trace.status, trace.state))
        assertFalse(cloudConfig().apply { init() }.hasLoadedBefore())
    }
}
