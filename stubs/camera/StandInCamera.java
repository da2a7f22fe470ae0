/*
 * Stand-in for the device's camera, which can't be had here. Not an outside library: a plain
 * source of frames for the app's own camera screen (video.CameraActivity).
 */
package camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The camera's current frame: the picture file named by the system property
 * {@value #PICTURE_SETTING}, decoded; null when none is named or it can't be read (no camera).
 */
public final class StandInCamera {
    public static final String PICTURE_SETTING = "camera.picture";

    private StandInCamera() {
    }

    public static Bitmap frame() {
        String path = System.getProperty(PICTURE_SETTING);
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
