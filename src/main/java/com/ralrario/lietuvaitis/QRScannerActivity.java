/*
 * Sets up an ML Kit barcode scanner limited to QR and Aztec codes when the screen is created. It
 * also provides a helper that works out how many degrees a camera frame must be rotated before it
 * is handed to the detector. The helper combines the display's current rotation, turned into
 * degrees through ORIENTATIONS, with the camera sensor's mounting angle read through
 * CameraManager.
 */
package com.ralrario.lietuvaitis;

import android.app.Activity;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Surface;

import androidx.appcompat.app.AppCompatActivity;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;

public class QRScannerActivity extends AppCompatActivity {

    /**
     * Turns the Surface rotation constants into degrees so the display rotation can be added to or
     * subtracted from sensor angles.
     */
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();

    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 0);
        ORIENTATIONS.append(Surface.ROTATION_90, 90);
        ORIENTATIONS.append(Surface.ROTATION_180, 180);
        ORIENTATIONS.append(Surface.ROTATION_270, 270);
    }

    /**
     * Throws CameraAccessException when the characteristics for cameraId cannot be read; the
     * result is always reduced into 0 to 359 by the modulo.
     */
    private int getRotationCompensation(String cameraId, Activity activity, boolean isFrontFacing)
            throws CameraAccessException {
        // Get the device's current rotation relative to its "native" orientation.
        // Then, from the ORIENTATIONS table, look up the angle the image must be
        // rotated to compensate for the device's rotation.
        int deviceRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int rotationCompensation = ORIENTATIONS.get(deviceRotation);

        // Get the device's sensor orientation.
        CameraManager cameraManager = (CameraManager) activity.getSystemService(CAMERA_SERVICE);
        int sensorOrientation = cameraManager
                .getCameraCharacteristics(cameraId)
                .get(CameraCharacteristics.SENSOR_ORIENTATION);

        if (isFrontFacing) {
            // Front camera: a sensor at 270 with the device at 90 gives (270 + 90) % 360 = 0.
            rotationCompensation = (sensorOrientation + rotationCompensation) % 360;
        } else { // back-facing
            // Adding 360 keeps the difference non-negative before the modulo; a back camera at 90
            // with the device at 270 gives (90 - 270 + 360) % 360 = 180.
            rotationCompensation = (sensorOrientation - rotationCompensation + 360) % 360;
        }
        return rotationCompensation;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrscanner);

        // The detector looks only for these two symbologies.
        BarcodeScannerOptions options =
                new BarcodeScannerOptions.Builder()
                        .setBarcodeFormats(
                                Barcode.FORMAT_QR_CODE,
                                Barcode.FORMAT_AZTEC)
                        .build();

        BarcodeScanner scanner = BarcodeScanning.getClient(options);
    }
}
