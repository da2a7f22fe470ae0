// Stand-in for the device camera, which can't be had here.
package camera;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * The camera's preview: what it sees is the picture file named by the system property
 * {@value #PICTURE_SETTING}. Each request hands one preview frame (NV21: the luminance plane, then
 * neutral colour) to the callback on a camera thread, as a device camera does; with no picture
 * set, or one that can't be read, the camera sees nothing and no frame comes.
 */
public final class StandInCamera {
    public static final String PICTURE_SETTING = "camera.picture";

    /** Takes one preview frame. */
    public interface PreviewCallback {
        void onPreviewFrame(byte[] nv21, int width, int height);
    }

    private StandInCamera() {
    }

    public static void requestPreviewFrame(PreviewCallback callback) {
        String path = System.getProperty(PICTURE_SETTING);
        if (path == null) return;
        new Thread(() -> {
            BufferedImage image;
            try {
                image = ImageIO.read(new File(path));
            } catch (IOException e) {
                return;
            }
            if (image == null) return;
            int w = image.getWidth(), h = image.getHeight();
            byte[] frame = new byte[w * h * 3 / 2];
            Arrays.fill(frame, w * h, frame.length, (byte) 128);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int rgb = image.getRGB(x, y);
                    int lum = (299 * ((rgb >> 16) & 0xff) + 587 * ((rgb >> 8) & 0xff) + 114 * (rgb & 0xff)) / 1000;
                    frame[y * w + x] = (byte) lum;
                }
            }
            callback.onPreviewFrame(frame, w, h);
        }, "stand-in-camera").start();
    }
}
