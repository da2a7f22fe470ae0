package com.welrolor.winesbook.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens a screen, with the Bundle's values as the Intent's extras.
 */
public class JumpUtil {

    public static void overlay(Context context, Class<?> target) {
        overlay(context, target, null);
    }

    public static void overlay(Context context, Class<?> target, Bundle bundle) {
        Intent intent = new Intent(context, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
