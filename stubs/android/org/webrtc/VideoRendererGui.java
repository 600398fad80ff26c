package org.webrtc;

import android.opengl.GLSurfaceView;

/**
 * Stand-in for the WebRTC library (its native engine, camera capture and GL renderer cannot run on the JVM): renderers that draw into one GL view. This stand-in draws nothing, but like the real one it
 * needs its view before it makes renderers.
 */
public class VideoRendererGui {
    private static GLSurfaceView view;

    public static synchronized void setView(GLSurfaceView surface, Runnable eglContextReadyCallback) {
        if (surface == null) {
            throw new IllegalArgumentException("No view to render into");
        }
        view = surface;
        eglContextReadyCallback.run();
    }

    public static synchronized VideoRenderer createGui(int x, int y, int width, int height,
                                                       RendererCommon.ScalingType scalingType, boolean mirror) {
        if (view == null) {
            throw new IllegalStateException("setView was not called");
        }
        return new VideoRenderer();
    }
}
