// Stand-in for the ad service behind com.heytap.msp.mobad.api (an outside ad network, not rebuilt
// here). Every load answers through its listener on the main looper: by default with one valid
// ad, or with a failure for the position ids a test puts in failingPosIds.
package com.heytap.msp.mobad.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.params.INativeAdFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class StandInAdService
{
    /** Loads for these position ids fail; only tests fill it. */
    public static final Set<String> failingPosIds = new CopyOnWriteArraySet<>();

    /** While set, BannerAd has no ad view; only tests set it. */
    public static boolean bannerWithoutView;

    /** While set, a shown reward video opens its landing page after the reward; only tests set it. */
    public static boolean landingPageVisit;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAdService()
    {
    }

    public static boolean fails(String posId)
    {
        return failingPosIds.contains(posId);
    }

    /** Answers later on the main looper, as the ad service does. */
    public static void answer(Runnable callback)
    {
        MAIN.post(callback);
    }

    /** A creative image of one colour, written to the cache dir as the service's download. */
    public static INativeAdFile creative(Context context, String name, int color)
    {
        final File file = new File(context.getCacheDir(), "ad_" + name + ".png");
        if (!file.exists())
        {
            Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(file))
            {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            catch (IOException e)
            {
                throw new IllegalStateException(e);
            }
        }
        return new INativeAdFile()
        {
            @Override
            public String getUrl()
            {
                return file.toURI().toString();
            }
        };
    }
}
