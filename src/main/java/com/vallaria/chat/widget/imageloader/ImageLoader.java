/*
 * Collects a url, a context and optional drawable ids through chained setters, then hands them all
 * to Glide in into.
 */
package com.vallaria.chat.widget.imageloader;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * One image request over Glide: load(url).with(context), optional placeholder and error images,
 * then into(view).
 */
public class ImageLoader {

    private String url;
    private Context context;
    /**
     * 0 means unset for both drawable ids, since a real resource id is never 0; into skips any
     * option left at 0.
     */
    private int placeholder;
    private int error;

    private ImageLoader() {
    }

    /**
     * A new request each time, so settings never carry over from one image to the next.
     */
    public static ImageLoader getInstance() {
        return new ImageLoader();
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader with(Context context) {
        this.context = context;
        return this;
    }

    public ImageLoader placeholder(@DrawableRes int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public ImageLoader error(@DrawableRes int error) {
        this.error = error;
        return this;
    }

    public void into(ImageView view) {
        // Options start empty, so an image with neither a placeholder nor an error image loads
        // with Glide's defaults.
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder);
        }
        if (error != 0) {
            options = options.error(error);
        }
        // Without with(), the target view's own context drives the request.
        Glide.with(context != null ? context : view.getContext()).load(url).apply(options).into(view);
    }
}
