package org.webrtc;

import android.hardware.Camera;

/**
 * Stand-in for the WebRTC library (its native engine, camera capture and GL renderer cannot run on the JVM): captures from the camera named as CameraEnumerationAndroid names it; create gives null
 * when there is no such camera or it can't be opened.
 */
public class VideoCapturerAndroid extends VideoCapturer {
    private final Camera camera;

    private VideoCapturerAndroid(Camera camera) {
        this.camera = camera;
    }

    public static VideoCapturerAndroid create(String deviceName) {
        if (deviceName == null || !deviceName.startsWith("Camera ")) {
            return null;
        }
        try {
            int index = Integer.parseInt(deviceName.substring("Camera ".length(), deviceName.indexOf(',')));
            return new VideoCapturerAndroid(Camera.open(index));
        } catch (RuntimeException e) {
            return null;
        }
    }

    void startCapture() {
        camera.startPreview();
    }

    void stopCapture() {
        camera.stopPreview();
    }
}
