/*
 * Runs a live barcode scanner on the android.hardware.Camera API. The camera opens only when the
 * preview surface exists, the CAMERA permission is granted and no camera is open yet. That is why
 * startCamera is called from both onResume and surfaceCreated: whichever of them comes last
 * actually opens it. onPause and surfaceDestroyed both release it. While the camera is open, each
 * preview frame goes to onPreviewFrame, which decodes it with one shared MultiFormatReader and
 * writes any text it finds into txtresult.
 */
package com.syderix.scanner.generator.Activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.syderix.scanner.generator.R;

/**
 * Scanner screen: shows the camera's preview and decodes each preview frame; the text of a code
 * that is found is shown below the preview.
 */
public class ScannerActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private SurfaceView surfaceview;
    private TextView txtresult;
    private Camera camera;
    /**
     * surfaceCreated sets this and surfaceDestroyed clears it; startCamera will not open the
     * camera while it is false, because setPreviewDisplay needs a live surface.
     */
    private boolean surfaceReady;
    /**
     * One reader is reused for every preview frame instead of being built per frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);

        TextView title = findViewById(R.id.txttitle);
        title.setText("Scanner");

        ImageView imgback = findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        txtresult = findViewById(R.id.txtresult);
        surfaceview = findViewById(R.id.surfaceview);
        surfaceview.getHolder().addCallback(this);

        if (ContextCompat.checkSelfPermission(ScannerActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    MainActivity.REQUEST_GROUP_PERMISSION);
        }
    }

    /**
     * Also runs when the permission dialog closes, so a grant starts the camera.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        releaseCamera();
    }

    private void startCamera() {
        // The camera != null test means the calls from both onResume and surfaceCreated end up
        // opening only one camera.
        if (camera != null || !surfaceReady
                || ContextCompat.checkSelfPermission(ScannerActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            return;
        }
        try {
            camera = Camera.open();
            // This rotates only what is drawn on the surface; the byte arrays passed to
            // onPreviewFrame keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceview.getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // Releasing here leaves camera null again, so a later onResume or surfaceCreated can
            // try to open it once more.
            releaseCamera();
            Toast.makeText(ScannerActivity.this, "Unable to open the Camera !", Toast.LENGTH_LONG).show();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared first, so the camera being released delivers no more frames
            // to onPreviewFrame.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Setting the field to null is what lets startCamera open a new camera after a pause
            // or a surface loss.
            camera = null;
        }
    }

    /**
     * Frames come as NV21 at the preview size; the luminance plane is decoded.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The size is read from the camera on each frame so the luminance source matches the
        // buffer; at 320x240, the first 76800 bytes are the luminance plane that gets decoded.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The crop runs from (0,0) at full width and height, so the whole frame is searched; false
        // keeps the image unflipped.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // The shown text stays until another code is decoded, so frames without a code leave
            // the last result in place.
            txtresult.setText(result.getText());
        } catch (NotFoundException e) {
            // No code in this frame: the next one is tried.
        }
    }
}
