// Stand-in for the ad SDK (see StandInAdService): the SDK banner, which draws its ad into its own
// view once loaded.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.heytap.msp.mobad.api.StandInAdService;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;

public class BannerAd
{
    private final String posId;
    private final TextView adView;
    private IBannerAdListener listener;

    public BannerAd(Activity activity, String posId)
    {
        this.posId = posId;
        adView = new TextView(activity);
        adView.setGravity(Gravity.CENTER);
        adView.setBackgroundColor(Color.rgb(255, 204, 128));
        adView.setTextColor(Color.rgb(33, 33, 33));
        adView.setMinHeight(120);
    }

    public void setAdListener(IBannerAdListener listener)
    {
        this.listener = listener;
    }

    public View getAdView()
    {
        return StandInAdService.bannerWithoutView ? null : adView;
    }

    public void loadAd()
    {
        StandInAdService.answer(new Runnable()
        {
            @Override
            public void run()
            {
                if (StandInAdService.fails(posId))
                {
                    listener.onAdFailed(1, "no ad for " + posId);
                    return;
                }
                adView.setText("Banner ad " + posId);
                listener.onAdReady();
                listener.onAdShow();
            }
        });
    }
}
