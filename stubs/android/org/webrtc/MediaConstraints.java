package org.webrtc;

import java.util.LinkedList;
import java.util.List;

/**
 * Stand-in for the WebRTC library (its native engine, camera capture and GL renderer cannot run on the JVM): constraints for sources, offers and answers; this stand-in keeps but doesn't read them.
 */
public class MediaConstraints {
    public final List<KeyValuePair> mandatory = new LinkedList<KeyValuePair>();

    public static class KeyValuePair {
        public KeyValuePair(String key, String value) {
        }
    }
}
