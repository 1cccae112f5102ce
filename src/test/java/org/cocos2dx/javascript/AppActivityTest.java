/*
 * Robolectric tests that run the real AppActivity with StandInAdService switched by static flags.
 * start builds and resumes the activity, cmd sends a script command and drains the main looper,
 * and results are read from views and from ShadowLog: script calls under the bridge tag and ad
 * shows as "show <posId>". Since singletons and flags outlive an activity, reset clears them
 * before each test.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.heytap.msp.mobad.api.StandInAdService;
import com.sihai.jingsumotuoche.nearme.gamecenter.R;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest
{
    /**
     * Static so the static helpers can reach the activity that start built.
     */
    static ActivityController<AppActivity> controller;
    static AppActivity activity;

    @Before
    public void setUp() throws Exception
    {
        reset();
    }

    /**
     * The game's singletons outlive an activity; each test starts the game afresh. Glide's too: a
     * load still running when a test ends would answer on the looper that the next test clears.
     */
    static void reset() throws Exception
    {
        // Nulling the private static instances makes the next getInstance build a fresh SDKWrapper
        // and a fresh Glide.
        for (Field instance : new Field[]{SDKWrapper.class.getDeclaredField("mInstace"), Glide.class.getDeclaredField("glide")})
        {
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // These static switches and the plugin record would otherwise carry into the next test.
        StandInAdService.failingPosIds.clear();
        StandInAdService.bannerWithoutView = false;
        StandInAdService.landingPageVisit = false;
        SDKWrapper.lureTouch512 = false;
        RecordingPlugin.calls.clear();
    }

    /** Starts the game as Android does, and lets the first loads answer. */
    static SDKWrapper start()
    {
        // setup runs the activity through create, start and resume, so onCreate's banner load has
        // already been issued.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        settle();
        return SDKWrapper.getInstance();
    }

    static void cmd(int cmd)
    {
        // settle then runs what the command posted, such as the first refresh; idle runs only work
        // that is due now, so the repost bannerRef ms later does not run.
        AppActivity.JavaCmdImp(cmd);
        settle();
    }

    static void settle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, as the timers and threads need real time; its
     * clock moves too, as Glide sizes its targets in a layout pass.
     */
    static boolean waitFor(Callable<Boolean> condition) throws Exception
    {
        // At most 250 rounds of 20 ms looper time and a 20 ms sleep: about 5 s of looper clock and
        // at least 5 s of real time before giving up.
        for (int i = 0; i < 250; i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call())
                return true;
            Thread.sleep(20);
        }
        return false;
    }

    static boolean logged(final String tag, final String msg) throws Exception
    {
        // Needs an exact message among all entries for the tag, checked again each round.
        return waitFor(() -> ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(msg)));
    }

    static boolean scriptGot(String event, int value) throws Exception
    {
        // Builds the same string JSFun evaluates; scriptGot("video", 1) looks for
        // window.JSFun("video",1).
        return logged(Cocos2dxJavascriptJavaBridge.TAG, "window.JSFun(\"" + event + "\"," + value + ")");
    }

    static long shows(String posId)
    {
        // A count rather than a flag, so a second show of the same slot can be told apart.
        return ShadowLog.getLogsForTag("MobAdStandIn").stream().filter(item -> item.msg.equals("show " + posId)).count();
    }

    static boolean visible(int id)
    {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startCreatesEverySlotAndShowsTheBanners()
    {
        // After start the main native banner shows the NATIVE_BANNER_POS_ID ad next to the visible
        // SDK banner view, and the other three containers stay hidden until their commands.
        SDKWrapper sdk = start();
        assertSame(activity, AppActivity.gActivity);
        assertTrue(visible(R.id.native_ad_container_banner));
        assertEquals("Ad NATIVE_BANNER_POS_ID", text(R.id.title_tv));
        assertEquals(View.VISIBLE, sdk.view_banner.getVisibility());
        assertNotNull(sdk.mRewardVideoAd);
        assertNotNull(sdk.mInterstitialAd);
        assertFalse(visible(R.id.native_ad_container));
        assertFalse(visible(R.id.native_ad_container_banner_small));
        assertFalse(visible(R.id.native_ad_container_banner_big));
    }

    @Test
    public void lifecycleReachesThePluginsOfProjectJson()
    {
        start();
        controller.newIntent(new Intent());
        Bundle state = new Bundle();
        controller.saveInstanceState(state).pause().stop().restart();
        activity.onRestoreInstanceState(state);
        activity.onActivityResult(1, 0, null);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        activity.onBackPressed();
        controller.destroy();
        // The first four plugin calls must come in this order; the rest are only checked for
        // presence.
        assertEquals(Arrays.asList("setGLSurfaceView", "init", "onStart", "onResume"), RecordingPlugin.calls.subList(0, 4));
        assertTrue(RecordingPlugin.calls.containsAll(Arrays.asList("onNewIntent", "onSaveInstanceState", "onPause", "onStop",
                "onRestart", "onRestoreInstanceState", "onActivityResult", "onConfigurationChanged", "onBackPressed", "onDestroy")));
    }

    @Test
    public void startWithoutAnSdkBannerViewStillShowsTheNativeBanner()
    {
        // With no SDK banner view, view_banner stays null while the native banner still shows.
        StandInAdService.bannerWithoutView = true;
        SDKWrapper sdk = start();
        assertNull(sdk.view_banner);
        assertTrue(visible(R.id.native_ad_container_banner));
    }

    @Test
    public void jsFunCallsTheScript() throws Exception
    {
        start();
        AppActivity.JSFun("video", 1);
        assertTrue(scriptGot("video", 1));
    }

    @Test
    public void rewardVideoReportsTheRewardAndLoadsTheNext() throws Exception
    {
        SDKWrapper sdk = start();
        // The first reward load reports videoload 1; playing reports video 1, and a new ad becomes
        // ready afterwards.
        assertTrue(scriptGot("videoload", 1));
        cmd(201);
        assertTrue(scriptGot("video", 1));
        assertTrue(waitFor(() -> sdk.mRewardVideoAd.isReady()));
    }

    @Test
    public void rewardVideoWithALandingPageVisitReportsTheRewardOnce() throws Exception
    {
        start();
        StandInAdService.landingPageVisit = true;
        cmd(201);
        assertTrue(scriptGot("video", 1));
        // A second of real time lets any repeated reward report reach the log before the count
        // must be exactly one.
        Thread.sleep(1000);
        assertEquals(1, ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).stream()
                .filter(item -> item.msg.startsWith("window.JSFun(\"video\",")).count());
    }

    @Test
    public void rewardVideoThatCannotPlayReportsNoReward() throws Exception
    {
        SDKWrapper sdk = start();
        // The failing id is added after start, so the load succeeded but playing fails and reports
        // 0; reloading then fails too and reports videoload 0.
        StandInAdService.failingPosIds.add("REWARD_VIDEO_POS_ID");
        cmd(201);
        assertTrue(scriptGot("video", 0));
        assertFalse(sdk.mRewardVideoAd.isReady());
        cmd(202);
        assertTrue(scriptGot("videoload", 0));
    }

    @Test
    public void interstitialShowsAndReloadsOnClose()
    {
        start();
        cmd(301);
        assertEquals(1, shows("INTERSTITIAL_POS_ID"));
        cmd(301);
        // The second show succeeds only because closing the first reloaded the ad, taking the
        // count from 1 to 2.
        assertEquals(2, shows("INTERSTITIAL_POS_ID"));
    }

    @Test
    public void commandsShowAndHideEveryBanner() throws Exception
    {
        SDKWrapper sdk = start();
        // The close image of the big banner loads through Glide, hence waitFor; 102 then hides all
        // three containers and the SDK banner view.
        cmd(103);
        assertTrue(visible(R.id.native_ad_container_banner_small));
        assertEquals("Ad NATIVE_BANNER_SMALL_POS_ID", text(R.id.title_tv_small));
        cmd(104);
        assertTrue(visible(R.id.native_ad_container_banner_big));
        assertEquals("Ad NATIVE_640_BANNER_POS_ID", text(R.id.title_tv_big));
        assertEquals(View.GONE, activity.findViewById(R.id.action_bn_big).getVisibility());
        assertTrue(waitFor(() -> ((ImageView) activity.findViewById(R.id.banner_close_big)).getDrawable() != null));
        cmd(102);
        assertFalse(visible(R.id.native_ad_container_banner));
        assertFalse(visible(R.id.native_ad_container_banner_small));
        assertFalse(visible(R.id.native_ad_container_banner_big));
        assertEquals(View.GONE, sdk.view_banner.getVisibility());
    }

    @Test
    public void bigNativeAdShowsAndItsCloseTellsTheGame() throws Exception
    {
        start();
        // Clicking the ad sets playAd, and the close button hides the container once the looper
        // drains.
        cmd(402);
        assertTrue(visible(R.id.native_ad_container));
        assertEquals("Ad NATIVE_ADVANCE_POS_ID", text(R.id.title_tv_new));
        assertTrue(waitFor(() -> ((ImageView) activity.findViewById(R.id.img_iv_new)).getDrawable() != null));
        activity.findViewById(R.id.click_bn_new).performClick();
        assertTrue(SDKWrapper.getInstance().playAd);
        activity.findViewById(R.id.close_iv_new).performClick();
        settle();
        assertFalse(visible(R.id.native_ad_container));
    }

    @Test
    public void failingSlotsFallBackToTheirCopies()
    {
        // Each main slot fails, so every title comes from its COPY slot instead.
        StandInAdService.failingPosIds.addAll(Arrays.asList("NATIVE_BANNER_POS_ID", "NATIVE_BANNER_SMALL_POS_ID",
                "NATIVE_640_BANNER_POS_ID", "NATIVE_ADVANCE_POS_ID"));
        start();
        cmd(103);
        cmd(104);
        cmd(402);
        assertEquals("Ad NATIVE_BANNER_COPY_POS_ID", text(R.id.title_tv));
        assertEquals("Ad NATIVE_BANNER_SMALL_COPY_POS_ID", text(R.id.title_tv_small));
        assertEquals("Ad NATIVE_640_BANNER_COPY_POS_ID", text(R.id.title_tv_big));
        assertEquals("Ad NATIVE_ADVANCE_COPY_POS_ID", text(R.id.title_tv_new));
    }

    @Test
    public void withoutNativeAdsTheSdkAdsStandIn()
    {
        // With both main banner ids failing, the native container stays hidden but the SDK banner
        // shows; calling ShowNativeAdvanceBig without the 402 command's createNativeAdvanceBig
        // shows the interstitial once.
        StandInAdService.failingPosIds.addAll(Arrays.asList("NATIVE_BANNER_POS_ID", "NATIVE_BANNER_COPY_POS_ID"));
        SDKWrapper sdk = start();
        assertFalse(visible(R.id.native_ad_container_banner));
        assertEquals(View.VISIBLE, sdk.view_banner.getVisibility());
        sdk.showNativeAdvanceBig = true;
        sdk.ShowNativeAdvanceBig();
        settle();
        assertEquals(1, shows("INTERSTITIAL_POS_ID"));
    }

    @Test
    public void aLoadAfterHideShowsNothing()
    {
        SDKWrapper sdk = start();
        cmd(102);
        // After hiding, a refresh adds no show and the container stays hidden.
        long before = shows("NATIVE_BANNER_POS_ID");
        sdk.refBanner();
        settle();
        assertEquals(before, shows("NATIVE_BANNER_POS_ID"));
        assertFalse(visible(R.id.native_ad_container_banner));
    }

    @Test
    public void lureTouchWidensTheClickArea()
    {
        // By default only re2 handles clicks, not the container; with lureTouch512 set and 101
        // sent again, the container itself sets playAd, and the action button reads "Open".
        SDKWrapper sdk = start();
        View container = activity.findViewById(R.id.native_ad_container_banner);
        assertFalse(container.performClick());
        activity.findViewById(R.id.re2).performClick();
        assertTrue(sdk.playAd);
        SDKWrapper.lureTouch512 = true;
        cmd(101);
        sdk.playAd = false;
        assertTrue(container.performClick());
        assertTrue(sdk.playAd);
        assertEquals("Open", ((Button) activity.findViewById(R.id.action_bn)).getText().toString());
    }
}
