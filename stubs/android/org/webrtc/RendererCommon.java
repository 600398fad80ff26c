package org.webrtc;

/**
 * Stand-in for the WebRTC library (its native engine, camera capture and GL renderer cannot run on the JVM): renderer settings.
 */
public class RendererCommon {
    public enum ScalingType {
        SCALE_ASPECT_FILL
    }
}
