package org.webrtc;

/**
 * Stand-in for the WebRTC library (its native engine, camera capture and GL renderer cannot run on the JVM): an audio track.
 */
public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id);
    }
}
