package org.webrtc;

/**
 * Stand-in for the WebRTC library (its native engine, camera capture and GL renderer cannot run on the JVM): a source of camera frames.
 */
public class VideoCapturer {
}
