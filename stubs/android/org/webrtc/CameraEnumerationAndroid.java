package org.webrtc;

import android.hardware.Camera;

/**
 * Stand-in for the WebRTC library (its native engine, camera capture and GL renderer cannot run on the JVM): names the device's cameras, as "Camera <index>, Facing <front|back>, Orientation <degrees>",
 * from what android.hardware.Camera reports.
 */
public class CameraEnumerationAndroid {

    public static String getNameOfFrontFacingDevice() {
        return getNameOfDevice(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static String getNameOfBackFacingDevice() {
        return getNameOfDevice(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private static String getNameOfDevice(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return "Camera " + i + ", Facing " + (facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back")
                        + ", Orientation " + info.orientation;
            }
        }
        return null;
    }
}
