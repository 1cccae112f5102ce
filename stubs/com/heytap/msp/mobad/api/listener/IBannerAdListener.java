// Stand-in for the ad SDK (see StandInAdService): callbacks of a banner.
package com.heytap.msp.mobad.api.listener;

public interface IBannerAdListener
{
    void onAdReady();
    void onAdShow();
    void onAdClick();
    void onAdFailed(int errCode, String errMsg);
    void onAdFailed(String errMsg);
    void onAdClose();
}
