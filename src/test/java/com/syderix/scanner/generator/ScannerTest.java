/*
 * Robolectric tests of the scanner screen. scanner() opens it from the dashboard's tile and then
 * calls surfaceCreated on each callback of the fake surface holder, because Robolectric creates no
 * surface by itself. With the permission granted, that call is what opens the camera. Frames are
 * built by hand as NV21 buffers, with a code drawn into the luminance plane, and passed through
 * ShadowCamera's preview callback.
 */
package com.syderix.scanner.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.syderix.scanner.generator.Activities.DashboardActivity;
import com.syderix.scanner.generator.Activities.ScannerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * The scanner, opened from the dashboard's tile; Robolectric's camera hands it the frames.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
    /**
     * This size is set on the camera so the size read in onPreviewFrame matches the frames built
     * by frame().
     */
    private static final int WIDTH = 320;
    private static final int HEIGHT = 240;

    @Test
    public void showsTheTextOfEachCodeInThePreview() throws Exception {
        // The grant must come before the screen opens so that startCamera passes its permission
        // check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<ScannerActivity> controller = scanner();
        ScannerActivity scanner = controller.get();
        // The private camera field is read by reflection, because the tests need the Camera object
        // to set the preview size and reach its shadow.
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(WIDTH, HEIGHT);
        camera.setParameters(parameters);
        ShadowCamera shadowCamera = shadowOf(camera);
        TextView result = scanner.findViewById(R.id.txtresult);

        shadowCamera.invokePreviewCallback(frame("scanned QR", BarcodeFormat.QR_CODE));
        assertEquals("scanned QR", result.getText().toString());
        shadowCamera.invokePreviewCallback(frame("scanned 128", BarcodeFormat.CODE_128));
        assertEquals("scanned 128", result.getText().toString());
        shadowCamera.invokePreviewCallback(frame(null, null));
        // A frame without a code leaves the previous text on screen.
        assertEquals("scanned 128", result.getText().toString());

        controller.pause();
        // Pausing must release the camera.
        assertTrue(shadowCamera.isReleased());
    }

    @Test
    public void withoutThePermissionItAsksAndOpensNoCamera() throws Exception {
        ScannerActivity scanner = scanner().get();
        // Without the grant, onCreate requests CAMERA and startCamera returns early, so the camera
        // field stays null.
        assertEquals(Manifest.permission.CAMERA, shadowOf(scanner).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ReflectionHelpers.getField(scanner, "camera"));
    }

    /** Opens the scanner from the dashboard, and creates its preview surface as Android does. */
    private static ActivityController<ScannerActivity> scanner() throws Exception {
        DashboardActivity dashboard = Host.dashboard();
        dashboard.findViewById(R.id.linescanner).performClick();
        ActivityController<ScannerActivity> controller =
                Robolectric.buildActivity(ScannerActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup();
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) controller.get().findViewById(R.id.surfaceview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return controller;
    }

    /** An NV21 frame at the preview size that shows the code, or nothing when the text is null. */
    private static byte[] frame(String text, BarcodeFormat format) throws Exception {
        // An NV21 frame has 320 * 240 = 76800 luminance bytes followed by half as many chroma
        // bytes, 115200 bytes in total.
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        // Luminance 0xFF everywhere gives a white background.
        Arrays.fill(frame, (byte) 0xFF);
        // Chroma bytes of 128 carry no color, so the frame is plain gray scale.
        Arrays.fill(frame, WIDTH * HEIGHT, frame.length, (byte) 128);
        if (text != null) {
            // The code is scaled to fill the preview, and each dark module is written as luminance
            // 0.
            BitMatrix code = new MultiFormatWriter().encode(text, format, WIDTH, HEIGHT);
            for (int y = 0; y < HEIGHT; y++) {
                for (int x = 0; x < WIDTH; x++) {
                    if (code.get(x, y)) {
                        frame[y * WIDTH + x] = 0;
                    }
                }
            }
        }
        return frame;
    }
}
