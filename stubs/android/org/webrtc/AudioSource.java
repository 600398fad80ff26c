package org.webrtc;

/**
 * Stand-in for the WebRTC library (its native engine, camera capture and GL renderer cannot run on the JVM): the microphone as a source of audio tracks.
 */
public class AudioSource {
}
