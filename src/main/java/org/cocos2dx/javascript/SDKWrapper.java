/*
 * A singleton that connects a Cocos2d-x game activity to the heytap mobad ad SDK and to the
 * service classes listed in project.json. setGLSurfaceView must run first, because it loads those
 * service classes, and then init creates every ad loader: rewarded video, interstitial, a standard
 * banner, a 640x320 native advance ad and three native banners (512, small and 640 big). Each
 * native slot has a primary loader and a copy loader, and the primary's failure calls loadAd on
 * the copy. Package-visible show flags record whether a slot should appear, so a load that
 * finishes later shows the slot only while its flag is set. Results go back to the game through
 * appActivity.JSFun and appActivity.JavaCmdImp.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.sihai.jingsumotuoche.nearme.gamecenter.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HttpsURLConnection;

import org.cocos2dx.javascript.service.SDKClass;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKWrapper
{
    public static final String TAG = "调试SDKWraper";
    /**
     * Set by init. Every overlay view is added to this activity, and game callbacks (JSFun,
     * JavaCmdImp) go through it.
     */
    private static AppActivity appActivity;
    /**
     * When true, the native banner show methods forward a click anywhere on the ad container to
     * onAdClick. When false, only the re2, re2_small or re2_big area does.
     */
    public static boolean lureTouch512;

    /**
     * Filled only by loadSDKClass and null before that runs. init and every lifecycle forwarder
     * iterate it, so loadSDKClass (via setGLSurfaceView) has to run first.
     */
    private List<SDKClass> sdkClasses;
    /**
     * Lazily created by getInstance. The class has no explicit constructor, so this is the only
     * instance path shown.
     */
    private static SDKWrapper mInstace;

    /**
     * Returned by getContext and passed to every ad constructor. Both setGLSurfaceView and init
     * assign it, and the later call wins.
     */
    private Context mainActive = null;
