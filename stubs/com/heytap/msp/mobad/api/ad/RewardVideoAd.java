// Stand-in for the ad SDK (see StandInAdService): a reward video. A shown video plays start,
// reward, a landing page visit when a test asks for one, complete and close; for a failing
// position id it reports a play error instead.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.StandInAdService;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd
{
    private final String posId;
    private final IRewardVideoAdListener listener;
    private boolean ready;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener)
    {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params)
    {
        loadAd();
    }

    public void loadAd()
    {
        StandInAdService.answer(new Runnable()
        {
            @Override
            public void run()
            {
                ready = !StandInAdService.fails(posId);
                if (ready)
                    listener.onAdSuccess();
                else
                    listener.onAdFailed("no ad for " + posId);
            }
        });
    }

    public boolean isReady()
    {
        return ready;
    }

    public void showAd()
    {
        ready = false;
        StandInAdService.answer(new Runnable()
        {
            @Override
            public void run()
            {
                if (StandInAdService.fails(posId))
                {
                    listener.onVideoPlayError("cannot play " + posId);
                    return;
                }
                listener.onVideoPlayStart();
                listener.onReward();
                if (StandInAdService.landingPageVisit)
                {
                    listener.onLandingPageOpen();
                    listener.onLandingPageClose();
                }
                listener.onVideoPlayComplete();
                listener.onVideoPlayClose(15000);
            }
        });
    }
}
