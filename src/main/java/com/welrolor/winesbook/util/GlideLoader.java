/*
 * Lets the image picker load pictures through Glide, tied to the given activity so that requests
 * follow its lifecycle.
 */
package com.welrolor.winesbook.util;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.xzh.imagepicker.utils.ImageLoader;

/**
 * The image picker's image loader: shows local pictures and video frames through Glide.
 */
public class GlideLoader implements ImageLoader {
    private Activity activity;

    public GlideLoader(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        // Thumbnails are cropped to fill the view, while loadPreImage leaves the size to the
        // view's own scale type.
        Glide.with(activity).load(imagePath).apply(new RequestOptions().centerCrop()).into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        Glide.with(activity).load(imagePath).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Glide requires this call on the main thread.
        Glide.get(activity).clearMemory();
    }
}
