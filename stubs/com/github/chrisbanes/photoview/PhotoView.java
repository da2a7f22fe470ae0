/*
 * Stand-in for PhotoView (com.github.chrisbanes.photoview), an outside zoomable-image library.
 * Written from the project's callers only.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView (fit-centre unless the layout sets another scaleType). The callers only load a
 * picture into it and animate the view itself, so the stand-in has no pinch zoom.
 */
public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
