package com.welrolor.winesbook.ui.utils;

import android.os.Environment;

import com.welrolor.winesbook.R;

/**
 * Where the app keeps its downloaded files.
 */
public class FileUtils {
    /** The images folder in the app's own external storage, ending with a slash. */
    public String imagePath = Environment.getExternalStorageDirectory() + "/Android/data/"
            + R.class.getPackage().getName() + "/files/images/";
}
