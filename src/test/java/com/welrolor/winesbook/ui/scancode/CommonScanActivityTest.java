/*
 * Checks the scanner by generating a real code image: ZXing encodes the code as a 300 by 300 PNG,
 * StandInCamera.PICTURE_SETTING points the camera at that file, and CommonScanActivity is opened
 * and must decode the same text before a test goes on. A known wine code must open that wine's
 * details page; an unknown one must show the server's message and start nothing. The property is
 * cleared after each test so the next scan reads no earlier picture.
 */
package com.welrolor.winesbook.ui.scancode;

import android.content.Intent;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.StandInTest;
import com.welrolor.winesbook.ui.detail.DetailsPageActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import camera.StandInCamera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CommonScanActivityTest extends StandInTest {

    @After
    public void putCameraAway() {
        // Cleared after every test, so a picture path set by one test never reaches another.
        System.clearProperty(StandInCamera.PICTURE_SETTING);
    }

    @Test
    public void scanningAKnownWinesQrCodeOpensThatWine() throws Exception {
        // The server knows this code as wine 3, so the scan must open the details page with id
        // "3".
        CommonScanActivity activity = scan(BarcodeFormat.QR_CODE, "6901000000003");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("id"));
    }

    @Test
    public void anUnknownBarCodeShowsTheServersMessage() throws Exception {
        // No wine has this EAN-13 code, so the server's message is shown as a toast and no
        // activity is started.
        CommonScanActivity activity = scan(BarcodeFormat.EAN_13, "4006381333931");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No wine has the code 4006381333931", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** Points the camera at a picture of the code and opens the scanner for all codes. */
    private CommonScanActivity scan(BarcodeFormat format, String code) throws Exception {
        // A 300 by 300 matrix in the chosen format, with each set module dark.
        BitMatrix matrix = new MultiFormatWriter().encode(code, format, 300, 300);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            // Set modules become black pixels and the rest white.
            for (int x = 0; x < matrix.getWidth(); x++) image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
        }
        // The temporary picture is deleted when the JVM exits.
        File picture = File.createTempFile("code", ".png");
        picture.deleteOnExit();
        ImageIO.write(image, "png", picture);
        System.setProperty(StandInCamera.PICTURE_SETTING, picture.getPath());
        // The scan mode extra is passed as the number 768.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonScanActivity.class).putExtra("ScanMode", 768);
        CommonScanActivity activity = Robolectric.buildActivity(CommonScanActivity.class, intent).setup().get();
        // Returns only once the scanner shows the decoded text, so each test starts from a
        // finished scan.
        await(() -> text(activity, R.id.tv_scan_result).equals(code));
        return activity;
    }
}
