/*
 * Checks that the refresh time in the served remote_config.json sets the activity's bannerRef, and
 * that three bad configs leave it at 30000. The served file's bytes are saved before each test and
 * written back after it, because the second test overwrites and deletes the file.
 */
package org.cocos2dx.javascript;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.cocos2dx.javascript.AppActivityTest.activity;
import static org.cocos2dx.javascript.AppActivityTest.cmd;
import static org.cocos2dx.javascript.AppActivityTest.logged;
import static org.cocos2dx.javascript.AppActivityTest.shows;
import static org.cocos2dx.javascript.AppActivityTest.start;
import static org.cocos2dx.javascript.AppActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Needs the config server stand-in: bash stubs/config-server/serve.sh start. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest
{
    /**
     * With config.server.dir unset, File treats this as a path relative to the working directory.
     */
    private final File served = new File(System.getProperty("config.server.dir"), "www/remote_config.json");
    private byte[] original;

    @Before
    public void setUp() throws Exception
    {
        // Throws if the file is absent, so every test fails here first.
        original = Files.readAllBytes(served.toPath());
    }

    @After
    public void restore() throws Exception
    {
        // Also recreates the file that the missing-config case deleted.
        Files.write(served.toPath(), original);
    }

    @Test
    public void servedRefreshTimeDrivesTheBannerRefresh() throws Exception
    {
        AppActivityTest.reset();
        start();
        assertTrue(waitFor(() -> activity.bannerRef == 20000));
        cmd(101);
        long shown = shows("NATIVE_BANNER_POS_ID");
        // Glide's fades move the looper's clock by a few frames while they run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(19000));
        // At 19000 ms the 20000 ms interval has not passed, so there are no new shows.
        assertEquals(shown, shows("NATIVE_BANNER_POS_ID"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // At 21000 ms the interval has passed once, giving exactly one more show; the spare 1000
        // ms absorbs the clock moves.
        assertEquals(shown + 1, shows("NATIVE_BANNER_POS_ID"));
    }

    @Test
    public void otherVersionBadOrMissingConfigLeavesBannerRef() throws Exception
    {
        for (String config : new String[] {"{\"ignoreVersion\": \"0.9\", \"bannerRefreshTime\": 5}", "{not json", null})
        {
            AppActivityTest.reset();
            if (config == null)
                assertTrue(served.delete());
            else
                Files.write(served.toPath(), config.getBytes());
            start();
            // The missing-file case expects an empty text after the marker.
            assertTrue(logged("远程配置", config == null ? "" : config));
            // Gives a late config apply time to change bannerRef before the check.
            Thread.sleep(300);
            assertEquals(30000, activity.bannerRef);
        }
    }
}
