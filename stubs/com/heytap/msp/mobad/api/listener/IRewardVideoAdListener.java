// Stand-in for the ad SDK (see StandInAdService): callbacks of a reward video.
package com.heytap.msp.mobad.api.listener;

public interface IRewardVideoAdListener
{
    void onAdSuccess();
    void onAdFailed(String msg);
    void onAdFailed(int code, String msg);
    void onAdClick(long time);
    void onReward(Object... args);
    void onVideoPlayStart();
    void onVideoPlayError(String msg);
    void onVideoPlayComplete();
    void onVideoPlayClose(long playTime);
    void onLandingPageOpen();
    void onLandingPageClose();
}
