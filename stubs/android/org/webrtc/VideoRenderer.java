package org.webrtc;

/**
 * Stand-in for the WebRTC library (its native engine, camera capture and GL renderer cannot run on the JVM): draws the frames of the video tracks it is added to; this stand-in draws nothing.
 */
public class VideoRenderer {
    VideoRenderer() {
    }
}
