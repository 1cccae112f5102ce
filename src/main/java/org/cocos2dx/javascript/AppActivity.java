/*
 * Everything here runs in a fixed order: onCreate publishes the activity in gActivity, hands the
 * GL surface to SDKWrapper before init, and only then loads the banner. Script commands cross to
 * the UI thread before runCmd touches views, while JSFun crosses back to the GL thread before
 * evaluating script. The main-looper handler and its self-reposting runnable form the only timer,
 * and runCmd alone starts it. Each lifecycle callback calls super before forwarding, except
 * onDestroy, which stops the timer and forwards before super.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The game's start. It hands the activity to SDKWrapper, forwards its lifecycle there, and is the
 * bridge between the game script and the ads: JavaCmdImp takes the script's numbered commands and
 * JSFun sends results back to the script.
 */
public class AppActivity extends Cocos2dxActivity
{
    /**
     * Set in onCreate and read by JavaCmdImp and JSFun, so a call to either before onCreate
     * dereferences null; a newer activity replaces the older one here.
     */
    public static AppActivity gActivity;

    /** Refresh period of the native banner in ms; the remote config may change it. */
    public int bannerRef = 30000;

    /**
     * Bound to the main looper, so the banner refresh runs on the UI thread like runCmd does.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Each run reposts itself, so once posted it repeats until removeCallbacks. bannerRef is read
     * at every repost, so a changed value applies from the next cycle; with 30000 the refreshes
     * fall at 0 s, 30 s, 60 s and so on.
     */
    private final Runnable bannerRefresh = new Runnable()
    {
        @Override
        public void run()
        {
            SDKWrapper.getInstance().refBanner();
            handler.postDelayed(this, bannerRef);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        gActivity = this;
        SDKWrapper.getInstance().setGLSurfaceView(getGLSurfaceView(), this);
        SDKWrapper.getInstance().init(this, this);
        // Loads the banner without starting the refresh timer; only command 101 starts it.
        SDKWrapper.getInstance().LoadBanner();
    }

    /**
     * Runs one numbered command of the game script on the UI thread. Static, since the script
     * bridge reaches static methods only.
     */
    public static void JavaCmdImp(final int cmd)
    {
        // runOnUiThread runs the command at once when already on the UI thread and posts it
        // otherwise, so view work in runCmd never runs on the script's thread.
        gActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                gActivity.runCmd(cmd);
            }
        });
    }

    private void runCmd(int cmd)
    {
        SDKWrapper sdk = SDKWrapper.getInstance();
        // There is no default branch, so an unlisted code does nothing.
        switch (cmd)
        {
            case 101:
                sdk.showNativeBanner = true;
                sdk.ShowNavBanner();
                // Removing before posting keeps a repeated 101 from stacking a second timer; the
                // post runs refBanner at once and then every bannerRef ms.
                handler.removeCallbacks(bannerRefresh);
                handler.post(bannerRefresh);
                break;
            case 102:
                // Stopping the timer first means no refresh is scheduled after the banners are
                // hidden.
                handler.removeCallbacks(bannerRefresh);
                sdk.hideAllADBanners();
                break;
            case 103:
                sdk.showNativeBannerSmall = true;
                sdk.ShowNavBannerSmall();
                // The small banner is refreshed once here and has no timer of its own.
                sdk.refBannerSmall();
                break;
            case 104:
                sdk.showNative640Banner = true;
                sdk.showNative_640_Banner();
                // Unlike the other banners, this one loads through the ad object directly after
                // showing.
                sdk.mNativeAd_banner_big.loadAd();
                break;
            case 201:
                sdk.playVideo();
                break;
            case 202:
                sdk.reLoadVideo();
                break;
            case 301:
                sdk.showInsertAd();
                break;
            case 401:
                sdk.closeNativeAd();
                break;
            case 402:
                sdk.showNativeAdvanceBig = true;
                sdk.createNativeAdvanceBig();
                break;
        }
    }

    /** Calls the game script with an event and its value, on the GL thread. */
    public static void JSFun(final String event, final int value)
    {
        // The script engine lives on the GL thread; JSFun("video", 1) evaluates
        // window.JSFun("video",1) there.
        gActivity.runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                Cocos2dxJavascriptJavaBridge.evalString("window.JSFun(\"" + event + "\"," + value + ")");
            }
        });
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        SDKWrapper.getInstance().onStart();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        SDKWrapper.getInstance().onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        SDKWrapper.getInstance().onResume();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    @Override
    protected void onDestroy()
    {
        // The timer stops before SDKWrapper and super tear down, so no refresh runs against a
        // destroyed activity.
        handler.removeCallbacks(bannerRefresh);
        SDKWrapper.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        SDKWrapper.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        SDKWrapper.getInstance().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
    }
}
