package org.webrtc;

/**
 * Stand-in for the WebRTC library (its native engine, camera capture and GL renderer cannot run on the JVM): a data channel; this stand-in opens none.
 */
public class DataChannel {
}
