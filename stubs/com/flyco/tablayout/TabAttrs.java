/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout), an outside tab-strip library.
 * Written from the project's callers only.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * The stand-in ships no resources, so it declares no XML attributes. If the app declares an
 * attribute of a given name (e.g. tl_textSelectColor), its value in the layout is read here
 * by name; otherwise the default is used.
 */
final class TabAttrs {
    private final Context context;
    private final AttributeSet attrs;

    TabAttrs(Context context, AttributeSet attrs) {
        this.context = context;
        this.attrs = attrs;
    }

    private TypedArray get(String name) {
        if (attrs == null) return null;
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (id == 0) return null;
        return context.obtainStyledAttributes(attrs, new int[]{id});
    }

    int color(String name, int def) {
        TypedArray a = get(name);
        if (a == null) return def;
        try {
            return a.getColor(0, def);
        } finally {
            a.recycle();
        }
    }

    /** A dimension in pixels; the default is given in dp. */
    float dimen(String name, float defDp) {
        float def = dp(context, defDp);
        TypedArray a = get(name);
        if (a == null) return def;
        try {
            return a.getDimension(0, def);
        } finally {
            a.recycle();
        }
    }

    static float dp(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
