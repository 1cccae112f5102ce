// Stand-in for the ad SDK (see StandInAdService): a native advance ad slot.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.StandInAdService;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;

import java.util.Collections;

public class NativeAdvanceAd
{
    private final Context context;
    private final String posId;
    private INativeAdvanceLoadListener listener;

    public NativeAdvanceAd(Context context, String posId, INativeAdvanceLoadListener listener)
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
                if (listener == null)
                    return;
                if (StandInAdService.fails(posId))
                    listener.onAdFailed(1, "no ad for " + posId);
                else
                    listener.onAdSuccess(Collections.<INativeAdvanceData>singletonList(new StandInAdData(context, posId)));
            }
        });
    }

    /** A destroyed slot answers no more loads. */
    public void destroyAd()
    {
        listener = null;
    }
}
