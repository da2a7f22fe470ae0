/*
 * Subclasses supply four hooks, and onCreate runs them after the views are bound, so code in
 * initView, initData and setEvent can use any bound view field. Helpers switch the status-bar icon
 * colour on Android 6.0 and later and list the camera, audio and storage permissions not yet
 * granted.
 */
package com.welrolor.winesbook.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.welrolor.winesbook.util.ScreenManager;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * Base of every screen: sets the layout of getLayoutId(), binds the views, then runs initView(),
 * initData() and setEvent() in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * activity and ctx both point at this instance once onCreate runs; they are null before it.
     */
    protected BaseActivity activity;
    protected Context ctx;
    /**
     * A fresh ScreenManager per screen, made before the layout is set.
     */
    protected ScreenManager screenManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        ctx = this;
        screenManager = new ScreenManager();
        setContentView(getLayoutId());
        // Must follow setContentView, since binding looks up views in the layout just set.
        ButterKnife.bind(this);
        // Order matters: anything initView sets up is ready when initData and setEvent run.
        initView();
        initData();
        setEvent();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setEvent();

    /**
     * Dark status-bar text and icons on a light title bar when true, light ones when false.
     */
    public void setBarBiack(boolean dark) {
        // The light-status-bar flag exists from API 23, so earlier versions leave the bar
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only that one bit is changed; the other visibility flags read above are kept.
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * The permissions among camera, audio and storage that are not granted yet; empty when all are.
     */
    protected String[] checkCameraAndMicPermission() {
        List<String> missing = new ArrayList<>();
        if (!checkPermissionCamera()) {
            missing.add(Manifest.permission.CAMERA);
        }
        if (!checkPermissionAudioRecorder()) {
            missing.add(Manifest.permission.RECORD_AUDIO);
        }
        if (!checkPermissionStorage()) {
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // toArray with a zero-length array returns a right-sized String[]: empty when all three
        // are granted, or one WRITE_EXTERNAL_STORAGE entry when only storage is missing.
        return missing.toArray(new String[0]);
    }

    protected boolean checkPermissionCamera() {
        return granted(this, Manifest.permission.CAMERA);
    }

    protected boolean checkPermissionAudioRecorder() {
        return granted(this, Manifest.permission.RECORD_AUDIO);
    }

    protected boolean checkPermissionStorage() {
        return granted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean granted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