//公共
    View view_banner;
    /**
     * Overlay roots. Each is inflated with a null parent and added once with addContentView, and
     * stays null until its create method runs, which is why the hide methods check for null.
     */
    View view_native;
    View view_native_0330;
    View  view_native_banner;
    View  view_native_banner_small;
    View  view_native_banner_big;
    private  View view_reward;

    TextView mStatusTv;
   public static RewardVideoAd mRewardVideoAd;
    /**
     * Reward marker for the current show. onVideoPlayStart resets it to 0, onReward sets it to
     * 100, and the close callbacks report 1 to the game only when it is 100.
     */
    private int videoPlay = 0;
    /**
     * True only between the interstitial's onAdReady and its next failure or close. showInsertAd
     * shows the ad only while it is true.
     */
    private boolean bInsertAdLoaded;

    public static BannerAd mBannerAd;
    public static InterstitialAd mInterstitialAd;
    NativeAdvanceAd mNativeAdvanceAd;
    NativeAdvanceAd mNativeAdvanceAd_0330;
    NativeAdvanceAd mNativeAdvanceAd_0330_Copy;

    AQuery mAQuery_native;
    AQuery mAQuery_0330;
    INativeAdvanceData mINativeAdData;
    INativeAdvanceData mINativeAdData_0330;
    /**
     * Show flags. A load callback calls its show method only while the matching flag is true, and
     * the hide methods clear it. This class only ever assigns false to them.
     */
    boolean showNativeAdvanceBig;
    boolean showBanner;
    boolean showNativeBanner;
    boolean showNativeBannerSmall = false;
    boolean showNative640Banner;
    /**
     * Nothing in this class assigns it, so it stays true and createrNative_Banner inflates the
     * blank 512 layout.
     */
    private boolean isBannerBlank = true;

    AnimationDrawable animationDrawable;

    /**
     * Clearing the flag first stops a load that finishes later from showing the ad again through
     * onAdSuccess.
     */
    void closeNativeAd()
    {
        showNativeAdvanceBig =false;
        if (view_native!=null)
            view_native.findViewById(R.id.native_ad_container).setVisibility(View.GONE);
    }

    //新建原生大广告 640*320
    void createNativeAdvanceBig()
    {
        // On a repeat call the existing loader is reused and only reloaded. On the first call the
        // view and both loaders are built, but no loadAd runs on that path, so the first load
        // starts on the next call.
        if(mNativeAdvanceAd!=null)
        {
            mNativeAdvanceAd.loadAd();
        }else {
            // The view is inflated with a null parent and overlaid on the activity content. Its
            // container starts hidden and becomes visible only in ShowNativeAdvanceBig.
            view_native = LayoutInflater.from(appActivity.gActivity).inflate(R.layout.activity_native_advance_640x320, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            appActivity.addContentView(view_native,params);
            mAQuery_native = new AQuery(view_native);
            view_native.findViewById(R.id.native_ad_container).setVisibility(View.GONE);

            // Success keeps only the first returned ad. An empty list or a failure falls back to
            // the copy loader. The null check covers a callback that arrives before
            // createNativeAdvance_Copy has assigned it.
            mNativeAdvanceAd = (new NativeAdvanceAd(getContext(), "NATIVE_ADVANCE_POS_ID", new INativeAdvanceLoadListener() {
                // INativeAdvanceLoadListener 接口的实现
                @Override
                public void onAdSuccess(List<INativeAdvanceData> list) {
                    if (list != null && list.size() > 0) {

                        mINativeAdData = list.get(0);

                        Log.e(TAG, "oppo原生Big加载成功");
                        if (showNativeAdvanceBig) {
                                ShowNativeAdvanceBig();
                        }
                    }
                    else
                    {
                        if  ((mNativeAdvanceAd_Copy!=null))
                          mNativeAdvanceAd_Copy.loadAd();
                    }
                }


                @Override
                public void onAdFailed(int i, String s) {

                    Log.e(TAG, "oppo原生Big" + " 错误码：" + i + ",msg:" + s);
                    if  ((mNativeAdvanceAd_Copy!=null))
                        mNativeAdvanceAd_Copy.loadAd();
                }
            }));
            // Built after the primary loader so the primary's fallback has something to load. A
            // repeat call here only reloads the copy.
            createNativeAdvance_Copy();
        }
    }

    /**
     * Fallback loader for the 640x320 slot. It writes the same mINativeAdData field as the
     * primary, so whichever success arrives last is the one shown.
     */
    NativeAdvanceAd mNativeAdvanceAd_Copy;

    void  createNativeAdvance_Copy()
    {
        if  (mNativeAdvanceAd_Copy!=null)
        {
            mNativeAdvanceAd_Copy.loadAd();
        }
        else
        {
            // A failure of the copy only logs. There is no further fallback, so the slot stays
            // empty until another load is requested.
            mNativeAdvanceAd_Copy = (new NativeAdvanceAd(getContext(), "NATIVE_ADVANCE_COPY_POS_ID", new INativeAdvanceLoadListener() {
                // INativeAdvanceLoadListener 接口的实现
                @Override
                public void onAdSuccess(List<INativeAdvanceData> list) {
                    if (list != null && list.size() > 0) {

                        mINativeAdData = list.get(0);
                        Log.e(TAG, "oppo原生Big Copy 成功");

                        if (showNativeAdvanceBig) {
                                ShowNativeAdvanceBig();
                        }
                    }
                }

                @Override
                public void onAdFailed(int i, String s) {

                    Log.e(TAG, "oppo原生Big Copy" + " 错误码：" + i + ",msg:" + s);
                }
            }));
        }
    }

    /**
     * Fills and shows the 640x320 ad only when the data exists, is still valid and the flag is
     * set. In every other case, including a cleared flag, it shows the interstitial instead.
     */
    void ShowNativeAdvanceBig() {
        if (mINativeAdData != null && mINativeAdData.isAdValid() && showNativeAdvanceBig == true) {

            view_native.findViewById(R.id.native_ad_container).setVisibility(View.VISIBLE);

            if (mINativeAdData.getImgFiles() != null && mINativeAdData.getImgFiles().size() > 0) {
                // The image view is looked up across the whole activity. This finds the one inside
                // view_native, because that view was added to the content.
                showImage(mINativeAdData.getImgFiles().get(0).getUrl(), appActivity.findViewById(R.id.img_iv_new));
            }

            mAQuery_native.id(R.id.title_tv_new).text(mINativeAdData.getTitle() != null ? mINativeAdData.getTitle() : "");
            mAQuery_native.id(R.id.desc_tv_new).text(mINativeAdData.getDesc() != null ? mINativeAdData.getDesc() : "");
            // Closing hides the container and sends command 401 to the game. It does not clear
            // showNativeAdvanceBig, so a later successful load shows the ad again.
            mAQuery_native.id(R.id.close_iv_new).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view_native.findViewById(R.id.native_ad_container).setVisibility(View.GONE);
                    appActivity.JavaCmdImp(401);
                }
            });
            mAQuery_native.id(R.id.click_bn_new).text(mINativeAdData.getClickBnText() != null ? mINativeAdData.getClickBnText() : "点击查看");

            //展示并注册监听
            mINativeAdData.setInteractListener(new INativeAdvanceInteractListener() {
                @Override
                public void onShow() {
                    Log.d(TAG, " oppo原生广告 展示");
                }

                @Override
                public void onClick() {
                    Log.e(TAG, " oppo原生广告 点击");
                    playAd = true;
                }

                @Override
                public void onError(int i, String s) {
                    Log.e(TAG, " oppo原生广告 出错" + i + ",msg:" + s);
                }
            });
            //绑定容器，以及可点击的区域
            NativeAdvanceContainer container = view_native.findViewById(R.id.native_ad_container);
            List<View> interactionViewList = new ArrayList<>();
            interactionViewList.add(view_native.findViewById(R.id.click_bn_new));
            interactionViewList.add(view_native.findViewById(R.id.ad_box_new));
            mINativeAdData.bindToView(getContext(), container, interactionViewList);
        }
        else
          showInsertAd();
    }


    /**
     * Joins the asset's lines with no separator between them, so the JSON has to stay valid
     * without newlines. On any read error the builder is emptied and "" is returned.
     */
    private String getJson(Context context, String fileName)
    {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        try
        {
            bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null)
            {
                stringBuilder.append(line);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // Clearing here discards a partly read file, so callers get either the whole text or
            // an empty string.
            stringBuilder.delete(0, stringBuilder.length());
        }
        finally
        {
            try
            {
                if (bf != null)
                    bf.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString().trim();
    }

    int bannerShow=1;

    /**
     * Only applies the remote config when its ignoreVersion string equals the installed
     * versionName. Any other version leaves bannerRef unchanged.
     */
    private  void  parseCfg(String config)
    {
        try
        {
            PackageInfo info = mainActive.getPackageManager().getPackageInfo(mainActive.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            String   versionName = info.versionName;

            // An empty string (from a failed fetch) or a missing key throws JSONException. That is
            // caught below, and bannerRef is left as it was.
            JSONObject jsonObject = new JSONObject(config);
            String vname = jsonObject.getString("ignoreVersion");
            Log.e(TAG," 配置 bannerShow  ==" + bannerShow);
            Log.e(TAG," 配置 vname  ==" + vname);
            Log.e(TAG," 配置 PackageInfo  ==" + versionName);
            if  (vname.equals(versionName))
            {
                Log.e(TAG," 配置   equals");

                // The config gives seconds and bannerRef holds milliseconds. For example,
                // bannerRefreshTime 30 becomes 30 * 1000 = 30000.
                appActivity.bannerRef = jsonObject.getInt("bannerRefreshTime") * 1000;
                Log.e("freshTimer","parseCfg: 广告刷新时间;     " + appActivity.bannerRef);
            }
        }
        catch (JSONException | PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Performs a blocking HTTPS GET and joins the response lines with no separator. On an
     * IOException it returns whatever was read before the error, possibly "".
     */
    private  String remotecfg()
    {
        StringBuffer sb=new StringBuffer();
        String strUrl = "https://config.example/remote_config.json";
        HttpsURLConnection urlConn=null;
        InputStream is=null;
        InputStreamReader isr=null;
        BufferedReader bfr=null;
        try
        {
            URL url=new URL(strUrl);
            // Android refuses network I/O on the main thread, which is why LoadBanner calls this
            // from a new Thread.
            urlConn=(HttpsURLConnection)url.openConnection();
            urlConn.setRequestMethod("GET");//设置请求方式

            is=urlConn.getInputStream();//以输入流的形式开始获取数据;
            isr=new InputStreamReader(is,"UTF-8");
            bfr=new BufferedReader(isr);

            String inputline="";
            while((inputline=bfr.readLine())!=null)
            {
                sb.append(inputline);
            }

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        Log.i("远程配置",sb.toString());
       return sb.toString();
    }
    /**
     * Sends command 101 to the game right away, then fetches and applies the remote refresh time
     * in the background. bannerRef is therefore written from that worker thread some time later.
     */
    void LoadBanner()
    {
        appActivity.JavaCmdImp(101);
        new Thread(){
            @Override
            public void run() {
                super.run();
                parseCfg(remotecfg());
            }
        }.start();
    }
    /**
     * Shows the video only when it is ready, and sets playVideo so that exactly one close callback
     * reports the result. When the ad is not ready it only starts a load and reports nothing; the
     * game hears about the load through JSFun("videoload", 1).
     */
    void playVideo()
    {
        if (mRewardVideoAd!=null)
        {
            if(mRewardVideoAd.isReady())
            {
                view_reward.setVisibility(View.VISIBLE);
                mRewardVideoAd.showAd();
                playVideo=true;
            }
            else
                mRewardVideoAd.loadAd();
        }
        else {
            // createVideoAd also starts the first load, so a second playVideo call after that load
            // succeeds can show the ad.
            createVideoAd();
            Log.e(TAG,"视频广告还没加载成功");
        }
    }

    /**
     * Both ready and not-ready branches call loadAd, so an ad that is already loaded is requested
     * again. A null ad is rebuilt instead.
     */
    void reLoadVideo()
    {
        if (mRewardVideoAd!=null)
        {
            Log.e(TAG,"reLoadVideo:"+"yyyyyyy ");
            if(mRewardVideoAd.isReady())
            {
                Log.e(TAG,"reLoadVideo:"+"isReady Now!!!! ");
                mRewardVideoAd.loadAd();
            }
            else
            {
                mRewardVideoAd.loadAd();
                Log.e(TAG,"reLoadVideo:"+"zzzzzzzzzzz ");
            }
        }
        else {
            createVideoAd();
            Log.e(TAG,"reLoadVideo:"+"xxxxxx ");
        }
    }


    /**
     * Each call inflates and adds another reward overlay and replaces mRewardVideoAd. init and the
     * null cases of playVideo and reLoadVideo are the callers.
     */
    void   createVideoAd()
    {
        Log.e(TAG,"video create");
        view_reward = LayoutInflater.from(appActivity.gActivity).inflate(R.layout.activity_reward_video, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        appActivity.addContentView(view_reward,params);

        // Looked up across the whole activity, so this finds the status_tv inside the overlay that
        // was just added.
        mStatusTv = appActivity.findViewById(R.id.status_tv);
        // 为了方便查看文本信息，设置文本框可滚动
        mStatusTv.setMovementMethod(new ScrollingMovementMethod());
        view_reward.setVisibility(View.GONE);

        // The listener turns SDK events into game callbacks. "videoload" reports load success (1)
        // or failure (0), and "video" reports whether a finished show earned the reward (1) or not
        // (0).
        mRewardVideoAd = (new RewardVideoAd(getContext(), "REWARD_VIDEO_POS_ID", new IRewardVideoAdListener() {
            @Override
            public void onAdSuccess() {
                Log.e(TAG,"createVideoAdxxxxxxx video ad success!");
                appActivity.JSFun("videoload",1);
            }

            @Override
            public void onAdFailed(String message) {
                Log.e(TAG,"createVideoAdxxxxxxx video ad failed!"+ message);
                // The game is told about the failure first. The retry then runs on a Timer thread
                // 5000 ms later and is skipped if the ad field has been cleared by then.
                appActivity.JSFun("videoload",0);
                // 5秒后重新加载
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (null != mRewardVideoAd) {
                            mRewardVideoAd.loadAd();
                        }
                    }
                }, 5000);
            }

            @Override
            public void onAdFailed(int i, String s) {
                // This overload only logs. Unlike the String overload, it neither reports to the
                // game nor schedules a retry.
                Log.e(TAG,"createVideoAdxxxxxxx video ad failed 2!" + i+ "__" +s);
            }

            @Override
            public void onAdClick(long time) {

                Log.e(TAG,"createVideoAdxxxxxxx video ad clicked!");
            }

            @Override
            public void onReward(Object... args) {
                // Setting 100 here is what makes the close callbacks report 1. Because
                // onVideoPlayStart resets it, a reward from an earlier show cannot carry over.
                videoPlay = 100;
                Log.e(TAG,"createVideoAdxxxxxxx video ad onReward!");
            }

            @Override
            public void onVideoPlayStart() {
                Log.e(TAG,"createVideoAdxxxxxxx video ad play start!");
                //开始播发视频
                videoPlay = 0;
            }

            @Override
            public void onVideoPlayError(String message) {
                Log.e(TAG,"createVideoAdxxxxxxx   video ad play error!");
                //开始播发视频出错
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        appActivity.JSFun("video",0);
                        if (null != mRewardVideoAd) {
                            mRewardVideoAd.loadAd();
                        }
                    }
                }, 300);
            }

            @Override
            public void onVideoPlayComplete() {
                Log.e(TAG,"createVideoAdxxxxxxx video ad play compelete!");
                //视频播发完成
            }

            @Override
            public void onVideoPlayClose(long playTime) {
                Log.e(TAG,"createVideoAdxxxxxxx video ad onVideoPlayClose!");
                //视频播放结束时的关闭
                view_reward.setVisibility(View.GONE);
                // A landing page closed earlier in this show has already reported it.
                if (!playVideo)
                    return;
                // Clearing the flag before scheduling means a landing page close that arrives
                // later in the same show returns early and does not report a second time.
                playVideo=false;
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The report waits 500 ms and then runs on the Timer thread. For example,
                        // with videoPlay at 100 the game receives JSFun("video", 1), and a load
                        // for the next show follows.
                        appActivity.JSFun("video",videoPlay==100?1:0);
                        if (null != mRewardVideoAd) {
                            mRewardVideoAd.loadAd();
                        }
                    }
                }, 500);
            }

            @Override
            public void onLandingPageOpen() {
                Log.e(TAG,"createVideoAdxxxxxxx video ad onLandingPageOpen!");
                //跳转到后台时隐藏
                view_reward.setVisibility(View.GONE);

            }

            @Override
            public void onLandingPageClose() {
                Log.e(TAG,"createVideoAdxxxxxxx video ad onLandingPageClose!");
                // A closed landing page reports the same rewarded/not result and preloads, like a
                // normal close; whichever close comes first reports, once a show.
                if (!playVideo)
                    return;
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        appActivity.JSFun("video",videoPlay==100?1:0);
                        if (null != mRewardVideoAd) {
                            mRewardVideoAd.loadAd();
                        }
                    }
                }, 500);
                // Cleared right after the task is scheduled. The task itself does not read
                // playVideo, so the 500 ms report still runs.
                playVideo=false;
            }
        }));
        // The overlay was already hidden earlier in this method, so it stays hidden until
        // playVideo shows it.
        view_reward.setVisibility(View.GONE);
        // The load gives up after 3000 ms, and onAdFailed then starts the 5-second retry.
        RewardVideoAdParams rewardVideoAdParams = new RewardVideoAdParams.Builder().setFetchTimeout(3000).build();
        mRewardVideoAd.loadAd(rewardVideoAdParams);
    }



    //广告图片
    private      void  showImage(Object image, final ImageView img)
    {
        try
        {
            Glide.with(appActivity)
                    .load(image)
                    .into(img);
        }
        catch (Exception e)
        {
            Log.e(TAG, "loadImg Exception", e);
        }
    }


    void  createBannnerAd()
    {
        // Each call creates a new banner and adds its view to the activity again. init calls it
        // once.
        mBannerAd=new BannerAd(appActivity, "BANNER_POS_ID");

        mBannerAd.setAdListener(new IBannerAdListener() {
            @Override
            public void onAdReady() {
                Log.d(TAG, "Bannner onAdReady");
            }

            @Override
            public void onAdShow() {
                // bannerload turns true only once the banner is actually shown, not on onAdReady,
                // so showbanner reloads until a show happens.
                bannerload=true;
                Log.d(TAG, "Bannner onAdShow");
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "Bannner onAdClick");
                playAd = true;
            }

            @Override
            public void onAdFailed(int errCode, String errMsg) {
                bannerload=false;
                Log.d(TAG, "Bannner onAdFailed:s=" + errMsg);
            }

            // This overload leaves bannerload unchanged. Only the int overload and onAdClose reset
            // it.
            @Override
            public void onAdFailed(String errMsg) {
                Log.d(TAG, "Bannner onAdFailed:errMsg=" + (errMsg == null ? "" : errMsg));
            }

            @Override
            public void onAdClose() {
                bannerload = false;
                Log.d(TAG, "Bannner onAdClose");
            }
        });
        // The view sits at the bottom of the activity and starts hidden. showbanner makes it
        // visible.
        view_banner = mBannerAd.getAdView();
        if (view_banner != null)
        {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            appActivity.addContentView(view_banner, params);
            view_banner.setVisibility(View.GONE);
        }
        mBannerAd.loadAd();
    }
    /**
     * Set by onAdShow and cleared by a coded failure or a close. showbanner reloads only while it
     * is false.
     */
    boolean bannerload;
    /**
     * mBannerAd is used without a null check, so createBannnerAd (via init) has to have run.
     * Visibility is set before the load so that a later show appears at once.
     */
    void  showbanner()
    {
        if (view_banner != null)
            view_banner.setVisibility(View.VISIBLE);

        if (!bannerload)
        {
            mBannerAd.loadAd();
        }
    }

    /**
     * The only call here that loads the primary 512 native banner. createrNative_Banner builds the
     * loader but does not load it, so this has to follow it.
     */
    void  refBanner()
    {
        mNativeAd_banner.loadAd();
    }

    /**
     * The only call here that loads the primary small native banner. createrNative_Banner_Small
     * has to have built the loader first.
     */
    void  refBannerSmall()
    {
        Log.e(TAG, "refBannerSmall: 刷新bannerSmall");
        mNativeAd_banner_small.loadAd();
    }

 /**
  * When no interstitial is ready, this builds a fresh loader and nothing is shown on this call. A
  * later call shows it once onAdReady has set the flag.
  */
 void  showInsertAd()
 {
     Log.e(TAG, "showInsertAd: 展示插屏");

     //根据广告请求是否成功显示插屏
     if  ((mInterstitialAd!=null && bInsertAdLoaded))
         mInterstitialAd.showAd();
     else
         createInsertAd();
 }
 /**
  * Clears the native show flags and hides every banner-type overlay plus the 640x320 native ad.
  * The interstitial and the reward video are not touched.
  */
 void  hideAllADBanners()
 {
     HideNavBanner();
     HideNavBannerSmall();
     hideBanner();
     hideNative_Banner_Big();
     closeNativeAd();
 }
    /**
     * showBanner is cleared only when the banner view exists. With no view, the call does nothing
     * at all.
     */
    void  hideBanner()
    {
        if (view_banner!=null)
        {
            showBanner=false;
            view_banner.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the native 512 banner only for valid data with the flag set. In any other case,
     * including a cleared flag, it falls back to the standard banner through showbanner.
     */
    void  ShowNavBanner()
    {
        if ((mINativeAdData_banner!=null && mINativeAdData_banner.isAdValid()) && showNativeBanner == true)
        {
            view_native_banner.findViewById(R.id.native_ad_container_banner).setVisibility(View.VISIBLE);
            //显示广告icon、文标标题、描述
            Log.e(TAG, "onAdSuccess: "+mINativeAdData_banner.isAdValid());
            if (mINativeAdData_banner.getIconFiles() != null && mINativeAdData_banner.getIconFiles().size()>0) {
                showImage(mINativeAdData_banner.getIconFiles().get(0).getUrl(), view_native_banner.findViewById(R.id.icon_iv));
            }

            if (mINativeAdData_banner.getLogoFile() != null) {
                // The logo view is found across the whole activity, while the icon above is found
                // inside view_native_banner.
                showImage( mINativeAdData_banner.getLogoFile().getUrl(), appActivity.findViewById(R.id.logo_iv));
            }
            //文本设置主标题
            TextView title=   view_native_banner.findViewById(R.id.title_tv);
            //副标题
            TextView desc=   view_native_banner.findViewById(R.id.desc_tv);
            final Button btn=   view_native_banner.findViewById(R.id.action_bn);
            ImageView close_big=   view_native_banner.findViewById(R.id.banner_close);
            title.setText(mINativeAdData_banner.getTitle() != null ? mINativeAdData_banner.getTitle() : "");
            desc.setText( mINativeAdData_banner.getDesc() != null ? mINativeAdData_banner.getDesc() : "");

            Log.e(TAG, "onAdSuccess: "+mINativeAdData_banner.getTitle());
            // Loads the bundled close drawable into the close button each time the banner is
            // shown.
            showImage( R.drawable.native_close, close_big);
            close_big.setClickable(true);
            // Closing hides the standard banner and this container, but showNativeBanner stays
            // true. A later successful load therefore shows the native banner again.
            close_big.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideBanner();
                    view_native_banner.findViewById(R.id.native_ad_container_banner).setVisibility(View.GONE);
                }
            });

            // setOnClickListener replaces the previous listener, so repeated shows do not stack
            // handlers. Each click sets playAd and passes the tapped view to the SDK.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playAd = true;
                    mINativeAdData_banner.onAdClick(v);
                }
            });
            //是否开启
            if (lureTouch512) {
                Log.e(TAG, "showNative_Banner_Big: 开启512误触!!!");
                view_native_banner.findViewById(R.id.native_ad_container_banner).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playAd = true;
                        mINativeAdData_banner.onAdClick(v);
                    }
                });
            }
            else
            {
                Log.e(TAG, "showNative_Banner_Big: 关闭512误触!!!");
                view_native_banner.findViewById(R.id.re2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playAd = true;
                        mINativeAdData_banner.onAdClick(v);
                    }
                });
            }

            //按钮可获取更多文本设置
            btn.setText(mINativeAdData_banner.getClickBnText() != null ? mINativeAdData_banner.getClickBnText() : "");

            //上报广告展示，必须调用
            mINativeAdData_banner.onAdShow(appActivity.findViewById(R.id.native_ad_container_banner));
        }
        else
        {
            //不走banner原生 直接调用原先的banner广告
            showbanner();
        }
    }
    /**
     * Same flow as ShowNavBanner, using the _small views and data. On a miss it also falls back to
     * the standard banner.
     */
    void  ShowNavBannerSmall()
    {
        if ((mINativeAdData_banner_small!=null && mINativeAdData_banner_small.isAdValid()) && showNativeBannerSmall == true)
        {
            view_native_banner_small.findViewById(R.id.native_ad_container_banner_small).setVisibility(View.VISIBLE);
            //显示广告icon、文标标题、描述
            Log.e(TAG, "onAdSuccess: "+mINativeAdData_banner_small.isAdValid());
            if (mINativeAdData_banner_small.getIconFiles() != null && mINativeAdData_banner_small.getIconFiles().size()>0) {
                showImage(mINativeAdData_banner_small.getIconFiles().get(0).getUrl(), view_native_banner_small.findViewById(R.id.icon_iv_small));
            }

            if (mINativeAdData_banner_small.getLogoFile() != null) {
                showImage( mINativeAdData_banner_small.getLogoFile().getUrl(), appActivity.findViewById(R.id.logo_iv_small));
            }
            //文本设置主标题
            TextView title=   view_native_banner_small.findViewById(R.id.title_tv_small);
            //副标题
            TextView desc=   view_native_banner_small.findViewById(R.id.desc_tv_small);
            final Button btn=   view_native_banner_small.findViewById(R.id.action_bn_small);
            ImageView close_big=   view_native_banner_small.findViewById(R.id.banner_close_small);
            title.setText(mINativeAdData_banner_small.getTitle() != null ? mINativeAdData_banner_small.getTitle() : "");
            desc.setText( mINativeAdData_banner_small.getDesc() != null ? mINativeAdData_banner_small.getDesc() : "");

            Log.e(TAG, "onAdSuccess: "+mINativeAdData_banner_small.getTitle());
            showImage( R.drawable.native_close, close_big);
            close_big.setClickable(true);
            // The close button hides the standard banner and the small container but leaves
            // showNativeBannerSmall set, so the next load success shows it again.
            close_big.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideBanner();
                    view_native_banner_small.findViewById(R.id.native_ad_container_banner_small).setVisibility(View.GONE);
                }
            });

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playAd = true;
                    mINativeAdData_banner_small.onAdClick(v);
                }
            });


            //是否开启
            if (lureTouch512) {
                Log.e(TAG, "showNative_Banner_Big: 开启512误触!!!");
                view_native_banner_small.findViewById(R.id.native_ad_container_banner_small).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playAd = true;
                        mINativeAdData_banner_small.onAdClick(v);
                    }
                });
            }
            else
            {
                Log.e(TAG, "showNative_Banner_Big: 关闭512误触!!!");
                view_native_banner_small.findViewById(R.id.re2_small).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playAd = true;
                        mINativeAdData_banner_small.onAdClick(v);
                    }
                });
            }


            //按钮可获取更多文本设置

            btn.setText(mINativeAdData_banner_small.getClickBnText() != null ? mINativeAdData_banner_small.getClickBnText() : "");

            //上报广告展示，必须调用
            mINativeAdData_banner_small.onAdShow(appActivity.findViewById(R.id.native_ad_container_banner_small));
        }
        else
        {
            //不走banner原生 直接调用原先的banner广告
            showbanner();
        }
    }

    /**
     * Clearing the flag keeps a load that is still in flight from showing the banner after it has
     * been hidden.
     */
    void  HideNavBanner()
    {
        showNativeBanner = false;
        if (view_native_banner!=null)
          view_native_banner.findViewById(R.id.native_ad_container_banner).setVisibility(View.GONE);
    }
    void  HideNavBannerSmall()
    {
        showNativeBannerSmall = false;
        if (view_native_banner_small!=null)
            view_native_banner_small.findViewById(R.id.native_ad_container_banner_small).setVisibility(View.GONE);
    }

    NativeAd mNativeAd_banner;
    /**
     * Shared by the primary and copy loaders, so the last success replaces whatever ad is stored.
     */
    INativeAdData mINativeAdData_banner;
    /**
     * The view is inflated and added once. The loader and its copy are replaced on every call, and
     * neither is loaded here; refBanner starts the primary's load.
     */
    void  createrNative_Banner()
    {
        if (view_native_banner==null)
        {
            if  (isBannerBlank)
            {
                view_native_banner = LayoutInflater.from(getContext()).inflate(R.layout.activity_native_advance_text_icon_512_512_blank, null);
            }
            else
               view_native_banner = LayoutInflater.from(getContext()).inflate(R.layout.activity_native_advance_text_icon_512_512, null);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            appActivity.addContentView(view_native_banner,params);
        }

        view_native_banner.findViewById(R.id.native_ad_container_banner).setVisibility(View.GONE);
        mNativeAd_banner = (new NativeAd(getContext(),"NATIVE_BANNER_POS_ID", new INativeAdListener() {
            @Override
            public void onAdSuccess(List<INativeAdData> list) {
                // An empty or null list does nothing here and does not fall back to the copy,
                // unlike the 640 slots.
                if (list != null && list.size() > 0)
                {
                    mINativeAdData_banner= list.get(0);
                    Log.e(TAG,"原生512512加载成功！！！！！！ ");
                    // An ad that is already invalid on arrival falls back to the copy loader and
                    // is not shown.
                    if (mINativeAdData_banner==null || mINativeAdData_banner.isAdValid()==false) {
                        Log.e(TAG,"原生banner640640广告过时");
                        if  ((mNativeAd_banner_Copy!=null))
                            mNativeAd_banner_Copy.loadAd();
                        return;
                    }
                    if (showNativeBanner)
                    {
                        ShowNavBanner();
                    }

                }
            }

            @Override
            public void onAdFailed(NativeAdError nativeAdError) {

                Log.e(TAG,"原生banner640640加载失败,错误码：" + nativeAdError.toString());
                if  ((mNativeAd_banner_Copy!=null))
                    mNativeAd_banner_Copy.loadAd();
            }

            // A reported statistics error also triggers the copy's load, the same as a load
            // failure.
            @Override
            public void onAdError(NativeAdError nativeAdError,INativeAdData iNativeAdData) {
                Log.e(TAG,"调用原生广告640640统计方法出错,错误码：" + nativeAdError.toString());
                if  ((mNativeAd_banner_Copy!=null))
                    mNativeAd_banner_Copy.loadAd();
            }
        }));

        createrNative_Banner_Copy();
    }

    NativeAd mNativeAd_banner_Copy;
    /**
     * Fallback loader. It is only loaded from the primary's failure paths, and its own failures
     * just log.
     */
    void  createrNative_Banner_Copy()
    {
        mNativeAd_banner_Copy= (new NativeAd(getContext(),"NATIVE_BANNER_COPY_POS_ID", new INativeAdListener() {
            @Override
            public void onAdSuccess(List<INativeAdData> list) {
                if (list != null && list.size() > 0)
                {
                    mINativeAdData_banner= list.get(0);
                    Log.e(TAG,"原生banner640640CopyCopyCopy加载成功！！！！！！ ");
                    // An invalid copy ad only logs and returns. Nothing is shown, and no standard
                    // banner is shown either.
                    if (mINativeAdData_banner==null || mINativeAdData_banner.isAdValid()==false)
                    {
                        Log.e(TAG,"原生banner640640Copy广告过时，加载普通banner");
                        return;
                    }
                    if (showNativeBanner)
                    {
                        ShowNavBanner();
                    }
                }
            }

            @Override
            public void onAdFailed(NativeAdError nativeAdError) {
                Log.e(TAG,"原生banner640640CopyCopyCopy加载失败,错误码：" + nativeAdError.toString());
            }

            @Override
            public void onAdError(NativeAdError nativeAdError,INativeAdData iNativeAdData) {
                Log.e(TAG,"调用原生广告640640CopyCopyCopy统计方法出错,错误码：" + nativeAdError.toString());
            }
        }));
    }


    NativeAd mNativeAd_banner_small;
    INativeAdData mINativeAdData_banner_small;
    /**
     * Same structure as createrNative_Banner: the view is created once, the loaders are replaced
     * on each call, and loading starts in refBannerSmall.
     */
    void  createrNative_Banner_Small()
    {
        if (view_native_banner_small==null)
        {
            view_native_banner_small = LayoutInflater.from(getContext()).inflate(R.layout.activity_native_advance_text_icon_512_512_small, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            appActivity.addContentView(view_native_banner_small,params);
        }
        view_native_banner_small.findViewById(R.id.native_ad_container_banner_small).setVisibility(View.GONE);
        mNativeAd_banner_small = (new NativeAd(getContext(),"NATIVE_BANNER_SMALL_POS_ID", new INativeAdListener() {
            @Override
            public void onAdSuccess(List<INativeAdData> list) {
                if (list != null && list.size() > 0)
                {
                    mINativeAdData_banner_small= list.get(0);
                    // An invalid ad on arrival falls back to the small copy loader and is not
                    // shown.
                    if (mINativeAdData_banner_small==null || mINativeAdData_banner_small.isAdValid()==false) {
                        Log.e(TAG,"原生banner small广告过时，");
                        if  ((mNativeAd_banner_small_Copy!=null))
                            mNativeAd_banner_small_Copy.loadAd();
                        return;
                    }
                    Log.e(TAG,"原生banner small加载成功");
                    if (showNativeBannerSmall) {
                        ShowNavBannerSmall();
                    }

                }
            }

            @Override
            public void onAdFailed(NativeAdError nativeAdError) {
                Log.e(TAG,"原生banner small 加载失败,错误码：" + nativeAdError.toString());
                if  ((mNativeAd_banner_small_Copy!=null))
                    mNativeAd_banner_small_Copy.loadAd();
            }

            @Override
            public void onAdError(NativeAdError nativeAdError,INativeAdData iNativeAdData) {
                Log.e(TAG,"调用原生广告 bannner small 统计方法出错,错误码：" + nativeAdError.toString());
                if  ((mNativeAd_banner_small_Copy!=null))
                    mNativeAd_banner_small_Copy.loadAd();
            }
        }));

        createrNative_Banner_Small_Copy();
    }

    NativeAd mNativeAd_banner_small_Copy;
    /**
     * Fallback for the small slot. Its success shows the banner only while showNativeBannerSmall
     * is set, and its failures only log.
     */
    void  createrNative_Banner_Small_Copy()
    {
        mNativeAd_banner_small_Copy= (new NativeAd(getContext(),"NATIVE_BANNER_SMALL_COPY_POS_ID", new INativeAdListener() {
            @Override
            public void onAdSuccess(List<INativeAdData> list) {
                if (list != null && list.size() > 0)
                {
                    mINativeAdData_banner_small= list.get(0);
                    if (mINativeAdData_banner_small==null || mINativeAdData_banner_small.isAdValid()==false)
                    {
                        Log.e(TAG,"原生banner small广告过时，加载普通banner");
                        return;
                    }

                    if (showNativeBannerSmall)
                    {
                        ShowNavBannerSmall();
                    }
                    Log.e(TAG,"原生banner small加载成功");

                }
            }

            @Override
            public void onAdFailed(NativeAdError nativeAdError) {
                Log.e(TAG,"原生banner加载失败,错误码：" + nativeAdError.toString());
            }

            @Override
            public void onAdError(NativeAdError nativeAdError,INativeAdData iNativeAdData) {
                Log.e(TAG,"调用原生广告统计方法出错,错误码：" + nativeAdError.toString());
            }
        }));
    }



    /**
     * The view uses WRAP_CONTENT height, unlike the full-screen 512 layouts. This method does not
     * load the primary loader.
     */
    void  creatorNative_640_Banner()
    {
        if (view_native_banner_big==null)
        {
            view_native_banner_big = LayoutInflater.from(appActivity).inflate(R.layout.activity_native_advance_text_icon_512_512_big, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            appActivity.addContentView(view_native_banner_big,params);
        }

        view_native_banner_big.findViewById(R.id.native_ad_container_banner_big).setVisibility(View.GONE);
        mNativeAd_banner_big = new NativeAd(getContext(), "NATIVE_640_BANNER_POS_ID", new INativeAdListener() {
            @Override
            public void onAdFailed(NativeAdError error) {
                Log.e(TAG, "原生640 banner 加载失败,错误码："+error.toString());
                if  ((mNativeAd_banner_big_Copy!=null))
                    mNativeAd_banner_big_Copy.loadAd();
            }

            @Override
            public void onAdSuccess(List<INativeAdData> list) {
                if (list != null && list.size() > 0) {

                    // Validity is not checked on arrival. showNative_640_Banner checks it before
                    // showing.
                    mINativeAdData_banner_big = list.get(0);
                    Log.e(TAG, "原生640 banner加载成功！！！！！！ ");
                    if (showNative640Banner ) {
                        showNative_640_Banner();
                    }
                }
                else {
                    if  ((mNativeAd_banner_big_Copy!=null))
                        mNativeAd_banner_big_Copy.loadAd();
                }
            }

            @Override
            public void onAdError(NativeAdError error, INativeAdData data) {
                Log.e(TAG, "原生640 banner 加载失败,错误码："+error.toString());
                if  ((mNativeAd_banner_big_Copy!=null))
                    mNativeAd_banner_big_Copy.loadAd();
            }
        });
        creatorNative_Banner_Big_COPY();
    }

    NativeAd mNativeAd_banner_big;
    NativeAd mNativeAd_banner_big_Copy;
    private INativeAdData mINativeAdData_banner_big;
    void  creatorNative_Banner_Big_COPY()
    {

        // Fallback for the 640 slot, loaded only by the primary's failure paths. Its onAdError
        // does nothing.
        mNativeAd_banner_big_Copy = new NativeAd(getContext(), "NATIVE_640_BANNER_COPY_POS_ID", new INativeAdListener() {
            // 实现加载成功或者失败回调接口
            @Override
            public void onAdFailed(NativeAdError error) {
                Log.e(TAG, "原生640 banner copy加载失败,错误码："+error.toString());
            }

            @Override
            public void onAdSuccess(List<INativeAdData> list) {

                if (list != null && list.size() > 0)
                {
                    mINativeAdData_banner_big= list.get(0);
                    Log.e(TAG,"原生640 banner copy成功！！！！！！ ");
                    if (showNative640Banner) {
                        showNative_640_Banner();
                    }
                }
            }


            @Override
            public void onAdError(NativeAdError error, INativeAdData data) {

            }
        });
    }



    /**
     * Used both by hideAllADBanners and by the 640 banner's close button, so a close clears the
     * flag and a later load stays hidden.
     */
    void  hideNative_Banner_Big()
    {
        showNative640Banner=false;
        if (view_native_banner_big!=null)
          view_native_banner_big.findViewById(R.id.native_ad_container_banner_big).setVisibility(View.GONE);
    }

    /**
     * Unlike the 512 and small variants, there is no fallback here. An invalid ad or a cleared
     * flag simply shows nothing.
     */
    void   showNative_640_Banner()
    {
            if (mINativeAdData_banner_big!=null && mINativeAdData_banner_big.isAdValid() && showNative640Banner==true)
            {



                view_native_banner_big.findViewById(R.id.native_ad_container_banner_big).setVisibility(View.VISIBLE);
                //显示广告icon、文标标题、描述
                if (mINativeAdData_banner_big.getImgFiles() != null && mINativeAdData_banner_big.getImgFiles().size()>0) {
                    // The 640 variant puts the large image file, not an icon, into icon_iv_big.
                    showImage(mINativeAdData_banner_big.getImgFiles().get(0).getUrl(), view_native_banner_big.findViewById(R.id.icon_iv_big));
                }

                if (mINativeAdData_banner_big.getLogoFile() != null) {
                    showImage( mINativeAdData_banner_big.getLogoFile().getUrl(), view_native_banner_big.findViewById(R.id.logo_iv_big));
                }

                //文本设置主标题
                TextView title=   view_native_banner_big.findViewById(R.id.title_tv_big);
                //副标题
                TextView desc=   view_native_banner_big.findViewById(R.id.desc_tv_big);
                final Button btn=   view_native_banner_big.findViewById(R.id.action_bn_big);
                ImageView close_big=   view_native_banner_big.findViewById(R.id.banner_close_big);
                title.setText(mINativeAdData_banner_big.getTitle() != null ? mINativeAdData_banner_big.getTitle() : "");
                desc.setText( mINativeAdData_banner_big.getDesc() != null ? mINativeAdData_banner_big.getDesc() : "");

                showImage( R.drawable.native_close, close_big);
                close_big.setClickable(true);
                close_big.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideNative_Banner_Big();
                    }
                });

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      playAd = true;
                      mINativeAdData_banner_big.onAdClick(v);
                    }
                });

                //是否开启
                if (lureTouch512)
                {
                    Log.e(TAG, "showNative_Banner_Big: 开启误触!!!");
                    view_native_banner_big.findViewById(R.id.native_ad_container_banner_big).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playAd = true;
                            mINativeAdData_banner_big.onAdClick(v);
                        }
                    });
                }
                else
                    {
                    Log.e(TAG, "showNative_Banner_Big: 关闭误触!!!");
                    view_native_banner_big.findViewById(R.id.re2_big).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playAd = true;
                            mINativeAdData_banner_big.onAdClick(v);
                        }
                    });
                }


                //按钮可获取更多文本设置

                btn.setText(mINativeAdData_banner_big.getClickBnText() != null ? mINativeAdData_banner_big.getClickBnText() : "");
                // The button's text is set but the button is hidden, so clicks reach the SDK only
                // through the container or the re2_big area.
                btn.setVisibility(View.GONE);
                //上报广告展示，必须调用
                mINativeAdData_banner_big.onAdShow(view_native_banner_big.findViewById(R.id.native_ad_container_banner_big));
            }
    }

    /**
     * Set by playVideo when a show starts and cleared by the first close callback, so that only
     * one of the two close paths reports per show.
     */
    boolean playVideo;
    /**
     * Set to true by every ad click handler in this class. Nothing in this class clears it.
     */
    boolean playAd;
    private  int  dip2px(float dp)
    {
        return (int)(dp * this.getContext().getResources().getDisplayMetrics().density + 0.5F);
    }
    /**
     * Replaces any previous interstitial. Closing one immediately loads the next, so a later
     * showInsertAd can show it once that load is ready.
     */
    void  createInsertAd()
    {
        // Each call replaces the previous interstitial, so callbacks from an older instance can
        // still change the shared bInsertAdLoaded flag.
        mInterstitialAd=new InterstitialAd(appActivity, "INTERSTITIAL_POS_ID");
        mInterstitialAd.setAdListener(new IInterstitialAdListener() {

            @Override
            public void onAdReady() {
                bInsertAdLoaded = true;
                Log.e(TAG, "mInterstitialAd onAdReady");
            }

            @Override
            public void onAdShow() {
                Log.e(TAG, "mInterstitialAd onAdShow");
            }

            @Override
            public void onAdFailed(int errCode, String errMsg) {
                bInsertAdLoaded = false;
                Log.e(TAG, "mInterstitialAd onAdFailed:s=" + errMsg);
            }

            @Override
            public void onAdFailed(String errMsg) {
                bInsertAdLoaded = false;
                Log.e(TAG, "mInterstitialAd onAdFailed:errMsg=" + (errMsg == null ? "" : errMsg));
            }

            @Override
            public void onAdClick() {
                Log.e(TAG, " mInterstitialAd onAdClick");
            }

            @Override
            public void onAdClose() {
                Log.e(TAG, "mInterstitialAd onAdClose");
                bInsertAdLoaded = false;
                // Reloads the same instance. Its onAdReady then sets the flag again for the next
                // showInsertAd.
                mInterstitialAd.loadAd();
            }
        });

        mInterstitialAd.loadAd();
    }

    /**
     * Lazy creation with no locking, so the first call should come from a single thread.
     */
    public      static  SDKWrapper getInstance()
    {
        if (mInstace==null)
            mInstace=new SDKWrapper();
        return  mInstace;
    }

    public      Context  getContext()
    {
        return  this.mainActive;
    }

    /**
     * Expects setGLSurfaceView to have loaded sdkClasses already. It then stores the activity and
     * builds every ad loader in a fixed order. The video and interstitial loaders start loading
     * here, and the native banner loaders only get built.
     */
    public      void init(Context context , AppActivity  activity )
    {
        mainActive=context;
        appActivity=activity;
        for (SDKClass sdkc : this.sdkClasses)
          sdkc.init(context);

        // The video is created first so its load, with its 3-second fetch timeout, starts as early
        // as possible.
        createVideoAd();
        createInsertAd();
        createBannnerAd();
       createNativeAdvanceBig();

        createrNative_Banner();
        creatorNative_640_Banner();
        createrNative_Banner_Small();

    }

    /**
     * Instantiates each class path from project.json's serviceClassPath through its no-argument
     * constructor. Any failure is caught, and the classes added before it are kept, so sdkClasses
     * ends up as a possibly empty list.
     */
    public      void loadSDKClass()
    {
        List<SDKClass> sdkClassList = new ArrayList<SDKClass>();
        try
        {
            // getJson returns "" when the asset cannot be read. The JSONObject constructor then
            // throws, and the catch below leaves the list empty.
            String projectJson = getJson( this.mainActive , "project.json");
            JSONObject json = new JSONObject(projectJson);
            JSONArray jsonArray = json.getJSONArray("serviceClassPath");
            if (jsonArray == null)
                return;
            int length = jsonArray.length();
            for (int i = 0; i < length; i++)
            {
                String path = jsonArray.getString(i);
                // Each named class must exist, have a public no-argument constructor and extend
                // SDKClass. Otherwise the exception stops the loop and the remaining entries are
                // skipped.
                sdkClassList.add((SDKClass) Class.forName(path).newInstance());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        this.sdkClasses = sdkClassList;
    }

    /**
     * The first call in the expected order: it sets the context, loads the service classes and
     * only then passes the GL view to each of them.
     */
    public      void setGLSurfaceView(GLSurfaceView view,Context context)
    {
        mainActive=context;
        this.loadSDKClass();
        for (SDKClass sdkc : this.sdkClasses)
            sdkc.setGLSurfaceView(view);
    }

    /**
     * Each lifecycle forwarder below calls the matching method on every service class, in
     * project.json order.
     */
    public      void  onStart()
    {
        for (SDKClass sdkc : this.sdkClasses)
            sdkc.onStart();
    }

    public      void  onRestart()
    {
        for (SDKClass sdkc : this.sdkClasses)
            sdkc.onRestart();
    }

    public      void  onPause()
    {
        for (SDKClass sdkc : this.sdkClasses)
            sdkc.onPause();
    }

    public      void  onResume()
    {
        for (SDKClass sdkc : this.sdkClasses)
            sdkc.onResume();
    }

    public      void  onStop()
    {
        for (SDKClass sdkc : this.sdkClasses)
            sdkc.onStop();
    }

    /**
     * After the service classes, only the 640x320 native advance loader is destroyed here. The
     * other ad loaders are not released by this method.
     */
    public      void  onDestroy()
    {
        for (SDKClass sdkc : this.sdkClasses)
            sdkc.onDestroy();
        if(mNativeAdvanceAd!=null)
           mNativeAdvanceAd.destroyAd();
    }

    public      void  onActivityResult(int requestCode, int resultCode, Intent data)
    {
        for (SDKClass sdkc : this.sdkClasses)
            sdkc.onActivityResult(requestCode,resultCode,data);
    }

    public      void  onNewIntent(Intent intent)
    {
        for (SDKClass sdkc : this.sdkClasses)
            sdkc.onNewIntent(intent);
    }

    public      void  onRestoreInstanceState(Bundle savedInstanceState)
    {
        for (SDKClass sdkc : this.sdkClasses)
            sdkc.onRestoreInstanceState(savedInstanceState);
    }

    public      void  onSaveInstanceState(Bundle outState)
    {
        for (SDKClass sdkc : this.sdkClasses)
            sdkc.onSaveInstanceState(outState);
    }

    public      void  onBackPressed()
    {
        for (SDKClass sdkc : this.sdkClasses)
            sdkc.onBackPressed();
    }

    public      void  onConfigurationChanged(Configuration newConfig)
    {
        for (SDKClass sdkc : this.sdkClasses)
            sdkc.onConfigurationChanged(newConfig);
    }
}
