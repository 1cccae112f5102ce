// Stand-in for the ad SDK (see StandInAdService): callbacks of an interstitial.
package com.heytap.msp.mobad.api.listener;

public interface IInterstitialAdListener
{
    void onAdReady();
    void onAdShow();
    void onAdClick();
    void onAdFailed(int errCode, String errMsg);
    void onAdFailed(String errMsg);
    void onAdClose();
}
