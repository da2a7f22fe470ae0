/*
 * lanuchForPhoto starts this activity for a result. The preview shows one frame, and the shutter
 * takes a fresh frame, saves it through save and returns the file's path. Back finishes with no
 * result set, so the caller gets RESULT_CANCELED, and a failed save shows a toast and stays open.
 */
package com.welrolor.winesbook.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.util.toast.ToastUtil;
import com.xzh.imagepicker.bean.MediaFile;

import camera.StandInCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Takes a photo: shows the camera's frame, and on the shutter saves it as a JPEG and hands it
 * back for request code 1 in the extra "selectItems" (one MediaFile, duration 0).
 */
public class CameraActivity extends BaseActivity {
    @BindView(R.id.preview)
    ImageView preview;

    public static void lanuchForPhoto(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CameraActivity.class), 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void initView() {
        preview.setImageBitmap(StandInCamera.frame());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setEvent() {
    }

    @OnClick({R.id.btn_back, R.id.btn_take})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_back) {
            finish();
            return;
        }
        // The frame is taken again at the tap, so the saved picture can differ from the one in the
        // preview.
        Bitmap frame = StandInCamera.frame();
        // The file is named IMG_ plus the current milliseconds, so each tap gives a new name.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        if (frame == null || !save(frame, file)) {
            ToastUtil.show(activity, getString(R.string.camera_failed));
            return;
        }
        ArrayList<MediaFile> items = new ArrayList<>();
        items.add(new MediaFile(file.getPath(), 0));
        setResult(RESULT_OK, new Intent().putExtra("selectItems", items));
        finish();
    }

    /**
     * Creates the pictures folder if it is missing. A failed compress or a stream error returns
     * false, which the caller turns into the camera_failed toast. The JPEG is written at quality
     * 90 of 100.
     */
    private static boolean save(Bitmap frame, File file) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
