// Stand-in for the ad SDK (see StandInAdService): the layout that holds a native advance ad.
package com.heytap.msp.mobad.api.params;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdvanceContainer extends FrameLayout
{
    public NativeAdvanceContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
