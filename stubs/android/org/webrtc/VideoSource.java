package org.webrtc;

/**
 * Stand-in for the WebRTC library (its native engine, camera capture and GL renderer cannot run on the JVM): the frames of a capturer as a source of video tracks; stop and restart stop and restart the
 * camera's capture.
 */
public class VideoSource {
    private final VideoCapturerAndroid capturer;

    VideoSource(VideoCapturer capturer) {
        this.capturer = (VideoCapturerAndroid) capturer;
        this.capturer.startCapture();
    }

    public void stop() {
        capturer.stopCapture();
    }

    public void restart() {
        capturer.startCapture();
    }
}
