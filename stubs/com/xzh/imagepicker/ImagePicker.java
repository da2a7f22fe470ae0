/*
 * Stand-in for ImagePicker (com.xzh.imagepicker), an outside photo/video picker library.
 * Written from the project's callers only.
 */
package com.xzh.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.xzh.imagepicker.utils.ImageLoader;

/**
 * Configures and opens the picker screen ({@link ImagePickerActivity}, which the app declares
 * in its manifest). The screen answers the given request code with RESULT_OK and the extra
 * "selectItems": an ArrayList of {@link com.xzh.imagepicker.bean.MediaFile}.
 */
public class ImagePicker {
    private static ImagePicker instance;

    private String title = "";
    private boolean showImage = true;
    private boolean showVideo = true;
    private int maxCount = 1;
    private ImageLoader imageLoader;

    private ImagePicker() {
    }

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    /** The title shown at the top of the picker screen. */
    public ImagePicker setTitle(String title) {
        this.title = title == null ? "" : title;
        return this;
    }

    /** Whether pictures are listed. */
    public ImagePicker showImage(boolean showImage) {
        this.showImage = showImage;
        return this;
    }

    /** Whether videos are listed. */
    public ImagePicker showVideo(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    /** The most items the user may pick (at least 1). */
    public ImagePicker setMaxCount(int maxCount) {
        this.maxCount = Math.max(1, maxCount);
        return this;
    }

    /** Shows the thumbnails and previews on the picker screen. */
    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** Opens the picker screen for a result. */
    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class), requestCode);
    }

    String getTitle() {
        return title;
    }

    boolean isShowImage() {
        return showImage;
    }

    boolean isShowVideo() {
        return showVideo;
    }

    int getMaxCount() {
        return maxCount;
    }

    ImageLoader getImageLoader() {
        return imageLoader;
    }
}
