/*
 * Runs the library end to end in a unit test. It writes an entity config, a file config and a
 * plugin config under the app's files dir and reports them through a CloudConfig's stateListener,
 * as the update source would. It then reads them back through service proxies and a file stream,
 * printing each result. The reports must come first, since they give each trace its type and path.
 */
package com.heytap.nearx.cloudconfig

import com.heytap.nearx.cloudconfig.annotation.CountryCode
import com.heytap.nearx.cloudconfig.api.EntityConverter
import com.heytap.nearx.cloudconfig.bean.ConfigId
import com.heytap.nearx.cloudconfig.bean.ConfigStates
import com.heytap.nearx.cloudconfig.bean.CoreEntity
import com.heytap.nearx.cloudconfig.bean.PluginInfo
import com.heytap.nearx.cloudconfig.bean.TapManifest
import com.heytap.nearx.cloudconfig.observable.Observable
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * The library's example (mvn -q test -Pexample), under Robolectric for its Context. It reports
 * an entity, a file and a plugin config through CloudConfig's state listener, as the update
 * source would, and calls a service.
 */
@RunWith(RobolectricTestRunner::class)
class CloudConfigExample {

    data class Banner(val title: String?, val country: String?)

    interface BannerService {
        fun banners(@CountryCode("country") country: String?): List<Banner>

        fun firstBanner(@CountryCode("country") country: String?): Banner?

        fun watchBanners(@CountryCode("country") country: String?): Observable<List<Banner>>
    }

    interface PluginService {
        fun manifest(): TapManifest
    }

    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        val root = File(context.filesDir, "configs")
        val bannerDir = File(root, "banners").apply { mkdirs() }
        // Three flat rows. EntityQueryProvider compares query fields with these string values
        // exactly, so two rows have country CN and one has US.
        File(bannerDir, "entities.json").writeText(
            """[{"title":"Spring sale","country":"CN"},{"title":"Summer sale","country":"US"},""" +
                    """{"title":"New year","country":"CN"}]"""
        )
        val themeFile = File(root, "theme.zip").apply { writeText("theme") }
        val pluginDir = File(root, "plugins").apply { mkdirs() }
        // Encoded with the hand-written Wire adapter. Version 3 matches the version reported for
        // plugins below, and only map gets a file here; chat has none.
        File(pluginDir, "TapManifest").writeBytes(
            TapManifest("plugins", 3, listOf(PluginInfo("map"), PluginInfo("chat"))).encode()
        )
        File(pluginDir, "map_3.zip").writeText("map")

        val toBanner = object : EntityConverter<CoreEntity, Banner> {
            override fun convert(value: CoreEntity) = Banner(value.fields["title"], value.fields["country"])
        }
        // Only banners has a converter, and the named argument keeps the default region code and
        // logger.
        val cloudConfig = CloudConfig(context, "https://config.example/cloud", entityConverters = mapOf("banners" to toBanner))
        val updates = cloudConfig.stateListener
        // Sets each trace's type and version before any provider exists, so entityProvider with
        // type 0 later picks the list provider for theme and the manifest provider for plugins.
        updates.onConfigIdsAdded(mutableListOf(
            ConfigId("banners", CloudConfig.TYPE_ENTITY, 1),
            ConfigId("theme", CloudConfig.TYPE_FILE, 1),
            ConfigId("plugins", CloudConfig.TYPE_PLUGIN, 3)
        ))
        updates.onConfigStateChanged(ConfigStates.LOADED, "banners", 0, bannerDir.path)
        updates.onConfigStateChanged(ConfigStates.LOADED, "theme", 0, themeFile.path)
        updates.onConfigStateChanged(ConfigStates.LOADED, "plugins", 0, pluginDir.path)

        val service = cloudConfig.create(BannerService::class.java, "banners")
        println("banners(\"cn\") = ${service.banners("cn")}")
        println("firstBanner(null), country from the device = ${service.firstBanner(null)}")
        service.watchBanners("CN").subscribe({ println("watchBanners(\"CN\") = $it") }, null)
        Thread.sleep(500)
        File(bannerDir, "entities.json").writeText("""[{"title":"Autumn sale","country":"CN"}]""")
        // The file is rewritten before this report because the state setter passes UPDATED to the
        // config's provider, when one exists. An EntityQueryProvider then drops its cached rows,
        // so the next query reads the new single row.
        updates.onConfigStateChanged(ConfigStates.UPDATED, "banners", 0, bannerDir.path)
        Thread.sleep(500)

        cloudConfig.fileObservable("theme").subscribeOnNext { println("theme file = $it") }
        println("plugin manifest = ${cloudConfig.create(PluginService::class.java, "plugins").manifest()}")
    }
}
