// Stand-in for the ad SDK (see StandInAdService): a native ad slot.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.StandInAdService;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.util.Collections;

public class NativeAd
{
    private final Context context;
    private final String posId;
    private final INativeAdListener listener;

    public NativeAd(Context context, String posId, INativeAdListener listener)
    {
        this.context = context;
        this.posId = posId;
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
                    listener.onAdFailed(new NativeAdError(1, "no ad for " + posId));
                else
                    listener.onAdSuccess(Collections.<INativeAdData>singletonList(new StandInAdData(context, posId)));
            }
        });
    }
}
