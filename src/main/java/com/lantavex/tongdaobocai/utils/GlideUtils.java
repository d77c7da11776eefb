package com.lantavex.tongdaobocai.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lantavex.tongdaobocai.R;

/**
 * Image loading with placeholders.
 */
public class GlideUtils {

    /**
     * A head picture; the default head while loading and on failure. No cross-fade, so a
     * CircleImageView gets a plain drawable.
     */
    public static void LoadPortraitFromNetWork(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.touxiang).error(R.drawable.touxiang)
                .dontAnimate().into(imageView);
    }

    /**
     * A news or logo picture; the placeholder picture while loading and on failure.
     */
    public static void LoadNewsPicFromNetWork(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.picture_zhanwei)
                .error(R.drawable.picture_zhanwei).into(imageView);
    }
}
