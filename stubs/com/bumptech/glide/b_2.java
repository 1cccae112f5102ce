// The image loader the game calls b_2: Glide (com.github.bumptech.glide from Maven Central) under
// the short names the game's code uses, b_2.a(activity).a(url).a(imageView). Glide loads no
// "drawable://N" URL, so that one goes to Glide's load of resource N.
package com.bumptech.glide;

import android.app.Activity;
import android.widget.ImageView;

public class b_2
{
    private static final String DRAWABLE = "drawable://";
    private final RequestManager manager;
    private DrawableRequestBuilder<?> request;

    private b_2(RequestManager manager)
    {
        this.manager = manager;
    }

    public static b_2 a(Activity activity)
    {
        return new b_2(Glide.with(activity));
    }

    public b_2 a(String url)
    {
        request = url.startsWith(DRAWABLE) ? manager.load(Integer.valueOf(url.substring(DRAWABLE.length())))
                : manager.load(url);
        return this;
    }

    public void a(ImageView view)
    {
        request.into(view);
    }
}
