// Stand-in for the ad SDK (see StandInAdService): an image of an ad.
package com.heytap.msp.mobad.api.params;

public interface INativeAdFile
{
    String getUrl();
}
