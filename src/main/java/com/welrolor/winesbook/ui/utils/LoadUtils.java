/*
 * Two static helpers. requestPermission asks the system for camera and storage access, and
 * downLoad fetches a URL with OkHttp on a background thread and writes the body under the images
 * folder from FileUtils.
 */
package com.welrolor.winesbook.ui.utils;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks for the storage permissions and downloads a file (the share icon) into FileUtils.imagePath.
 */
public class LoadUtils {

    public static void requestPermission(Activity activity) {
        // The answer comes back to the activity's onRequestPermissionsResult with request code 1.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }

    /** Downloads url in the background to imagePath + fileName; a failure leaves no file. */
    public static void downLoad(String url, final String fileName) {
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a 2xx answer is written, and the other statuses do nothing.
                if (!response.isSuccessful()) {
                    return;
                }
                File dir = new File(new FileUtils().imagePath);
                // Creates the folders on first use, and a folder that already exists is left as it
                // is.
                dir.mkdirs();
                FileOutputStream out = new FileOutputStream(new File(dir, fileName));
                try {
                    // The whole body is read into memory and written at once, and a file of the
                    // same name is replaced.
                    out.write(response.body().bytes());
                } finally {
                    out.close();
                }
            }
        });
    }
}
