/*
 * Stand-in for ImagePicker (com.xzh.imagepicker), an outside photo/video picker library.
 * Written from the project's callers only.
 */
package com.xzh.imagepicker.utils;

import android.widget.ImageView;

/**
 * How the picker screen shows pictures; the app supplies one (util.GlideLoader) through
 * {@link com.xzh.imagepicker.ImagePicker#setImageLoader}. Paths are local file paths of
 * pictures or videos (for a video, a frame of it is shown).
 */
public interface ImageLoader {
    /** Shows a small thumbnail, for the list. */
    void loadImage(ImageView imageView, String imagePath);

    /** Shows the picture large, for the full-screen preview. */
    void loadPreImage(ImageView imageView, String imagePath);

    /** Frees the memory cache; called when the picker screen closes. */
    void clearMemoryCache();
}
