/*
 * Binds a grid of exhibit thumbnails: each Data chooses between a scaled local bitmap, an image
 * path loaded by Glide, or a placeholder when the path is empty. Clicks on the image and the
 * delete button are registered as child clicks, so the host reacts to them through the base
 * adapter's child-click listener.
 */
package com.welrolor.winesbook.adapter;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ExhibitsAdapter extends BaseQuickAdapter<ExhibitsAdapter.Data, BaseViewHolder> {
    BaseActivity activity;

    /**
     * When isVideo is true, bitmap holds the image to draw. When it is false, photoPath is loaded by
     * Glide. A null bitmap hides the delete button.
     */
    public static class Data {
        Bitmap bitmap;
        boolean isVideo;
        public String photoPath;

        public Data(Bitmap bitmap, boolean isVideo, String photoPath) {
            this.bitmap = bitmap;
            this.isVideo = isVideo;
            this.photoPath = photoPath;

        }
    }

    public ExhibitsAdapter(@LayoutRes int layoutResId, @Nullable List<Data> data, BaseActivity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, Data item) {
        // An empty or null path shows the aicon_55 placeholder, and the iv overlay's visibility is
        // then left as it was.
        if (!TextUtils.isEmpty(item.photoPath)) {
            if (item.isVideo) {
                // show a scaled-down copy of the local bitmap
                Matrix mat = new Matrix();
                // A factor of 0.3 on both axes turns, for example, a 1000 by 800 bitmap into 300
                // by 240.
                mat.setScale(0.3f, 0.3f);

                // Needs item.bitmap to be non-null whenever isVideo is true.
                Bitmap scaled = Bitmap.createBitmap(item.bitmap, 0, 0, item.bitmap.getWidth(),
                        item.bitmap.getHeight(), mat, false);

                ((ImageView) helper.getView(R.id.bk)).setImageBitmap(scaled);


            } else {
                Glide.with(activity).load(item.photoPath).into(((ImageView) helper.getView(R.id.bk)));
            }
            // iv is shown only for video items.
            helper.setVisible(R.id.iv, item.isVideo);
        } else {
            Glide.with(activity).load(R.mipmap.aicon_55).into(((ImageView) helper.getView(R.id.bk)));
        }
        helper.addOnClickListener(R.id.btn_delete);
        helper.addOnClickListener(R.id.bk);
        // The delete button depends on the bitmap, not the path, so a photo-path item built with a
        // null bitmap has no delete button.
        helper.setVisible(R.id.btn_delete, item.bitmap != null);
    }
}
