// Stand-in for the ad SDK (see StandInAdService): callbacks of a shown native advance ad.
package com.heytap.msp.mobad.api.listener;

public interface INativeAdvanceInteractListener
{
    void onShow();
    void onClick();
    void onError(int code, String msg);
}
