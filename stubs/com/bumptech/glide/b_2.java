// Stand-in for the image loader the game calls b_2 (b_2.a(activity).a(url).a(imageView)):
// "drawable://N" sets resource N; any other URL is read off the UI thread, decoded, and set on
// the UI thread.
package com.bumptech.glide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class b_2
{
    private static final String DRAWABLE = "drawable://";
    private final Activity activity;
    private String url;

    private b_2(Activity activity)
    {
        this.activity = activity;
    }

    public static b_2 a(Activity activity)
    {
        return new b_2(activity);
    }

    public b_2 a(String url)
    {
        this.url = url;
        return this;
    }

    public void a(final ImageView view)
    {
        if (url.startsWith(DRAWABLE))
        {
            view.setImageResource(Integer.parseInt(url.substring(DRAWABLE.length())));
            return;
        }
        final String source = url;
        new Thread()
        {
            @Override
            public void run()
            {
                try (InputStream in = new URL(source).openStream())
                {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            view.setImageBitmap(bitmap);
                        }
                    });
                }
                catch (Exception e)
                {
                    Log.e("b_2", "load failed: " + source, e);
                }
            }
        }.start();
    }
}
