package com.welrolor.winesbook.ui.detail.fragment;

import android.support.v4.app.Fragment;

/**
 * The panorama of the case: shows the page at the URL it was made with.
 */
public class WebThreeFargment extends WebOneFargment {

    public static Fragment getInstance(String url) {
        return withUrl(new WebThreeFargment(), url);
    }
}
