// Stand-in for the ad SDK (see StandInAdService): the one valid ad that every successful native
// load gives. Shows and clicks are logged as the SDK would report them.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.heytap.msp.mobad.api.StandInAdService;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;

import java.util.Collections;
import java.util.List;

class StandInAdData implements INativeAdData, INativeAdvanceData
{
    static final String TAG = "MobAdStandIn";
    private final String posId;
    private final Context context;
    private INativeAdvanceInteractListener interactListener;

    StandInAdData(Context context, String posId)
    {
        this.context = context;
        this.posId = posId;
    }

    @Override
    public String getTitle()
    {
        return "Ad " + posId;
    }

    @Override
    public String getDesc()
    {
        return "Stand-in ad for " + posId;
    }

    @Override
    public String getClickBnText()
    {
        return "Open";
    }

    @Override
    public List<INativeAdFile> getIconFiles()
    {
        return Collections.singletonList(StandInAdService.creative(context, "icon", Color.rgb(255, 143, 0)));
    }

    @Override
    public List<INativeAdFile> getImgFiles()
    {
        return Collections.singletonList(StandInAdService.creative(context, "image", Color.rgb(30, 136, 229)));
    }

    @Override
    public INativeAdFile getLogoFile()
    {
        return StandInAdService.creative(context, "logo", Color.GRAY);
    }

    @Override
    public boolean isAdValid()
    {
        return true;
    }

    @Override
    public void onAdShow(View view)
    {
        Log.i(TAG, "show " + posId);
    }

    @Override
    public void onAdClick(View view)
    {
        Log.i(TAG, "click " + posId);
    }

    @Override
    public void setInteractListener(INativeAdvanceInteractListener listener)
    {
        interactListener = listener;
    }

    @Override
    public void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews)
    {
        for (final View view : clickViews)
        {
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onAdClick(v);
                    if (interactListener != null)
                        interactListener.onClick();
                }
            });
        }
        onAdShow(container);
        if (interactListener != null)
            interactListener.onShow();
    }
}
