package com.welrolor.winesbook.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Height of the system navigation bar, 0 where the system has none.
 */
public class NavigationBar {

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
