// Stand-in for the ad SDK (see StandInAdService): an interstitial, which shows and then closes.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.util.Log;

import com.heytap.msp.mobad.api.StandInAdService;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

public class InterstitialAd
{
    private final String posId;
    private IInterstitialAdListener listener;

    public InterstitialAd(Activity activity, String posId)
    {
        this.posId = posId;
    }

    public void setAdListener(IInterstitialAdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd()
    {
        StandInAdService.answer(new Runnable()
        {
            @Override
            public void run()
            {
                if (StandInAdService.fails(posId))
                    listener.onAdFailed(1, "no ad for " + posId);
                else
                    listener.onAdReady();
            }
        });
    }

    public void showAd()
    {
        StandInAdService.answer(new Runnable()
        {
            @Override
            public void run()
            {
                Log.i(StandInAdData.TAG, "show " + posId);
                listener.onAdShow();
                listener.onAdClose();
            }
        });
    }
}
