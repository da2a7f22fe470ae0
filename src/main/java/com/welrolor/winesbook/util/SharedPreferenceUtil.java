/*
 * Static helpers over one private preferences file, "winesbook", storing strings by key.
 */
package com.welrolor.winesbook.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: the sign-in token and the first-run flag.
 */
public class SharedPreferenceUtil {
    private static final String FILE = "winesbook";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String get(Context context, String key) {
        // Returns null when the key was never put, or after clear.
        return prefs(context).getString(key, null);
    }

    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static void clear(Context context) {
        // Removes every key, the token included.
        prefs(context).edit().clear().apply();
    }
}
